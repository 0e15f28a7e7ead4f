package com.velrivik.tsmart.interfaces

import com.velrivik.httplib.observer.TSKickObserver

/**
 * Told when the account is logged out by the server (httplib's kick observer, in the older form).
 */
interface AccountKickCallback : TSKickObserver {
    fun onAccountKick(code: Int, msg: String?)

    override fun responseKick(message: String?, code: Int) = onAccountKick(code, message)
}
