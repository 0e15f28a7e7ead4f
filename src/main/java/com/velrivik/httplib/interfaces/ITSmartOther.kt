/*
 * Declares requests for protocols, guides, picture upload and app upgrade info. Each request
 * method takes a typed callback, and all but one return an IHttpAction.
 */
package com.velrivik.httplib.interfaces

import android.content.Context

import com.velrivik.httplib.callback.HttpFormatCallback
import com.velrivik.httplib.callback.HttpPageDataCallback
import com.velrivik.httplib.entity.TSAppUpgradePackage
import com.velrivik.httplib.entity.TSGuide
import com.velrivik.httplib.entity.TSGuideClassifyDTO
import com.velrivik.httplib.entity.TSProtocol
import com.velrivik.httplib.entity.UploadedFileInfo
import com.velrivik.httplib.https.action.IHttpAction

import java.io.File

interface ITSmartOther {

    fun init(context: Context)

    fun protocolList(callback: HttpFormatCallback<List<TSProtocol>>): IHttpAction

    /**
     * Returns no IHttpAction, so there is nothing to cancel, and the result comes only through the
     * callback.
     */
    fun localProtocolList(callback: HttpFormatCallback<List<TSProtocol>>)

    fun guideList(categoryId: Long,page:Int,limit:Int,callback: HttpPageDataCallback<TSGuide>): IHttpAction

    fun guideMyUserHelp(callback: HttpFormatCallback<List<TSGuideClassifyDTO>>): IHttpAction

    fun guideDetail(id:String,callback: HttpFormatCallback<TSGuide>):IHttpAction

    /**
     * Uploads one File and reports an UploadedFileInfo.
     */
    fun pictureUpload(file: File,callback: HttpFormatCallback<UploadedFileInfo>):IHttpAction

    fun getAppUpgradePackage(callback: HttpFormatCallback<TSAppUpgradePackage>):IHttpAction

    fun release()
}
