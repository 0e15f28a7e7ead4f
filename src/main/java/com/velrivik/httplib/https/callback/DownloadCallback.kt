package com.velrivik.httplib.https.callback

import com.velrivik.httplib.https.action.impl.DownloadAction

/**
 * @describe 下载的回调
 */
interface DownloadCallback {

    /**
     * 开始下载回调
     */
    fun onStart(action: DownloadAction)

    /**
     * 下载进度
     */
    fun onProgress(action: DownloadAction, progress: Int)

    /**
     * 下载成功
     * @param path 文件存放路径
     */
    fun onFinish(action: DownloadAction, path: String)

    /**
     * 下载失败
     */
    fun onFail(action: DownloadAction, message: String?, code: Int)
}
