/*
 * Receives the district and address produced by a position lookup.
 */
package com.velrivik.electriccarlib.imp

interface GetPositionCallback {
    fun onResult(district: String, address: String)
}
