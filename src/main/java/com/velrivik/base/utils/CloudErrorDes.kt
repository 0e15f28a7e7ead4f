/*
 * Turns a cloud error code and an optional server message into user-facing text, and can show that
 * text as a toast through the application context.
 */
package com.velrivik.base.utils

import android.text.TextUtils

import com.velrivik.base.BaseApplication
import com.velrivik.base.R
import com.velrivik.commondialoglib.dialog.SingleToast

object CloudErrorDes {

    fun showErrorDes(code: Int, msg: String?) {
        SingleToast.show(BaseApplication.baseApp, getErrorDes(code, msg))
    }

    fun getErrorDes(code: Int, msg: String?): String? {
        return when (code) {
            ErrorCode.TIMEOUT -> {
                BaseApplication.baseApp.getString(R.string.error_260)
            }
            ErrorCode.NET_EXCEPTION -> {
                BaseApplication.baseApp.getString(R.string.error_259)
            }
            404, 405, 502 -> {
                BaseApplication.baseApp.getString(R.string.error_404)
            }
            else -> {
                // A server message is used only for positive codes not matched above and only when
                // non-empty; any other case, including negative codes, gets the generic text.
                if (code > 0 && !TextUtils.isEmpty(msg)) {
                    msg
                } else {
                    BaseApplication.baseApp.getString(R.string.error_404)
                }
            }
        }
    }
}
