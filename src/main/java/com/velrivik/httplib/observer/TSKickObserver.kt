package com.velrivik.httplib.observer

/**
 * Told when the session ends on the server's side (kicked, cancelled, or the token cannot be
 * refreshed); the login has already been cleared.
 */
interface TSKickObserver {
    fun responseKick(message: String?, code: Int)
}
