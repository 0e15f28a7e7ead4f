package com.velrivik.httplib.https.callback

import com.velrivik.httplib.https.action.impl.UploadAction

/**
 * @describe 文件上传回调
 */
interface UploadCallback {

    /**
     * 请求失败
     */
    fun onFail(action: UploadAction, message: String?, code: Int)

    /**
     * 成功回调
     */
    fun onSuccess(action: UploadAction)
}
