/*
 * Downloads a URL into a local file through a Retrofit call built from DownloadActionBuilder, and
 * reports start, percent progress, finish or failure to the builder's DownloadCallback. submit
 * builds the call, then either enqueues it with this object as the Retrofit callback or, when
 * there is no network, fails at once. onResponse records the url, message and status, then hands a
 * non-null successful body to onWriteFile, which streams it to builder.filePath(). Failure codes
 * are -1 for no network, -2 for an empty body, -3 for a file error and 1 for a transport error, or
 * else the HTTP status.
 */
package com.velrivik.httplib.https.action.impl

import com.velrivik.httplib.https.TSmartHttpManager
import com.velrivik.httplib.https.action.IDownloadAction
import com.velrivik.httplib.https.builder.IActionBuilder
import com.velrivik.httplib.https.builder.impl.DownloadActionBuilder
import com.velrivik.httplib.https.callback.DownloadCallback
import com.velrivik.httplib.https.utils.NetworkUtils
import com.velrivik.httplib.utils.TSLogger
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DownloadAction : Callback<ResponseBody>, IDownloadAction {
    companion object {
        //缓冲区大小
        private const val BUFFER_SIZE = 10 * 1024
    }

    /**
     * Set by submit and null before it, so isExecuted reports false and isCanceled reports true.
     */
    private var call: Call<ResponseBody>? = null
    private val builder: DownloadActionBuilder
    private var url: String? = null
    private var code = 0
    private var content: String? = null

    internal constructor(builder: DownloadActionBuilder) {
        this.builder = builder
    }

    override fun submit(): DownloadAction {
        this.call = builder.api().download(
            builder.url(),
            builder.heads(),
            builder.params(),
            builder.tag()
        )
        // The call is built before this check, so with no network it exists but is never enqueued,
        // and isExecuted stays false.
        if (NetworkUtils.isNetworkAvailable(TSmartHttpManager.getInstance().context)) {
            call?.enqueue(this)
        } else {
            content = "No network."
            code = -1
            val callback = builder.callback()
            callback?.onFail(this, content, code)
        }
        return this
    }

    override fun cancel() {
        call?.cancel()
    }

    override fun isExecuted(): Boolean {
        return call?.isExecuted ?: false
    }

    override fun isCanceled(): Boolean {
        return call?.isCanceled ?: true
    }

    override fun getUrl(): String? {
        return url
    }

    override fun getCode(): Int {
        return code
    }

    override fun getContent(): String? {
        return content
    }

    override fun getActionBuilder(): IActionBuilder {
        return builder
    }

    /**
     * Fields are set before any callback runs, so callbacks can read them through the getters;
     * here content is the HTTP status message, not the body.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        //记录返回的url
        url = response.raw().request.url.toString()
        //记录返回的内容
        content = response.message()
        //记录返回状态码
        code = response.code()

        //请求成功
        if (response.isSuccessful) {
            //写入文件
            if (response.body() != null) {
                response.body()?.let { onWriteFile(it, builder.callback(), builder.cover()) }
            } else {
                //无返回内容
                content = "No content"
                code = -2
                val callback = builder.callback()
                callback?.onFail(this, content, code)
            }
        } else {
            //请求失败
            val callback = builder.callback()
            callback?.onFail(this, content, code)
        }
    }

    /**
     * Reached when the call fails without an HTTP response; code 1 sets it apart from the negative
     * local codes and the HTTP statuses.
     */
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        //记录返回的异常信息
        content = t?.message ?: ""
        //略过异常
        code = 1
        //下载失败
        val callback = builder.callback()
        callback?.onFail(this, content, code)
    }


    /**
     * 写入文件
     */
    private fun onWriteFile(body: ResponseBody, callback: DownloadCallback?, cover: Boolean) {
        //回调
        callback?.onStart(this)
        val inputStream = body.byteStream()
        //读取总大小
        val total = body.contentLength()
        var outputStream: OutputStream? = null
        try {
            val file = File(builder.filePath())
            // When cover is false an existing file is kept: onStart and then onFinish fire without
            // reading the body, and finally still closes the stream.
            if (file.exists() && !cover) {
                //文件存在并且无需强制覆盖则直接回调成功
                callback?.onFinish(this, file.absolutePath)
                return
            }

            // All missing parent directories are created.
            if (file.parentFile == null || !file.parentFile!!.exists()) {
                //目录不存在时候创建目录
                file.parentFile?.mkdirs()
            }

            //创建文件
            file.createNewFile()
            outputStream = BufferedOutputStream(FileOutputStream(file))
            // 当前下载的总大小
            var current: Long = 0
            val buffer = ByteArray(BUFFER_SIZE)
            var length: Int
            // read may fill less than the buffer, so only length bytes are written and counted.
            while (inputStream.read(buffer, 0, BUFFER_SIZE).also { length = it } != -1) {
                //写入文件
                outputStream.write(buffer, 0, length)
                //当前下载大小
                current += (length).toLong()
                //回调进度百分比
                if (total > 0) {
                    // total is -1 when the length is unknown, and then no progress is reported;
                    // with total 20480, one full 10240-byte chunk gives 50.
                    callback?.onProgress(this, ((current * 100 / total).toInt()))
                }
            }

            //下载成功保存文名
            outputStream.flush()
            callback?.onFinish(this, file.absolutePath)
        } catch (e: IOException) {
            TSLogger.e(e.toString())
            // outputStream is set only once the file has been opened for writing, so only a partly
            // written file is deleted here.
            if (outputStream != null) {
                File(builder.filePath()).delete()
            }
            //下载失败
            content = e.message ?: ""
            code = -3
            callback?.onFail(this, content, code)
        } finally {
            try {
                inputStream.close()
            } catch (e: IOException) {
                TSLogger.e(e.toString())
            }
            try {
                outputStream?.close()
            } catch (e: IOException) {
                TSLogger.e(e.toString())
            }
        }
    }


}
