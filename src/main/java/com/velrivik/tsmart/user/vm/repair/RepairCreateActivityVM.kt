/*
 * Backs the screen for creating or editing a repair bill. Loading, creating and modifying a bill
 * each send one request, and each request's callback is given its matching LiveData. getAddress
 * chains a GPS fix into a reverse-geocode lookup, and imageCompress shrinks one chosen photo at a
 * time. The remaining helpers check and open the system location settings and the app's settings
 * page.
 */
package com.velrivik.tsmart.user.vm.repair

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.amap.api.services.geocoder.RegeocodeResult
import com.google.gson.JsonObject
import com.velrivik.base.AMapHttpCallback
import com.velrivik.base.AMapManager
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.tsmart.cloud.entity.RepairBillEntity
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.tsmart.utils.AppLanguageUtils

import java.io.File

import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * <pre>
 *     desc : 新建报修vm
 * </pre>
 */
class RepairCreateActivityVM : BaseViewModel() {
    /** 压缩文件的LiveData */
    val imageCompressLiveData = MutableLiveData<File>()

    /** 获取报修单详情的LiveData */
    val repairBillDetailLiveData = MutableLiveData<RepairBillEntity>()

    /** 新建报修单的LiveData */
    val repairBillCreateLiveData = MutableLiveData<JsonObject>()

    /** 修改报修单的LiveData */
    val repairBillModifyLiveData = MutableLiveData<JsonObject>()

    /** GPS地址解析 */
    val getAddressLiveData = MutableLiveData<RegeocodeResult>()

    /**
     * 查看报修单的详情
     *
     * @param id	报修单的ID
     */
    fun repairBillDetail(id: String) {
        showLoading(true)
        TSmartApi.TSmartOther().repairBillDetail(id, object : HttpUICallback<RepairBillEntity>(repairBillDetailLiveData) {})
    }

    /**
     * 获取当前地址
     */
    fun getAddress() {
        // Null is posted to getAddressLiveData when either the location fix or the lookup fails,
        // so observers treat null as no address.
        AMapManager.getInstance().getGPSLocation2(object : AMapManager.AAMapLocationListener {
            override fun onLocation(latitude: Double, longitude: Double) {
                // The lookup takes longitude before latitude, the reverse of the order in which
                // onLocation supplies them, and asks for the result in the app's current language.
                AMapManager.getInstance().getPositionInfo(AppLanguageUtils.getAppLanguage(), longitude, latitude, object : AMapHttpCallback<RegeocodeResult> {
                    override fun onSuccess(t: RegeocodeResult?) {
                        // The result itself may also be null here.
                        getAddressLiveData.postValue(t)
                    }

                    override fun onFailure(code: Int, msg: String) {
                        getAddressLiveData.postValue(null)
                    }
                })
            }

            override fun onFailure() {
                getAddressLiveData.postValue(null)
            }
        })
    }

    /**
     * 新建报修单
     *
     * @param files	图片文件
     * @param repair	报修单Model
     */
    fun repairBillCreate(repair: RepairBillEntity, files: List<File>) {
        showLoading(true)
        // Only these fields of repair are sent along with the image files; the bill's id is not
        // included when creating.
        TSmartApi.TSmartOther().repairBillCreate(repair.linkman, repair.phone, repair.addr, repair.addrDetail, repair.deviceId, repair.faultDesc, repair.notes, files, object : HttpUICallback<JsonObject>(repairBillCreateLiveData) {})
    }

    /**
     * 修改报修单
     *
     * @param files	图片文件
     * @param deleteImageIds	被删除的图片ID
     * @param repair	报修单Model
     */
    fun repairBillModify(repair: RepairBillEntity, files: List<File>, deleteImageIds: List<String>) {
        showLoading(true)
        // Unlike create, modify also sends the bill's id and the ids of removed images alongside
        // the new files.
        TSmartApi.TSmartOther().repairBillModify(repair.id, repair.linkman, repair.phone, repair.addr, repair.addrDetail, repair.deviceId, repair.faultDesc, repair.notes, files, deleteImageIds, object : HttpUICallback<JsonObject>(repairBillModifyLiveData) {})
    }

    /**
     * 压缩图片
     *
     * @param context	当前上下文
     * @param file	原图片
     */
    fun imageCompress(context: Context, file: File) {
        // Posts one file per call. On error the original file is posted.
        Luban.with(context)
                .load(file)
                .ignoreBy(2048)
                .setFocusAlpha(false)
                // 跳过空路径和gif图片
                .filter(CompressionPredicate { path -> !(path.isEmpty() || path.toLowerCase().endsWith(".gif")) })
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {}
                    // The compressed file is posted here. A path the filter rejects, such as an
                    // empty path or one ending in .gif in any letter case, for example photo.GIF
                    // after lowercasing, is not compressed.
                    override fun onSuccess(file: File) {
                        imageCompressLiveData.postValue(file)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        imageCompressLiveData.postValue(file)
                    }
                }).launch()
    }

    /**
     * 打开位置服务
     */
    fun openLocation(context: Activity) {
        // 100 is the request code the calling Activity receives in onActivityResult when the user
        // returns from the system location settings.
        context.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 100)
    }

    /**
     * 判断定位服务是否开启
     */
    fun isOpenLocation(context: Context): Boolean {
        val locationMode: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later, a missing LOCATION_MODE setting counts as off, so the method
            // returns false instead of throwing.
            locationMode = try {
                Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
                Settings.Secure.LOCATION_MODE_OFF
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF
        } else {
            // Before KitKat, this setting lists the allowed location providers; an empty value
            // means none are enabled, so location is reported as off.
            val locationProviders: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED)
            return !TextUtils.isEmpty(locationProviders)
        }
    }

    /**
     * 打开应用设置
     */
    fun starAppSetting(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package: URI points the settings screen at this app's own details page.
        intent.data = Uri.parse("package:" + activity.packageName)
        activity.startActivity(intent)
    }
}
