/*
 * Immutable holder of four Int values, of which only flagRes may be null.
 */
package com.velrivik.exchangebatterylib.entity

class PayWayEntity(
    val iconRes: Int, val nameRes: Int, val hintRes: Int, val flagRes: Int?
)
