package com.velrivik.tsmart

import android.net.DhcpInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import com.velrivik.base.utils.NetWorkUtil
import com.google.gson.JsonObject
import com.velrivik.httplib.TSmartCore
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.callback.HttpFormatCallback
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.httplib.constant.Environment
import com.velrivik.standin.device.ApDevice
import com.velrivik.standin.server.StandInCloud
import com.velrivik.standin.server.startStandInCloud
import com.velrivik.tsmart.interfaces.CommandCallback
import com.velrivik.tsmart.interfaces.DeviceLocalConnectCallback
import com.velrivik.tsmart.interfaces.ICommandReceive
import com.velrivik.tsmart.interfaces.ScanWifiListCallback
import com.velrivik.tsmart.interfaces.TSmartTcp
import com.velrivik.tsmart.tcp.entity.ApWifiInfo
import com.velrivik.tsmart.tcp.entity.TBLocalDevice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Wi-Fi set-up of a device on its own access point through TSmartTcp: the phone's Wi-Fi sees the
 * stand-in device's access point, and its gateway (where the device answers) is this machine.
 */
@RunWith(RobolectricTestRunner::class)
class TSmartTcpTest {

    /**
     * A getter, so every use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var cloud: StandInCloud
    private lateinit var device: ApDevice

    @Before
    fun setUp() {
        cloud = startStandInCloud()
        TSmartCore.instance.init(app, Environment.DEVELOP, false)
        // The device is started with port 0, and the port it actually listens on is read back
        // through `port()` when connecting.
        device = ApDevice("p-plug", "A4C138000A01").start(0)
        val wifi = shadowOf(app.getSystemService(WifiManager::class.java))
        // Two 2.4 GHz results. The home network is WPA2, while the device's access point lists
        // only "[ESS]", which the scan later reports as "OPEN".
        wifi.setScanResults(listOf(scanResult("home", "10:20:30:40:50:60", 2412, "[WPA2-PSK-CCMP][ESS]"),
            scanResult("T-Smart_E4F5", "a0:b1:c2:d3:e4:f5", 2437, "[ESS]")))
        // 127.0.0.1 as Android gives an IPv4 address in DhcpInfo: the first byte lowest.
        wifi.setDhcpInfo(DhcpInfo().apply { gateway = 0x0100007F })
    }

    @After
    fun tearDown() {
        device.stop()
        cloud.stop()
    }

    private fun scanResult(ssid: String, bssid: String, frequency: Int, capabilities: String) = ScanResult().apply {
        SSID = ssid
        BSSID = bssid
        this.frequency = frequency
        this.capabilities = capabilities
    }

    /**
     * Returns the first non-null value; a null answer means the wait goes on.
     */
    private fun <T> await(what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    @Test
    fun apProvisioningSendsTheTypedNetworkAndTheReportedDeviceIsBound() {
        val ap = TSmartTcp.getTSmartAP()
        var scanned: List<ApWifiInfo>? = null
        ap.startScanWifiList2(object : ScanWifiListCallback() {
            override fun scanWifiResult(list: List<ApWifiInfo>) {
                scanned = list
            }

            override fun scanWifiFailed(errCode: Int, errMsg: String) = throw AssertionError(errMsg)
        })
        val networks = await("the scan") { scanned }
        ap.stopScanWifi2()
        // `single` requires exactly one scanned network whose name contains the device prefix.
        val deviceAp = networks.single { it.ssid.contains("T-Smart_") }
        assertEquals("OPEN", deviceAp.auth)

        var local: TBLocalDevice? = null
        // Connects to this host's IP at the device's port; the callback receives the device as
        // found locally.
        ap.connectLocalDevice(NetWorkUtil.getHostIP(app), device.port(), DeviceLocalConnectCallback { local = it })
        val found = await("the device's answer") { local }
        assertEquals(true, found.isConnect)
        assertEquals(device.uid() to "p-plug", found.uid to found.productId)

        val typed = ApWifiInfo().apply { ssid = "home"; bssid = "10:20:30:40:50:60"; pwd = "typed secret 1" }
        var answer: ICommandReceive? = null
        // Sends the chosen home network with its typed password. Result 0 means the device
        // accepted it, and the device must then hold those values.
        ap.startSetupNet(found, typed, CommandCallback { answer = it })
        assertEquals(0, await("the set-up answer") { answer }.result)
        assertEquals("home" to "typed secret 1", device.ssid() to device.pwd())

        // On the home network the device reports itself to the cloud; the family then binds it by its uid.
        await("the device's report") { device.cloudDeviceId() }
        // Login comes only after the device's report, so the bind that follows can find the
        // device's uid on the cloud.
        var user: TSUser? = null
        TSmartUser.instance.appLogin(null, "13800000001", "123456", false, object : HttpFormatCallback<TSUser>() {
            override fun onSuccess(action: IHttpAction, data: TSUser?) { user = data }
            override fun onFail(action: IHttpAction, message: String?, code: Int) = throw AssertionError(message)
        })
        await("login") { user }
        var bound: Int? = null
        TSmartApi.TSmartDevice().familyDeviceBind("1", null, device.uid(), null, null, 1, object : com.velrivik.tsmart.interfaces.HttpFormatCallback<JsonObject>() {
            override fun onSuccess(task: IHttpBaseTask, data: JsonObject) { bound = 0 }
            // Stores the failure code in place of throwing, so the assert shows the code the cloud
            // returned.
            override fun onFailure(task: IHttpBaseTask?, code: Int, message: String) { bound = code }
        })
        assertEquals(0, await("the bind") { bound })
        var devices: List<TBDevice>? = null
        TSmartApi.TSmartDevice().getFamilyDeviceList_224("1", null, null, object : com.velrivik.tsmart.interfaces.HttpFormatCallback<List<TBDevice>>() {
            override fun onSuccess(task: IHttpBaseTask, data: List<TBDevice>) { devices = data }
            override fun onFailure(task: IHttpBaseTask?, code: Int, message: String) = throw AssertionError(message)
        })
        // The newly bound device is picked out by its uid and must carry its product id.
        assertEquals("p-plug", await("the family's devices") { devices }.single { it.deviceUid == device.uid() }.productId)
    }
}
