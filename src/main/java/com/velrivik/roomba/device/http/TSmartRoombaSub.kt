/*
 * Wraps four sweeper cloud endpoints as JSON POST requests sent through the inherited
 * doJsonPostWithObject. Each method puts its arguments into a small parameter map, joins a fixed
 * endpoint path onto a host prefix built once per instance, and returns the HttpTask at once,
 * while the parsed result reaches the caller's callback. One instance is created lazily and shared
 * through INSTANCE.
 */
package com.velrivik.roomba.device.http

import com.velrivik.lib.httplib.http.impl.HttpTask
import com.velrivik.tsmart.cloud.BaseApi
import com.velrivik.tsmart.cloud.entity.CleanHistoryData
import com.velrivik.tsmart.cloud.entity.CleanHistoryDetail
import com.velrivik.tsmart.cloud.entity.CleanStatistics
import com.velrivik.tsmart.cloud.entity.LastMapAndPathData
import com.velrivik.tsmart.interfaces.HttpBaseParam
import com.velrivik.tsmart.interfaces.HttpFormatCallback
import com.velrivik.tsmart.interfaces.HttpPageDataCallback
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

class TSmartRoombaSub  : BaseApi() {

    companion object{

        @JvmStatic
        val INSTANCE: TSmartRoombaSub by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            TSmartRoombaSub()
        }
    }
    private val DEVICE_GET_MAP_AND_PATH = "/sweeper/getMapPath"

    private val DEVICE_SWEEPER_CLEAN_HISTORY_LIST = "/sweeper/cleanRecordList"

    private val DEVICE_SWEEPER_CLEAN_HISTORY_DETAIL = "/sweeper/dataDetails"

    private val DEVICE_SWEEPER_CLEAN_HISTORY_STATISTICS = "/sweeper/cleanStatistics"
    /**
     * Evaluated once when the instance is constructed, so a host change made after INSTANCE is
     * first read does not reach these requests; no separator is inserted before
     * "sweeping-machine".
     */
    private val httpSubRoombFullHost = "${com.velrivik.httplib.TSmartEnvironment.instance.getDeviceHost()}sweeping-machine"

    fun getLastMapAndPath(
        deviceId: String,
        callback: HttpFormatCallback<LastMapAndPathData>
    ): HttpTask {
        // Starts at capacity zero and grows on the first put; the key comes from HttpBaseParam so
        // it matches the name used elsewhere.
        val map = HashMap<String, Any>(0)
        map[HttpBaseParam.PARAM_DEVICE_ID] = deviceId

        return doJsonPostWithObject(
            "$httpSubRoombFullHost$DEVICE_GET_MAP_AND_PATH",
            map,
            callback
        )
    }


    fun queryCleanHistoryDetail(
        recordId: String,
        callback: HttpFormatCallback<CleanHistoryDetail>
    ): HttpTask {
        val map = HashMap<String, Any>(0)
        map[HttpBaseParam.PARAM_RECORD_ID] = recordId

        return doJsonPostWithObject(
            "$httpSubRoombFullHost$DEVICE_SWEEPER_CLEAN_HISTORY_DETAIL",
            map,
            callback
        )
    }

    fun queryCleanHistoryList(
        deviceId: String,
        pageIndex: Int,
        pageNo: Int,
        callback: HttpPageDataCallback<CleanHistoryData>
    ): HttpTask {
        val map = HashMap<String, Any>(0)
        map[HttpBaseParam.PARAM_DEVICE_ID] = deviceId
        // pageIndex is sent under the page-number key and pageNo under the page-size key, so
        // pageNo sets how many records come back per page.
        map[HttpBaseParam.PARAM_PAGE_NUMBER] = pageIndex
        map[HttpBaseParam.PARAM_PAGE_SIZE] = pageNo

        return doJsonPostWithObject(
            "$httpSubRoombFullHost$DEVICE_SWEEPER_CLEAN_HISTORY_LIST",
            map,
            callback
        )
    }

    fun queryCleanStatistics(
        deviceId: String,
        callback: HttpFormatCallback<CleanStatistics>
    ): HttpTask {
        val map = HashMap<String, Any>(0)
        map[HttpBaseParam.PARAM_DEVICE_ID] = deviceId

        return doJsonPostWithObject(
            "$httpSubRoombFullHost$DEVICE_SWEEPER_CLEAN_HISTORY_STATISTICS",
            map,
            callback
        )
    }
}
