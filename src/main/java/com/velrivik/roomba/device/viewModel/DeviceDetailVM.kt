/*
 * Drives a cleaning-robot detail screen by sending commands out and publishing device state in.
 * Each command method fills the inherited mDataPoints list and sends it through AppMqtt. Each send
 * clears that shared list first, so a command carries only its own attributes. In the other
 * direction, update takes the incoming map only as a set of changed keys, reads each value from
 * mTBDevice, and posts it into LiveData fields. The remaining methods turn the raw numeric codes
 * held in those fields into localized strings, with an empty string for unknown codes.
 */
package com.velrivik.roomba.device.viewModel

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.velrivik.base.MqttSendCommonCallback
import com.velrivik.lib.itv.DataTypeEnum
import com.velrivik.lib.itv.TBAttribute
import com.velrivik.lib.mqtt.MqttCommand
import com.velrivik.roomba.device.R
import com.velrivik.tsmart.AppMqtt
import com.velrivik.tsmart.utils.MyLogger
import java.util.Observable

open class DeviceDetailVM : DeviceBaseV690ViewModel() {

    //完成结果
    val pointCleanResult = MutableLiveData<Boolean>()
    /**
     * Posted 0 after an update that touched CleanStatus or DeviceStatus; the value itself carries
     * nothing, so observers read cleanStatuss and deviceStatus instead.
     */
    var statusChange = MutableLiveData<Int>()
    var suctionMode = MutableLiveData<Int>() //风量
    var waterMode = MutableLiveData<Int>()   //水量
    /**
     * Plain Int, not LiveData: update overwrites it silently, and observers learn of changes only
     * through statusChange.
     */
    var cleanStatuss = 0   //清扫状态
    /**
     * Raw code from the Message data point; parseFaultCode turns 1 through 22 into text.
     */
    var faultCode = MutableLiveData<Int>() //Message
    var cleanAreas = MutableLiveData<Int>() //清扫面积
    var cleanTime = MutableLiveData<Int>() //清扫时间
    var batteryLeft = MutableLiveData<Int>() //剩余电量
    /**
     * Only ever posted true here, when any zone or wall start key arrives; nothing in this class
     * posts false.
     */
    val isSetRegion = MutableLiveData<Boolean>() //是否设置好划区
    /**
     * Holds the isSetPoint flag of the last stopCleanAndSetPoint call whose send succeeded.
     */
    val canSetPoint = MutableLiveData<Boolean>() //是否可以点扫
    val remoteControl = MutableLiveData<Int>() //遥控器控制
    val remoteLocateState = MutableLiveData<Int>() //遥控器找机器人
    val pointCleanPos = MutableLiveData<Int>() //点扫位置

    //---------------发送指令------------------
    //停止点扫并设置点扫位置,isSetPoint是否只是设置位置,否的话就是关闭点扫
    fun stopCleanAndSetPoint(isSetPoint: Boolean) {
        // Nothing is sent when getTBDevice returns null; inside run, mDataPoints and mTBDevice
        // come from the base class.
        getTBDevice()?.run {
            // Clearing first keeps points from an earlier command out of this one, since all send
            // methods share the list.
            mDataPoints.clear()
            mDataPoints.add(TBAttribute.newTBAttribute(0x03, DataTypeEnum.BYTE, 0X00))
            AppMqtt.instance().sendDataPoint(
                mTBDevice,
                mDataPoints,
                object : MqttSendCommonCallback() {
                    override fun onSendComplete(mqttCommand: MqttCommand) {
                        super.onSendComplete(mqttCommand)
                        // Result 0 counts as success and posts the caller's flag as is; any other
                        // result leaves canSetPoint unchanged.
                        if (mqttCommand.result == 0) {
                            if (isSetPoint)
                                canSetPoint.postValue(true)
                            else
                                canSetPoint.postValue(false)
                        }
                    }
                })
        }
    }

    //风量
    fun sendSuctionMode(mode: Int) {
        getTBDevice()?.run {
            mDataPoints.clear()
            // Attribute 0x04 carries the mode unchanged; getSuctionString decodes values 1 to 4
            // from the windGear point.
            mDataPoints.add(TBAttribute.newTBAttribute(0x04, DataTypeEnum.BYTE, mode))
            AppMqtt.instance().sendDataPoint(
                mTBDevice,
                mDataPoints,
                object : MqttSendCommonCallback() {
                    // Only delegates to the base callback; the result is not checked, and
                    // suctionMode changes only when update later sees windGear.
                    override fun onSendComplete(mqttCommand: MqttCommand?) {
                        super.onSendComplete(mqttCommand)
                    }
                })
        }
    }

    //水量
    fun sendWaterMode(mode: Int) {
        getTBDevice()?.run {
            mDataPoints.clear()
            // Water mode goes under attribute id 100, written in decimal unlike the hex ids
            // elsewhere; getWaterAdjustString decodes 1 to 3 from WaterGear.
            mDataPoints.add(TBAttribute.newTBAttribute(100, DataTypeEnum.BYTE, mode))
            AppMqtt.instance().sendDataPoint(
                mTBDevice,
                mDataPoints,
                object : MqttSendCommonCallback() {
                    // Result is not checked here either; waterMode follows only what update reads
                    // back.
                    override fun onSendComplete(mqttCommand: MqttCommand?) {
                        super.onSendComplete(mqttCommand)
                    }
                })
        }
    }

    //点扫
    fun pointClean(downPoint: Int) {
        getTBDevice()?.run {
            mDataPoints.clear()
            // Attribute 3 gets value 0x07 here, the same id that stopCleanAndSetPoint sets to
            // 0x00.
            mDataPoints.add(TBAttribute.newTBAttribute(3, DataTypeEnum.BYTE, 0X07))
            // The position goes in the same send, encoded as a signed int under id 0x50 by the
            // inherited getHexStr.
            mDataPoints.add(getHexStr(downPoint,DataTypeEnum.SIGNED_INT,0x50))
            AppMqtt.instance().sendDataPoint(
                mTBDevice,
                mDataPoints,
                object : MqttSendCommonCallback(){
                     override fun onSendComplete(mqttCommand: MqttCommand){
                         super.onSendComplete(mqttCommand)
                         if(mqttCommand.result==0){
                             pointCleanResult.postValue(true)
                         }else{
                             // Failure only logs the result code; pointCleanResult is not posted
                             // false.
                             MyLogger.debugLog().d(mqttCommand.result)
                         }
                     }
                }
            )
        }
    }

    /**
     * Order matches suctionMode codes shifted by one: index 0 (quiet) is mode 1 and index 3 (auto)
     * is mode 4, so a picked index i maps to mode i + 1.
     */
    fun getSuctionData(mContext: Context): List<String> {
        var dataList = ArrayList<String>()
        dataList.add(mContext.getString(R.string.roomba_quiet))
        dataList.add(mContext.getString(R.string.roomba_standard2))
        dataList.add(mContext.getString(R.string.roomba_strong))
        dataList.add(mContext.getString(R.string.roomba_auto))
        return dataList
    }

    /**
     * Order is the reverse of the water codes: index 0 (high) is mode 3 and index 2 (small) is
     * mode 1, so a picked index i maps to mode 3 - i.
     */
    fun getWaterAdjustData(mContext: Context): List<String> {
        val dataList = ArrayList<String>()
        dataList.add(mContext.getString(R.string.roomba_water_hight))
        dataList.add(mContext.getString(R.string.roomba_water_middle))
        dataList.add(mContext.getString(R.string.roomba_water_small))
        return dataList
    }

    /**
     * Runs as an Observable observer, and arg must be a Map or the cast throws ClassCastException.
     * Keys only mark which data points changed, and each value is re-read from mTBDevice, so a key
     * is enough to trigger the read whatever its value. Nothing happens when getTBDevice returns
     * null.
     */
    override fun update(o: Observable, arg: Any) {
        var msg = arg as MutableMap<*, *>
        getTBDevice()?.let {
            if (msg.containsKey("windGear")) {
                suctionMode.postValue(
                    mTBDevice.getDataPoint("windGear").asNumber.toInt()
                )
            }
            if (msg.containsKey("WaterGear")) {
                waterMode.postValue(
                    mTBDevice.getDataPoint("WaterGear").asNumber.toInt()
                )
            }
            // Stored without posting; the single notification comes after both status fields below
            // are read.
            if (msg.containsKey("CleanStatus")) {
                cleanStatuss = mTBDevice.getDataPoint("CleanStatus").asNumber.toInt()
            }
            if (msg.containsKey("CurrentPose")) {
                // CurrentPose is read as a signed int, unlike the other numeric points, and goes
                // to the inherited deviceLocation.
                deviceLocation.postValue(
                    mTBDevice.getDataPoint("CurrentPose").asSignedInt
                )
            }
            if (msg.containsKey("ChargingCoord")) {
                chargeLocation.postValue(
                    mTBDevice.getDataPoint("ChargingCoord").asNumber.toInt()
                )
            }
            if(msg.containsKey("DeviceStatus")){
                // deviceStatus is inherited and, like cleanStatuss, is set without any LiveData
                // post.
                deviceStatus = mTBDevice.getDataPoint("DeviceStatus").asNumber.toInt()
            }
            if (msg.containsKey("Message")) {
                faultCode.postValue(
                    mTBDevice.getDataPoint("Message").asNumber.toInt()
                )
            }
            if (msg.containsKey("CurrentCleanArea")) {
                cleanAreas.postValue(
                    mTBDevice.getDataPoint("CurrentCleanArea").asNumber.toInt()
                )
            }
            if (msg.containsKey("CurrentCleanTime")) {
                cleanTime.postValue(
                    mTBDevice.getDataPoint("CurrentCleanTime").asNumber.toInt()
                )
            }
            if (msg.containsKey("BatteryRemaining")) {
                batteryLeft.postValue(
                    mTBDevice.getDataPoint("BatteryRemaining").asNumber.toInt()
                )
            }
            if (msg.containsKey("EventMsg")) {
                val msgCode = mTBDevice.getDataPoint("EventMsg").asNumber.toInt()
                // Codes below 160 are dropped here; showEventMsg also ignores 168 to 199 and
                // anything above 211.
                if (msgCode >= 160) {
                    showEventMsg(msgCode)
                }
            }
            if (msg.containsKey("RemoteControl")) {
                remoteControl.postValue(
                    mTBDevice.getDataPoint("RemoteControl").asNumber.toInt()
                )
            }
            if (msg.containsKey("RemoteLocateState")) {
                remoteLocateState.postValue(
                    mTBDevice.getDataPoint("RemoteLocateState").asNumber.toInt()
                )
            }
            if (msg.containsKey("WhereStartCoord")) {
                pointCleanPos.postValue(
                    mTBDevice.getDataPoint("WhereStartCoord").asNumber.toInt()
                )
            }
            // Logs on every update, whether or not either status changed.
            Log.i("DeviceDetailVM","cleanStatus=$cleanStatuss-------deviceStatus=$deviceStatus")
            // Posted after both reads, so an update carrying CleanStatus and DeviceStatus together
            // sends one notification with both values already current.
            if (msg.containsKey("CleanStatus")||msg.containsKey("DeviceStatus")){
                statusChange.postValue(0)
            }
            if (msg.containsKey("Map")) {
                // Map and Path hand their raw bytes to inherited handlers.
                onMapChange(mTBDevice.getDataPoint("Map").asByeArray)
            }
            if (msg.containsKey("Path")) {
                onPathChange(mTBDevice.getDataPoint("Path").asByeArray)
            }
            // Any of the fifteen CZone, FZone or VW start keys flags regions as set; which one
            // arrived is not recorded.
            if(msg.containsKey("CZone1StartCoord")||msg.containsKey("CZone2StartCoord")||
                msg.containsKey("CZone3StartCoord")||msg.containsKey("CZone4StartCoord")||
                msg.containsKey("CZone5StartCoord")||msg.containsKey("FZone1StartCoord")||
                msg.containsKey("FZone2StartCoord")||msg.containsKey("FZone3StartCoord")||
                msg.containsKey("FZone4StartCoord")||msg.containsKey("FZone5StartCoord")||
                msg.containsKey("VW1StartCoord")||msg.containsKey("VW2StartCoord")||
                msg.containsKey("VW3StartCoord")||msg.containsKey("VW4StartCoord")||
                msg.containsKey("VW5StartCoord")){
                isSetRegion.postValue(true)
            }
        }

    }

    /**
     * Each known code shows one toast through the inherited showToast and mContext. The when has
     * no else, so other codes show nothing; for example, 170 passes the check in update but
     * matches no branch.
     */
    private fun showEventMsg(eventCode: Int) {
        when (eventCode) {
            160 -> {
                showToast(mContext.getString(R.string.roomba_device_message_160))
            }
            161 -> {
                showToast(mContext.getString(R.string.roomba_device_message_161))
            }
            162 -> {
                showToast(mContext.getString(R.string.roomba_device_message_162))
            }
            163 -> {
                showToast(mContext.getString(R.string.roomba_device_message_163))
            }
            164 -> {
                showToast(mContext.getString(R.string.roomba_device_message_164))
            }
            165 -> {
                showToast(mContext.getString(R.string.roomba_device_message_165))
            }
            166 -> {
                showToast(mContext.getString(R.string.roomba_device_message_166))
            }
            167 -> {
                showToast(mContext.getString(R.string.roomba_device_message_167))
            }
            200 -> {
                showToast(mContext.getString(R.string.roomba_device_message_200))
            }
            201 -> {
                showToast(mContext.getString(R.string.roomba_device_message_201))
            }
            202 -> {
                showToast(mContext.getString(R.string.roomba_device_message_202))
            }
            203 -> {
                showToast(mContext.getString(R.string.roomba_device_message_203))
            }
            204 -> {
                showToast(mContext.getString(R.string.roomba_device_message_204))
            }
            205 -> {
                showToast(mContext.getString(R.string.roomba_device_message_205))
            }
            206 -> {
                showToast(mContext.getString(R.string.roomba_device_message_206))
            }
            207 -> {
                showToast(mContext.getString(R.string.roomba_device_message_207))
            }
            208 -> {
                showToast(mContext.getString(R.string.roomba_device_message_208))
            }
            209 -> {
                showToast(mContext.getString(R.string.roomba_device_message_209))
            }
            210 -> {
                showToast(mContext.getString(R.string.roomba_device_message_210))
            }
            211 -> {
                showToast(mContext.getString(R.string.roomba_device_message_211))
            }
        }
    }

    /**
     * Returns an empty string for any code outside 1 to 22, including 0, and uses the caller's
     * Context rather than the inherited one.
     */
    fun parseFaultCode(mContext: Context, mFaultCode: Int): String {
        var faultMsg = ""
        when (mFaultCode) {
            1 -> {
                faultMsg =
                    mContext.resources.getString(R.string.roomba_device_message_1)

            }
            2 -> {
                faultMsg = mContext.resources.getString(R.string.roomba_device_message_2)
            }
            3 -> {
                faultMsg =
                    mContext.resources.getString(R.string.roomba_device_message_3)

            }
            4 -> {
                faultMsg =
                    mContext.resources.getString(R.string.roomba_device_message_4)

            }
            5 -> {
                faultMsg =
                    mContext.resources.getString(R.string.roomba_device_message_5)

            }
            6 -> {
                faultMsg =
                    mContext.resources.getString(R.string.roomba_device_message_6)

            }
            7 -> {
                faultMsg =
                    mContext.resources.getString(R.string.roomba_device_message_7)

            }
            8 -> {
                faultMsg =
                    mContext.resources.getString(R.string.roomba_device_message_8)

            }
            9 -> {
                faultMsg =
                    mContext.resources.getString(R.string.roomba_device_message_9)

            }
            10 -> {
                faultMsg =
                    mContext.resources.getString(R.string.roomba_device_message_10)

            }
            11 -> {
                faultMsg =
                    mContext.resources.getString(R.string.roomba_device_message_11)

            }
            12 -> {
                faultMsg =
                    mContext.resources.getString(R.string.roomba_device_message_12)

            }
            13 -> {
                faultMsg =
                    mContext.resources.getString(R.string.roomba_device_message_13)

            }
            14 -> {
                faultMsg =
                    mContext.resources.getString(R.string.roomba_device_message_14)

            }
            15 -> {
                faultMsg =
                    mContext.resources.getString(R.string.roomba_device_message_15)

            }
            16 -> {
                faultMsg =
                    mContext.resources.getString(R.string.roomba_device_message_16)

            }
            17 -> {
                faultMsg =
                    mContext.resources.getString(R.string.roomba_device_message_17)

            }
            18 -> {
                faultMsg =
                    mContext.resources.getString(R.string.roomba_device_message_18)

            }
            19 -> {
                faultMsg =
                    mContext.resources.getString(R.string.roomba_device_message_19)

            }
            20 -> {
                faultMsg =
                    mContext.resources.getString(R.string.roomba_device_message_20)

            }
            21 -> {
                faultMsg =
                    mContext.resources.getString(R.string.roomba_device_message_21)

            }
            22 -> {
                faultMsg =
                    mContext.resources.getString(R.string.roomba_device_message_22)

            }

        }
        return faultMsg
    }

    /**
     * Reads suctionMode.value, which does not reflect a postValue still waiting for the main
     * thread; null or any value outside 1 to 4 gives an empty string.
     */
    fun getSuctionString(): String {
        return when (suctionMode.value) {
            1 -> {
                mContext.resources.getString(R.string.roomba_quiet)
            }
            2 -> {
                mContext.resources.getString(R.string.roomba_standard2)
            }
            3 -> {
                mContext.resources.getString(R.string.roomba_strong)
            }
            4 -> {
                mContext.resources.getString(R.string.roomba_auto)
            }
            else -> ""
        }
    }

    /**
     * Codes run downward, with 3 for high and 1 for small, the reverse of getWaterAdjustData; null
     * or other values give an empty string.
     */
    fun getWaterAdjustString(): String {
        return when (waterMode.value) {
            3 -> {
                mContext.resources.getString(R.string.roomba_water_hight)
            }
            2 -> {
                mContext.resources.getString(R.string.roomba_water_middle)
            }
            1 -> {
                mContext.resources.getString(R.string.roomba_water_small)
            }
            else -> ""
        }
    }
}
