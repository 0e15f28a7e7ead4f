/*
 * Shared base for the bike screens. It holds the selected bike and receives attribute updates from
 * both the websocket and the BLE manager. Control commands go over BLE when a BLE connection
 * exists and over HTTP otherwise. init registers both listeners and release removes them, so every
 * init needs a matching release.
 */
package com.velrivik.electriccarlib.vm

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.electriccarlib.R
import com.velrivik.httplib.TSmartDevice
import com.velrivik.httplib.entity.BikeDetailEntity
import com.velrivik.lib.itv.TSAttribute
import com.velrivik.websocketlib.DeviceWebSocket
import com.velrivik.websocketlib.callback.DeviceInfoChangeListener
import com.velrivik.websocketlib.entity.DeviceInfoEntity
import com.velrivik.websocketlib.entity.DeviceInfoEntity.CommandListBean
import com.soldaren.blelib.BleDeviceManager
import com.soldaren.blelib.listener.DeviceAttributeChangeListener

open class BaseBikeControlVM : BaseViewModel(), DeviceInfoChangeListener {

    /**
     * Set by init. bikeControl and subclasses read it, and while it is null, network commands are
     * refused.
     */
    var bike: BikeDetailEntity? = null

    /**
     * Websocket attributes are keyed by String, while the BLE map below is keyed by Int, so
     * observers need different lookups.
     */
    val myBikeAttributesLiveData = MutableLiveData<Map<String, TSAttribute>>()

    val bleAttributesLiveData = MutableLiveData<Map<Int, TSAttribute>>()
    /**
     * Kept in a single field so that release unregisters the same object that init registered.
     */
    private val bleAttributeChangeListener = object : DeviceAttributeChangeListener {
        override fun onAttributeChange(attributeMap: Map<Int, TSAttribute>) {
            bleAttributesLiveData.postValue(attributeMap)
        }
    }

    fun init(bike: BikeDetailEntity?) {
        this.bike = bike
        DeviceWebSocket.instance.registerDeviceInfo(this)
        BleDeviceManager.instance.registerDeviceAttributeChangeListener(bleAttributeChangeListener)
    }

    fun release() {
        DeviceWebSocket.instance.unregisterDeviceInfo(this)
        BleDeviceManager.instance.unregisterDeviceAttributeChangeListener(bleAttributeChangeListener)
    }

    /**
     * The BLE connection is checked on every call, and id is used only on the HTTP path.
     */
    fun bikeControlBothWay(id: String?, attributes: List<TSAttribute>) {
        if (BleDeviceManager.instance.isConnected())
            BleDeviceManager.instance.updateAttribute(attributes)
        else
            bikeControl(id, attributes)
    }

    /**
     * A command is sent only when the bike is online (online == 1) and id is non-null. An online
     * bike with a null id returns silently, while a null or offline bike posts the offline toast.
     * loadingShow is passed to the callback but is not set here.
     */
    fun bikeControl(id: String?, attributes: List<TSAttribute>) {
        bike?.let {
            if (it.online == 1) {
                id?.let {
                    TSmartDevice.instance.deviceControl(
                        id,
                        attributes,
                        BikeControlCallback(loadingShow)
                    )
                }
                return
            }
        }
        // No bike or bike offline
        toastShowRes.postValue(R.string.car_device_control_offline)
    }

    override fun onDeviceInfoChange(deviceId: String, deviceInfo: DeviceInfoEntity) {
        Log.i("DeviceControlLog", "deviceInfo == $deviceInfo")
        // Only the first command's pointMap is published. An empty commandList publishes nothing.
        if (deviceInfo.commandList.isEmpty()) return
        myBikeAttributesLiveData.postValue((deviceInfo.commandList[0] as CommandListBean).pointMap)
    }

}
