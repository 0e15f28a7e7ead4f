/*
 * Sends up to five forbidden areas to a device as one batch of data points and reports the
 * outcome, and relays DeviceStatus and CleanStatus changes from the device. saveForbidden rebuilds
 * the inherited mDataPoints list on each call, fills it from the area list and posts
 * saveForbiddenResult when the MQTT callback completes. update runs when the observed device
 * reports changed keys, and posts the new values to the matching LiveData.
 */
package com.velrivik.roomba.device.viewModel

import androidx.lifecycle.MutableLiveData

import com.velrivik.base.MqttSendCommonCallback
import com.velrivik.lib.itv.DataTypeEnum
import com.velrivik.lib.itv.TBAttribute
import com.velrivik.lib.mqtt.MqttCommand
import com.velrivik.roomba.device.entity.AreaBean
import com.velrivik.tsmart.AppMqtt

import java.util.Observable

class AddForbiddenViewModel : DeviceBaseV690ViewModel() {

    /**
     * Posted true when the send's result code is 0, and false for any other code.
     */
    val saveForbiddenResult = MutableLiveData<Boolean>()
    var deviceStatus1 = MutableLiveData<Int>()
    val currentPoint = MutableLiveData<Int>()
    val cleanStatus = MutableLiveData<Int>()

    fun saveForbidden(list: List<AreaBean>) {
        showLoading(true)
        // mDataPoints is inherited and reused across calls, so it is cleared first; otherwise old
        // points would sit ahead of these and shift the fixed slot indices used below.
        mDataPoints.clear()
        // Slots 0 to 9 carry ids 42 to 51 as start/end pairs, and slots 10 to 14 carry the name
        // ids 92 to 96; slots for areas not in the list are sent as built here.
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 42))
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 43))
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 44))
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 45))
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 46))
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 47))
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 48))
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 49))
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 50))
        mDataPoints.add(getAttNull(DataTypeEnum.SIGNED_INT, 51))
        mDataPoints.add(TBAttribute.newTBAttribute(92, DataTypeEnum.VARCHAR, ""))
        mDataPoints.add(TBAttribute.newTBAttribute(93, DataTypeEnum.VARCHAR, ""))
        mDataPoints.add(TBAttribute.newTBAttribute(94, DataTypeEnum.VARCHAR, ""))
        mDataPoints.add(TBAttribute.newTBAttribute(95, DataTypeEnum.VARCHAR, ""))
        mDataPoints.add(TBAttribute.newTBAttribute(96, DataTypeEnum.VARCHAR, ""))
        // Area i writes slot 2i (start), slot 2i+1 (end) and slot i+10 (name), reusing each slot's
        // id; for example, area 2 fills slots 4 and 5 (ids 46 and 47) and slot 12 (id 94).
        list.forEachIndexed { index, areaBean ->
            val name = areaBean.name
            mDataPoints[index * 2] =
                getHexStr(areaBean.startPoint, DataTypeEnum.SIGNED_INT, mDataPoints[index * 2].i!!)
            mDataPoints[index * 2 + 1] =
                getHexStr(areaBean.endPoint, DataTypeEnum.SIGNED_INT, mDataPoints[index * 2 + 1].i!!)
            mDataPoints[index + 10] = (TBAttribute.newTBAttribute(
                mDataPoints[index + 10].i!!,
                DataTypeEnum.VARCHAR,
                name
            ))
        }
        AppMqtt.instance().sendDataPoint(mTBDevice, mDataPoints, object : MqttSendCommonCallback() {
            override fun onSendComplete(mqttCommand: MqttCommand) {
                showLoading(false)
                super.onSendComplete(mqttCommand)
                saveForbiddenResult.postValue(mqttCommand.result == 0)
            }
        })
    }

    override fun update(o: Observable, arg: Any) {
        // Only keys present in the changed map are acted on, and their values are read from the
        // device's data points rather than from the map.
        with(arg as Map<String, String>) {
            if (tbDevice != null) {
                if (containsKey("DeviceStatus")) {
                    val status = mTBDevice.getDataPoint("DeviceStatus").asSignedInt
                    deviceStatus1.postValue(status)
                }
                if (containsKey("CleanStatus")) {
                    val status = mTBDevice.getDataPoint("CleanStatus").asSignedByte
                    cleanStatus.postValue(status.toInt())
                }
            }
        }
    }
}
