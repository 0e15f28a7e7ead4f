/*
 * Callback that receives each posted event of a type it registered for.
 */
package com.velrivik.httplib.event

interface TSEventObserver {

    fun onEvent(event: TSEvent)

}
