/*
 * Callbacks for a socket opening, closing (with code, reason, remote) or failing.
 */
package com.velrivik.websocketlib.callback

interface WSStatusListener {
    fun onOpen()
    fun onClose(code: Int, reason: String?, remote: Boolean)
    fun onError(ex: Exception?)
}
