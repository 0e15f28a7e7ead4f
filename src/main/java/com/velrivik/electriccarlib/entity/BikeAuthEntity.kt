/*
 * Immutable auth item whose editable flag defaults to true.
 */
package com.velrivik.electriccarlib.entity

class BikeAuthEntity(val authId: Int, val authNameRes: Int, val editable: Boolean = true)
