/*
 * Maps each verification-code purpose to its integer type value.
 */
package com.velrivik.httplib.constant

enum class VerificationCodeType(val type: Int) {

    REGISTER(0),
    CHANGE_PASSWORD(1),
    FORGET_PASSWORD(2),
    MODIFY_ACCOUNT(3),
    QUICK_LOGON(7),
    LOGIN(8),

}
