/*
 * Binds a device to the current family's room on a 10-second countdown and reports the outcome
 * through two LiveData fields. init starts the timer, and the timer fires a single bind request
 * when about 3 seconds have passed. A successful bind posts the server JSON and appends the
 * device's hashed ID to a comma-separated list kept by SPHelper. The timer's end posts null to
 * familyDeviceBindLiveData, so callers should call cancelCountdown once they have a result.
 */
package com.velrivik.setupnet.vm

import android.os.CountDownTimer
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.base.bean.QRSharePayload
import com.velrivik.base.utils.SPHelper
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.interfaces.ITSmartDevice
import com.velrivik.tsmart.interfaces.ITSmartFamily
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.httplib.utils.MD5
import java.util.Locale

class HoneycombBindVM : BaseViewModel() {
    val familyDeviceBindLiveData = MutableLiveData<JsonObject?>()
    val familyDeviceBindLiveDataError = MutableLiveData<String?>()
    private var mTimer: CountDownTimer? = null
    private val timeOut: Int = 10

    fun init(room: FamilyRoomEntity?, payload: QRSharePayload?) {
        //倒计时timeOut秒，结束时仍未收到结果则通知失败
        mTimer = object : CountDownTimer((timeOut * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                //倒计时开始3秒后绑定设备
                if ((millisUntilFinished / 1000).toInt() == timeOut - 3) {
                    bindDevice(room, payload)
                }
            }

            override fun onFinish() {
                familyDeviceBindLiveData.postValue(null)
            }
        }
        mTimer?.start()
    }

    /**
     * 添加设备到家庭
     */
    private fun bindDevice(room: FamilyRoomEntity?, payload: QRSharePayload?) {
        val iTSmartDevice: ITSmartDevice = TSmartApi.TSmartDevice()
        val iTSmartFamily: ITSmartFamily = TSmartApi.TSmartFamily()
        // The device ID is the MD5 of the lowercased productId followed directly by the lowercased
        // mac, and the success path computes the same value again to store it.
        iTSmartDevice.familyDeviceBind(iTSmartFamily.getCurrentFamily().id, room?.id, MD5.encryptMD5(payload?.productId?.lowercase(Locale.getDefault()) + payload?.mac?.lowercase(Locale.getDefault())),
            null, null, 1, object : HttpUICallback<JsonObject>(familyDeviceBindLiveData) {
                public override fun onSuccess(iHttpBaseTask: IHttpBaseTask, result: JsonObject) {
                    super.onSuccess(iHttpBaseTask, result)
                    saveDeviceUid(MD5.encryptMD5(payload?.productId?.lowercase(Locale.getDefault()) + payload?.mac?.lowercase(Locale.getDefault())))
                }

                override fun onFailure(iHttpBaseTask: IHttpBaseTask?, code: Int, msg: String) {
                    // Code 200203 sends the server message to the error LiveData; any other
                    // failure code posts null to the main LiveData, which is the same signal the
                    // timeout gives.
                    if (code != 200203) {
                        familyDeviceBindLiveData.postValue(null)
                    } else {
                        familyDeviceBindLiveDataError.postValue(msg)
                    }
                }
            })
    }

    /**
     * Appends rather than replaces, so stored "a1" plus "b2" becomes "a1,b2"; there is no
     * duplicate check, so binding the same device twice stores its ID twice.
     */
    fun saveDeviceUid(deviceUid: String?) {
        val oldDeviceUidStr = SPHelper.getDeviceUid()
        if (!TextUtils.isEmpty(oldDeviceUidStr)) {
            val sb = StringBuffer()
            sb.append(oldDeviceUidStr).append(",").append(deviceUid)
            SPHelper.setDeviceUid(sb.toString())
        } else {
            SPHelper.setDeviceUid(deviceUid)
        }
    }

    fun cancelCountdown() {
        mTimer?.cancel()
    }
}
