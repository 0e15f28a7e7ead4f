package com.velrivik.httplib.observer

import com.velrivik.httplib.entity.TSUser

/**
 * Told when the saved user changes (profile read or edited).
 */
interface TSUserObserver {
    fun responseUser(user: TSUser?)
}
