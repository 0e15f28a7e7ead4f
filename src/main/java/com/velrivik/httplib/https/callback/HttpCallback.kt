package com.velrivik.httplib.https.callback

import com.velrivik.httplib.https.action.IHttpAction

/**
 * @describe 回调
 */
interface HttpCallback {

    /**
     * 请求失败
     */
    fun onFail(action: IHttpAction, message: String, code: Int)

    /**
     * 调用format之后的数据
     */
    fun onFormatData(action: IHttpAction, data: String)
}
