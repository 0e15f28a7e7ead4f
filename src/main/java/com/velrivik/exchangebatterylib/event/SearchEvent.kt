/*
 * Carries a non-null searchText, plus a latitude and a longitude that may each be null on their
 * own.
 */
package com.velrivik.exchangebatterylib.event

class SearchEvent(
    val latitude: Double?, val longitude: Double?, val searchText: String
)
