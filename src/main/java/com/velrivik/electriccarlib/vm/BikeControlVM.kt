/*
 * Tracks the user's chosen bike for the UI and sends its control commands over Bluetooth LE when
 * linked, otherwise over HTTP. getMyBike picks a bike, getBikeDetail keeps its details and
 * subscribes to WebSocket updates, and onDeviceInfoChange posts those updates into LiveData.
 * scanDevice finds the bike among bonded devices or by a filtered scan, fills productIdArr and
 * macArr, and bleConnect connects. The connect-status listener then sends an auth code plus a
 * random number, and the device's reply lets blePackageCallback derive the session key and IV.
 * Pairing is timed by overtimeHandler, and CheckThread retries the connection every 15 seconds
 * while connectingMac is set.
 */
package com.velrivik.electriccarlib.vm

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartCore
import com.velrivik.httplib.TSmartDevice
import com.velrivik.httplib.constant.BikeAttributesEnum
import com.velrivik.httplib.entity.BikeDetailEntity
import com.velrivik.httplib.entity.BikeEntity
import com.velrivik.httplib.event.TSEvent
import com.velrivik.httplib.event.TSEventBus
import com.velrivik.httplib.event.TSEventObserver
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.httplib.utils.MD5
import com.velrivik.lib.itv.TSAttribute
import com.velrivik.websocketlib.DeviceWebSocket
import com.velrivik.websocketlib.callback.DeviceInfoChangeListener
import com.velrivik.websocketlib.entity.DeviceInfoEntity
import com.soldaren.blelib.BleDeviceManager
import com.soldaren.blelib.BlePackage
import com.soldaren.blelib.base.BleFilter
import com.soldaren.blelib.base.BleManager
import com.soldaren.blelib.entity.BleDevice
import com.soldaren.blelib.listener.BleScanCallback
import com.soldaren.blelib.listener.DeviceAttributeChangeListener
import com.soldaren.blelib.listener.DeviceBleConnectStatusListener
import com.soldaren.blelib.listener.ReceiveDeviceDataListener
import com.soldaren.blelib.utils.BleBaseUtil
import java.io.ByteArrayOutputStream
import java.security.SecureRandom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Observes app events and WebSocket device info, so an instance must be registered through init
 * and unregistered through release; initBleOption and releaseBle pair the same way for the BLE
 * callbacks.
 */
class BikeControlVM : BaseViewModel(), TSEventObserver, DeviceInfoChangeListener {

    /**
     * Null is posted when the account has no bikes; otherwise it is filled through the callback
     * built in getBikeDetail.
     */
    val myBikeLiveData = MutableLiveData<BikeDetailEntity?>()
    /**
     * WebSocket point maps from any command whose cmd is not 0x67, posted unchanged.
     */
    val myBikeAttributesLiveData = MutableLiveData<Map<String, TSAttribute>>()
    /**
     * Point maps from cmd 0x67 WebSocket commands, with the ACC point removed.
     */
    val positionAttributesLiveData = MutableLiveData<Map<String, TSAttribute>>()
    /**
     * Attribute maps reported by the BLE device manager, keyed by integer index.
     */
    val bleAttributesLiveData = MutableLiveData<Map<Int, TSAttribute>>()
    /**
     * Pairing step: 1 when a search starts while pairing, 2 when the bike is found, 3 each time a
     * pair request is sent, 4 when the bike answers it.
     */
    val pairStepLiveData = MutableLiveData<Int>()
    /**
     * Failure codes posted here: 1 when a scan ends or errors without finding the bike, 4 after
     * three unanswered retries or when the one-minute limit fires, 2 for handler message 1.
     */
    val pairFailLiveData = MutableLiveData<Int>()
    val bleConnectStatusLiveData = MutableLiveData(false)

    /**
     * 60,000 ms, the delay of message 3 queued by tryToPairing.
     */
    private val connectOvertimeLimit = 1000 * 60L//最多等待配对时间，1分钟
    private var isRun = false//线程状态
    private var btName = ""
    /**
     * MAC requested by the UI; a scanned device matches when the hex of its advertised MAC equals
     * this, ignoring case.
     */
    private var mac = ""
    /**
     * Address handed to BleDeviceManager.connect; an empty value means no target, so CheckThread
     * does not reconnect and bikeControl falls back to HTTP.
     */
    private var connectingMac = ""
    var isParing = false//是否在尝试配对
    /**
     * Counts resends after 3-second pair timeouts; it goes back to 0 once it reaches 3.
     */
    private var retryTimes = 0 //重试次数
    /**
     * Last state seen by the connect-status listener, used to detect the change into
     * STATE_CONNECTED.
     */
    var bleState = 0
    /**
     * Bike id from the previous getMyBike result; a different id drops the BLE link.
     */
    private var lastBikeId = ""
    /**
     * Set when the bike is found, bonded or scanned; used for createBond and to tell whether a
     * scan found anything.
     */
    private var bluetoothDeviceEntity: BluetoothDevice? = null
    /**
     * Read by scanDevice for productCode and by the 0xa2 handler for productId; while null the key
     * exchange is skipped.
     */
    var bikeDetails: BikeDetailEntity? = null

    fun init() {
        TSEventBus.default.register("EVENT_TYPE_APP_LOGIN", this)
        TSEventBus.default.register("EVENT_TYPE_APP_LOGOUT", this)
        DeviceWebSocket.instance.registerDeviceInfo(this)
        BleDeviceManager.instance.registerDeviceAttributeChangeListener(bleAttributeChangeListener)
        // isRun must be true before the thread starts, or its loop ends at once.
        isRun = true
        try {
            // A Thread can be started only once, so a second init throws
            // IllegalThreadStateException, which is caught here.
            checkThread.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun release() {
        TSEventBus.default.unregister(this)
        DeviceWebSocket.instance.unregisterDeviceInfo(this)
        BleDeviceManager.instance.unregisterDeviceAttributeChangeListener(bleAttributeChangeListener)
        // Clearing isRun and then interrupting wakes the thread from its sleep; it catches the
        // interrupt, rechecks isRun and ends.
        isRun = false
        checkThread.interrupt()
    }

    fun getMyBike() {
        // Opens the device WebSocket with the current token unless already connected; with no
        // token nothing is opened.
        TSmartCore.instance.getTSToken()?.let {
            it.token?.let { token ->
                if (DeviceWebSocket.instance.isConnected.not()) {
                    DeviceWebSocket.instance.connect(token)
                }
            }
        }
        TSmartDevice.instance.getMyBikeList(object :
            HttpUICallback<List<BikeEntity>>(loadingShow = loadingShow) {

            override fun onSuccess(action: IHttpAction?, data: List<BikeEntity>?) {
                super.onSuccess(action, data)
                //选择有默认车辆flag==1 ，如果都没有默认车，使用第一辆
                var bliEntity: BikeEntity? = null
                // Example: flags [0, 1, 0] pick the second bike, [0, 0] falls back to the first,
                // and an empty or null list posts null.
                bliEntity = data?.find { it.flag == 1 }
                if (bliEntity == null) {
                    bliEntity = data?.getOrNull(0 )
                }
                if (bliEntity == null) {
                    myBikeLiveData.postValue(null)
                } else {
                    // Only a change of bike drops the BLE link, so refreshing the same bike keeps
                    // its connection.
                    if (lastBikeId != bliEntity.bikeId.toString()) {
                        disconnect()
                        lastBikeId = bliEntity.bikeId.toString()
                    }
                    getBikeDetail(bliEntity.bikeId.toString())
                }


            }
        })
    }


    fun getBikeDetail(id: String) {
        TSmartDevice.instance.getBikeDetail(id,
            object : HttpUICallback<BikeDetailEntity>(myBikeLiveData, loadingShow) {
                override fun onSuccess(action: IHttpAction?, data: BikeDetailEntity?) {
                    super.onSuccess(action, data)
                    // The details are kept for BLE key derivation, and subscribing their deviceId
                    // is what routes this bike's updates to onDeviceInfoChange.
                    data?.let { bliDetail ->
                       bikeDetails =  bliDetail
                        //订阅设备变化
                        DeviceWebSocket.instance.subscribe(bliDetail.deviceId.toString())
                    }
                }

                override fun onFail(action: IHttpAction, message: String?, error: Int) {
                    super.onFail(action, message, error)

                }

            })
    }

    override fun onEvent(event: TSEvent) {
        Log.i("TSEventLog", event.eventType.toString())
        // Login reconnects the WebSocket with the new token when one exists; logout closes it.
        when (event.eventType) {
            "EVENT_TYPE_APP_LOGIN" -> {
                TSmartCore.instance.getTSToken()?.token?.let { token ->
                    DeviceWebSocket.instance.connect(token)
                }
            }

            "EVENT_TYPE_APP_LOGOUT" -> {
                DeviceWebSocket.instance.disconnect()
            }
        }
    }

    fun bikeControl(bikeId: String? = null, dataAttr: List<TSAttribute>) {
        // BLE is used only when the manager reports it is connecting connectingMac; otherwise the
        // command goes over HTTP, and a null bikeId sends nothing.
        if (BleDeviceManager.instance.isConnectingDevice(connectingMac)) {
            BleDeviceManager.instance.updateAttribute(dataAttr)
        } else {
            bikeId?.let {
                TSmartDevice.instance.deviceControl(
                    it,
                    dataAttr,
                    object : HttpUICallback<JsonObject>(loadingShow = loadingShow) {

                    })
            }

        }

    }


    override fun onDeviceInfoChange(deviceId: String, deviceInfo: DeviceInfoEntity) {
        Log.i("DeviceControlLog", "deviceInfo == " + deviceInfo)
        // Only the first command in the list is read; an empty list posts nothing.
        deviceInfo.commandList.firstOrNull()?.let { data ->
            if (data.cmd == 0x67) {
                // A new map is built so the posted map is a filtered copy rather than the
                // command's own pointMap.
                val map = hashMapOf<String, TSAttribute>()
                data.pointMap.forEach {
                    if (it.value.i != BikeAttributesEnum.ACC.index) {//过滤电门指令
                        map[it.key] = it.value
                    }
                }
                positionAttributesLiveData.postValue(map)
            } else {
                myBikeAttributesLiveData.postValue(data.pointMap)
            }

        }
    }

    /**
     * Lazy, so the thread is built on first init and release interrupts that same instance.
     */
    private val checkThread by lazy {
        CheckThread()
    }

    // ble

    @SuppressLint("HandlerLeak")
    private val overtimeHandler: Handler = object : Handler() {
            // Handler() uses the looper of the thread that creates the VM, so these messages run
            // there.
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    1 -> {
                        pairFailLiveData.postValue(2)
                    }

                    2 -> {
                        // Message 2 is the 3-second timeout from pairDevice. Example: first
                        // timeout, retryTimes 0 to 1 and a resend; the return skips the cleanup so
                        // the new timeout and isParing stay; after the third resend also times
                        // out, retryTimes is reset and 4 posted.
                        if (retryTimes < 3) {
                            retryTimes++
                            pairDevice()
                            return
                        } else {
                            retryTimes = 0
                            pairFailLiveData.postValue(4)
                        }
                    }

                    3 -> {
                        pairFailLiveData.postValue(4)
                    }
                }
                // Each ending case clears every pending timeout and ends pairing.
                removeCallbacksAndMessages(null)
                isParing = false


            }
        }

    /** BleDeviceManager会维护设备的连接状态，该Listener监听连接状态变化 */
    private val deviceBleConnectStatusListener =
        object : DeviceBleConnectStatusListener {
            override fun onStatusChange(state: Int, addr: String) {
                Log.i("BLELog", "onStatusChange state == " + state)
                // The UI flag is true only for STATE_CONNECTED.
                bleConnectStatusLiveData.postValue(state == BleDeviceManager.STATE_CONNECTED)
                // Authentication runs only on the change into connected; every other call,
                // including a repeated connected report, clears the session key and IV.
                if (bleState != BleDeviceManager.STATE_CONNECTED && state == BleDeviceManager.STATE_CONNECTED) {
                    GlobalScope.launch(Dispatchers.IO) {
                        Thread.sleep(1000L)
                        //连接成功后，发送指令验证设备,故连接成功后再发指令验证
                        val data = ByteArray(20)
                        val temp = ByteArray(productIdArr.size + macArr.size)
                        System.arraycopy(productIdArr, 0, temp, 0, productIdArr.size)
                        System.arraycopy(macArr, 0, temp, productIdArr.size, macArr.size)
                        // authCode is kept because the IV is derived from it when the device
                        // replies.
                        authCode = MD5.encryptMD5(temp)
                        System.arraycopy(authCode, 0, data, 0, authCode!!.size)
                        // A new randomArr1 is drawn on each connection and reused in the 0xa2 key
                        // derivation.
                        randomArr1 = generateRandomBytes()
                        System.arraycopy(randomArr1, 0, data, 16, randomArr1!!.size)
                        BleDeviceManager.instance.authentication(data)
                    }

                } else {
                    BleDeviceManager.instance.setKeyAndIv(null, null)
                }
                bleState = state
            }
        }


    /**
     * Filled by scanDevice from bikeDetails.productCode or from the advertisement, before
     * connecting, so authentication hashes these bytes.
     */
    val productIdArr = ByteArray(4)
    val macArr = ByteArray(6)
    var randomArr1 = ByteArray(4)//app随机数
    /**
     * Overwritten in place with the 4 bytes of the 0xa2 payload starting at payload byte 1.
     */
    val randomArr2 = ByteArray(4)//设备随机数
    var authCode = ByteArray(16)

    /** 设备属性变化回调*/
    private val bleAttributeChangeListener: DeviceAttributeChangeListener =
        object : DeviceAttributeChangeListener {

            override fun onAttributeChange(attributeMap: Map<Int, TSAttribute>) {
                bleAttributesLiveData.postValue(attributeMap)
            }
        }

    /** * app端发送认证码和随机数1，设备回应随机数2，之后用随机数1和随机数2生成加密的key和iv */
    private val blePackageCallback: ReceiveDeviceDataListener =
        object : ReceiveDeviceDataListener {
            override fun onDataReceive(blePackage: BlePackage) {
                when (blePackage.cmd.toInt()) {
                    0x00a2 -> {//双随机数交换
                        // Without bikeDetails the reply is ignored and no key is set.
                        bikeDetails?.let { bliDetail ->
                            System.arraycopy(
                                blePackage.payload,
                                1,
                                randomArr2,
                                0,
                                randomArr2!!.size
                            )
                            // The key uses the productId string from bikeDetails, while authCode
                            // was built from productIdArr.
                            val productId = BleBaseUtil.getHexData(bliDetail.productId)
                            //生成key
                            val key: ByteArrayOutputStream = ByteArrayOutputStream()
                            key.write(productId)
                            key.write(macArr)
                            key.write(randomArr1)
                            key.write(randomArr2)
                            // Key = MD5(productId + macArr + randomArr1 + randomArr2).
                            val keyArr = MD5.encryptMD5(key.toByteArray())
                            //生成iv
                            val iv: ByteArrayOutputStream = ByteArrayOutputStream()
                            iv.write(authCode)
                            iv.write(randomArr1)
                            iv.write(randomArr2)
                            // IV = MD5(authCode + randomArr1 + randomArr2), so both sides need the
                            // same two random numbers.
                            val ivArr = MD5.encryptMD5(iv.toByteArray())
                            BleDeviceManager.instance.setKeyAndIv(keyArr, ivArr)
                            // Attributes are requested only once the key and IV are set, and a
                            // pending pairing resumes right after.
                            BleDeviceManager.instance.getDeviceAttribute()

                            if (isParing) {
                                pairDevice()
                            }

                        }

                    }

                    0x96 -> {//配对回应
                        // The bike accepted pairing: bond with the system device found earlier if
                        // there is one, cancel all timeouts and report step 4.
                        isParing = false
                        bluetoothDeviceEntity?.createBond()
                        overtimeHandler.removeCallbacksAndMessages(null)
                        pairStepLiveData.postValue(4)
                    }
                }

            }

        }

    fun initBleOption(context: Context) {
        // Must run before scanDevice, or the status and data callbacks that drive authentication
        // never fire.
        BleDeviceManager.instance.registerDeviceBleConnectStatusListener(
            deviceBleConnectStatusListener
        )
        BleDeviceManager.instance.registerReceiveDeviceDataListener(blePackageCallback)

    }

    fun scanDevice(context: Context, name: String, mac: String) {
        if (isParing) {
            pairStepLiveData.postValue(1)
        }
        // Already connected to this same MAC means nothing to do; otherwise the current link is
        // dropped before searching.
        if (BleDeviceManager.instance.isConnected && this.mac.equals(mac)) return
        BleDeviceManager.instance.disconnect()
        Log.i("BLELog", "BleDeviceManager.instance.isConnected() " + BleDeviceManager.instance.isConnected)
        bleConnectStatusLiveData.postValue(false)
        this.btName = name
        this.mac = mac
        //查看已配对设备
        val bluetoothManager: BluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        Log.i("BLELog", "bluetoothManager " + bluetoothManager)
        val connectedDevices: MutableSet<BluetoothDevice> =
            bluetoothManager.adapter.bondedDevices
        // Bonded devices match by name only; the first match skips scanning and connects directly.
        for (item in connectedDevices) {
            Log.i(
                "BLELog",
                "connected device " + item.name + " " + item.address + " " + item.uuids + " "
            )
            if (item.name.equals(this.btName)) {
                bluetoothDeviceEntity = item
                // Step 2 is posted only if it is not already the current step.
                if (isParing && pairStepLiveData.value != 2) {
                    pairStepLiveData.postValue(2)
                }
                //存储配对码
                Log.i("BLELog", "productCode " + bikeDetails?.productCode)
                bikeDetails?.let { bli ->
                    bli.productCode?.let { code ->
                        //保存productId，生成秘钥用
                        val productId =
                            ("00000000" + Integer.toHexString(code.toInt())).takeLast(8)
                        val data = BleBaseUtil.getHexData(productId)
                        System.arraycopy(data, 0, productIdArr, 0, data.size)
                        // The requested mac string goes through the same hex helper into macArr.
                        val dataMac = BleBaseUtil.getHexData(mac)
                        System.arraycopy(dataMac, 0, macArr, 0, dataMac.size)
                        Log.i(
                            "BLELog",
                            BleBaseUtil.bytes2HexString(productIdArr) + " " + BleBaseUtil.bytes2HexString(
                                macArr
                            )
                        )
                    }
                }

                bleConnect(item.address)
                return
            }
        }
        BleManager.instance().setBleScanCallback(object : BleScanCallback {
            override fun onBleScan(bleDevice: BleDevice?) {
                Log.i("BLELog", "deviceName " + bleDevice?.name + " ")
                Log.i(
                    "BLELog",
                    BleBaseUtil.bytes2HexString(bleDevice?.scanRecord) + " sn " + this@BikeControlVM.mac
                )

                bleDevice?.let { bleEntity ->
                    try {
                        // Manufacturer bytes 2-5 become productIdArr and bytes 6-11 macArr; a
                        // short or missing record throws, is logged, and that device is skipped.
                        val parsedUuid = BleBaseUtil.parseData(bleDevice.scanRecord)
                        //保存productId，生成秘钥用
                        System.arraycopy(
                            parsedUuid.manufacturer,
                            2,
                            productIdArr,
                            0,
                            productIdArr.size
                        )
                        System.arraycopy(parsedUuid.manufacturer, 6, macArr, 0, macArr.size)
                        Log.i(
                            "BLELog",
                            BleBaseUtil.bytes2HexString(productIdArr) + " " + BleBaseUtil.bytes2HexString(
                                macArr
                            )
                        )
                        Log.i(
                            "BLELog",
                            "mac == " + BleBaseUtil.bytes2HexString(macArr) + "  " + this@BikeControlVM.mac + " " + bleDevice.mac
                        )
                        if (BleBaseUtil.bytes2HexString(macArr).equals(this@BikeControlVM.mac, true)) {
                            bluetoothDeviceEntity = bleEntity.device
                            //判断manufacturer中的mac是不是要找的蓝牙
                            if (isParing && pairStepLiveData.value != 2) {
                                pairStepLiveData.postValue(2)
                            }
                            // Scanning stops before connecting so no later result starts a second
                            // connect.
                            BleManager.instance().stopScan()
                            bleConnect(bleDevice.mac)
                        }
                    } catch (e: Exception) {
                        Log.i("BLELog", "数据解析出错 " + e)
                        e.printStackTrace()
                    }
                }



            }

            override fun onBleScanError(s: String?) {
                Log.i("BLELog", "onBleScanError " + s)
                // Failure 1 is reported only while pairing and when no device was found in this
                // search.
                if (bluetoothDeviceEntity == null && this@BikeControlVM.isParing) {
                    pairFailLiveData.postValue(1)
                }

            }

            override fun onBleScanFinish() {
                //未扫描到
                Log.i("BLELog", "onBleScanFinish")
                if (bluetoothDeviceEntity == null && this@BikeControlVM.isParing) {
                    pairFailLiveData.postValue(1)
                }


            }
        })
        // Reset before starting the scan, so the finish and error checks see only this search's
        // result and CheckThread stops retrying the old address.
        bluetoothDeviceEntity = null
        connectingMac = ""
        val bleFilter = BleFilter()
        bleFilter.addNameFilter(name)
        // Scan filtered by the bike name, with 30 passed as the scan length.
        BleManager.instance().startScan(bleFilter, 30)


    }

    fun bleConnect(mac: String) {
        // Skips a repeat connect to the address already linked; any other address replaces
        // connectingMac.
        if (BleDeviceManager.instance.isConnected && connectingMac.equals(mac)) return
        connectingMac = mac
        BleDeviceManager.instance.connect(mac)
    }

    fun disconnect() {
        // Clearing connectingMac first stops CheckThread from reconnecting the device being
        // dropped.
        connectingMac = ""
        BleDeviceManager.instance.disconnect()
    }

    fun releaseBle(context: Context) {
        BleDeviceManager.instance.unregisterDeviceBleConnectStatusListener(
            deviceBleConnectStatusListener
        )

        // Undoes initBleOption, so no further status or data callbacks reach this VM.
        BleDeviceManager.instance.unregisterReceiveDeviceDataListener(blePackageCallback)
    }

    fun pairDevice() {
        pairStepLiveData.postValue(3)
        // Clearing all messages also removes the one-minute limit from tryToPairing, so after this
        // only the 3-second retry timeout applies.
        overtimeHandler.removeCallbacksAndMessages(null)
        overtimeHandler.sendEmptyMessageDelayed(2, 3000L)
        BleDeviceManager.instance.pairDevice()
    }

    /**
     * 准备配对
     * 超过connectOvertimeLimit仍未配对成功时，通知配对失败
     */
    fun tryToPairing() {
        // While set, scanDevice posts steps and the 0xa2 handler calls pairDevice; message 3 fires
        // after one minute unless cleared.
        isParing = true
        overtimeHandler.removeCallbacksAndMessages(null)
        overtimeHandler.sendEmptyMessageDelayed(3, connectOvertimeLimit)
    }

    fun stopPair() {
        // Ends pairing and drops every pending timeout, so no failure is posted afterwards.
        isParing = false
        overtimeHandler.removeCallbacksAndMessages(null)

    }

    fun generateRandomBytes(): ByteArray {
        Log.i("BLELog", "生成" + 4 + "字节的随机数")
        val random = SecureRandom()
        // Produces the 4 bytes that become randomArr1 for each authentication.
        val randomBytes = random.generateSeed(4)

        return randomBytes
    }


    /**
     * 线程轮询
     */
    private inner class CheckThread : Thread() {


        override fun run() {
            while (isRun) {
                try {
                    // Reconnects when the manager does not report connecting connectingMac; an
                    // empty or blank address is skipped.
                    if (BleDeviceManager.instance.isConnectingDevice(connectingMac).not()) {
                        if (connectingMac.isNullOrBlank().not()) {
                            BleDeviceManager.instance.connect(connectingMac)
                        }
                    }

                    // Polls every 15 seconds; release's interrupt cuts this sleep short.
                    sleep(15 * 1000L)

                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }

    }
}
