/*
 * Wraps the help, protocol, file upload and app upgrade endpoints. Each request method builds a
 * parameter map, passes it to BaseApi's doPost or doPostFile, and returns the resulting
 * IHttpAction. Base URLs come from TSmartEnvironment, except for the protocol list, whose host is
 * read from a string resource. init must run before protocolList or localProtocolList, because
 * both read resources through the stored Context. One lazily created instance is exposed through
 * the ITSmartOther interface.
 */
package com.velrivik.httplib

import android.content.Context
import com.velrivik.httplib.api.BaseApi
import com.velrivik.httplib.callback.HttpFormatCallback
import com.velrivik.httplib.callback.HttpPageDataCallback
import com.velrivik.httplib.entity.TSAppUpgradePackage
import com.velrivik.httplib.entity.TSGuide
import com.velrivik.httplib.entity.TSGuideClassifyDTO
import com.velrivik.httplib.entity.TSProtocol
import com.velrivik.httplib.entity.UploadedFileInfo
import com.velrivik.httplib.https.TSmartHttpManager
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.httplib.interfaces.ITSmartOther
import java.io.File
import java.util.HashMap
import java.util.LinkedHashMap
import kotlin.LazyThreadSafetyMode

class TSmartOther : BaseApi(), ITSmartOther {

    /**
     * Set only by init; reading it earlier from protocolList or localProtocolList throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mApplication: Context

    companion object {
        val instance: ITSmartOther by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TSmartOther() }

        @JvmName("getInstanceValue") fun getInstance() = instance
    }

    override fun init(context: Context) {
        mApplication = context
    }

    /**
     *  帮助信息列表
     */
    override fun guideList(
        categoryId: Long,
        page: Int,
        limit: Int,
        callback: HttpPageDataCallback<TSGuide>
    ): IHttpAction {
        // LinkedHashMap keeps the parameters in insertion order: categoryId, page, limit.
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["categoryId"] = categoryId
        map["page"] = page
        map["limit"] = limit
        // The caller's paged callback is passed straight through to receive the list result.
        return doPost(
            TSmartEnvironment.instance.userApi, "/help/document/list", map, callback
        )
    }

    /**
     * 用户帮助信息详情
     */
    override fun guideDetail(
        id: String, callback: HttpFormatCallback<TSGuide>
    ): IHttpAction {
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["id"] = id
        return doPost(
            TSmartEnvironment.instance.userApi, "/help/document/detail", map, callback
        )
    }

    /**
     * 用户帮助信息目录列表
     */
    override fun guideMyUserHelp(callback: HttpFormatCallback<List<TSGuideClassifyDTO>>): IHttpAction {
        // Left empty because this request sends no parameters.
        val map: MutableMap<String, Any> = LinkedHashMap()
        return doPost(
            TSmartEnvironment.instance.userApi, "/help/document/category/list", map, callback
        )
    }

    /**
     * 获取协议列表
     */
    override fun protocolList(callback: HttpFormatCallback<List<TSProtocol>>): IHttpAction {
        val map: MutableMap<String, Any> = LinkedHashMap()
        // Protocols are requested for the company id held by the environment.
        map["companyId"] = TSmartEnvironment.instance.getCompanyId()
        // The host comes from a string resource and is turned into an API through
        // TSmartHttpManager, unlike the environment APIs used by the other requests.
        return doPost(
            TSmartHttpManager.instance.getApi(mApplication.getString(R.string.protocol_http_url)),
            "/protocol/list",
            map,
            callback
        )
    }

    /**
     * 本地协议列表
     */
    override fun localProtocolList(callback: HttpFormatCallback<List<TSProtocol>>) {
        // No request is made here. The callback runs synchronously on the caller's thread with a
        // null first argument and three protocols built from string resource URLs, typed 1, 2 and
        // 3.
        callback.onSuccess(
            null, arrayListOf(
                TSProtocol(
                    mApplication.getString(R.string.user_protocol_url), 1
                ),
                TSProtocol(
                    mApplication.getString(R.string.privacy_policy_url),
                    2
                ),
                TSProtocol(
                    mApplication.getString(R.string.change_battery_protocol_url),
                    3
                ),
            )
        )
    }

    /**
     * 上传图片
     */
    override fun pictureUpload(
        file: File, callback: HttpFormatCallback<UploadedFileInfo>
    ): IHttpAction {
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["file"] = file
        // Uses doPostFile rather than doPost because the map carries a File under the "file" key.
        return doPostFile(
            TSmartEnvironment.instance.userApi, "/file/upload", map, callback
        )
    }

    override fun getAppUpgradePackage(callback: HttpFormatCallback<TSAppUpgradePackage>): IHttpAction {
        // Insertion order is not kept here, and the zero initial capacity grows as the two entries
        // are added.
        val map: MutableMap<String, Any> = HashMap(0)
        // Sent as the constant 0 on every call.
        map["applicationType"] = 0
        map["projectId"] = TSmartEnvironment.instance.getProjectId()
        return doPost(
            TSmartEnvironment.instance.tSmartDeviceApi,
            "/panel/getUpgradePackage",
            map,
            callback
        )
    }

    /**
     * Does nothing, so the stored Context stays set after release.
     */
    override fun release() {

    }
}
