package com.velrivik.setupnet

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Intent
import android.net.DhcpInfo
import android.net.wifi.WifiManager
import android.os.Parcel
import android.os.SystemClock
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.velrivik.base.bean.QRShareBean
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.commoncustomviewlib.inputlayoutview.InputLayoutView
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.callback.HttpFormatCallback
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.httplib.utils.MD5
import com.velrivik.lib.ble.BleManager
import com.velrivik.lib.ble.entity.BleDevice
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.lib.itv.DataTypeEnum
import com.velrivik.devicelist.ui.FragmentDevice
import com.velrivik.devicelist.ui.device.FragmentFamilyDeviceList
import com.velrivik.setupnet.ui.ActivityAddDevice
import com.velrivik.setupnet.ui.ActivityNetBindFail
import com.velrivik.setupnet.ui.ActivityNetBindSuccess
import com.velrivik.setupnet.ui.ActivityNetConnecting
import com.velrivik.setupnet.ui.ActivityNetFirst
import com.velrivik.setupnet.ui.ActivityNetSecond
import com.velrivik.setupnet.ui.FragmentProductList
import com.velrivik.setupnet.ui.HoneycombBindActivity
import com.velrivik.setupnet.ui.bluetooth.AddBluetoothDeviceActivity
import com.velrivik.setupnet.ui.bluetooth.AddSingleBluetoothDeviceActivity
import com.velrivik.setupnet.ui.bluetooth.BluetoothResetActivity
import com.velrivik.setupnet.ui.bluetooth.ScanBluetoothDeviceActivity
import com.velrivik.tsmart.cloud.entity.TBProduct
import com.velrivik.tsmart.entity.BleEntity
import com.velrivik.standin.device.ApDevice
import com.velrivik.standin.device.BleWifiDevice
import com.velrivik.standin.host.AndroidCaStore
import com.velrivik.standin.mesh.StandInMeshNode
import com.velrivik.standin.server.StandInCloud
import com.velrivik.standin.server.startStandInCloud
import com.velrivik.tsmart.AppSigMesh
import com.velrivik.tsmart.app.MyApp
import com.velrivik.tsmart.cloud.entity.MeshEntity
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.tsmart.utils.BlePackageUtil
import com.velrivik.tsmart.setupnet.R
import com.velrivik.tsmart.tcp.entity.ApWifiInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The family-B network-setup screens on the stand-ins, each job started by its route: adding a
 * device from the catalogue, Wi-Fi set-up of a device in access-point mode (stand-in ApDevice) to
 * bind success and to bind failure, binding a cellular device from its QR code, binding
 * Bluetooth devices found nearby, one or several together, mesh bulbs joining the family's mesh (stand-in mesh
 * stack), alone or picked together, a mesh gateway given its network over the mesh, and a Wi-Fi+Bluetooth device given its network over BLE (stand-in BleWifiDevice) (screens their callers
 * start by intent); the Bluetooth ones from the catalogue through the reset help and the scan of devices nearby.
 * Logged in as the seed user, whose current family is "1". Pictures are decoded as Android decodes them (native
 * graphics), as the set-up pages read the intro picture's type.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SetupNetTest {
    private lateinit var cloud: StandInCloud
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val opened = mutableListOf<ActivityController<out Activity>>()
    private var device: ApDevice? = null
    private var strip: BleWifiDevice? = null
    private var meshNode: StandInMeshNode? = null

    @Before
    fun setUp() {
        AndroidCaStore.install()
        cloud = startStandInCloud()
        var user: TSUser? = null
        TSmartUser.instance.appLogin(null, "13800000001", "123456", false, object : HttpFormatCallback<TSUser>() {
            override fun onSuccess(action: IHttpAction, data: TSUser?) { user = data }
            override fun onFail(action: IHttpAction, message: String?, code: Int) = throw AssertionError(message)
        })
        waitFor("login") { user != null }
        waitFor("the current family") { TSmartApi.TSmartFamily().currentFamily != null }
    }

    @After
    fun tearDown() {
        DialogUtil.dismissDialog()
        DialogUtil.dismissLoading()
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        device?.stop()
        strip?.stop()
        meshNode?.let { it.powerOff(); AppSigMesh.instance().release() }
        // The BLE stack outlives the test's application: the next one's start opens it again.
        BleManager.instance().release()
        cloud.stop()
    }

    private fun waitFor(what: String, stepMs: Long = 50, condition: () -> Boolean) {
        repeat(600) {
            ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The screen Android was last asked to start (by a route or an intent), started. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> started(expected: Class<T>): T {
        val intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("nothing started")
        assertEquals(expected.name, intent.component!!.className)
        return Robolectric.buildActivity(expected, intent).setup().also { opened.add(it) }.get()
    }

    /** Waits until the screen of this class is asked to start, and returns its intent. */
    private fun awaitStart(cls: Class<out Activity>, stepMs: Long = 50): Intent {
        var found: Intent? = null
        waitFor("${cls.simpleName} to start", stepMs) {
            while (found == null) {
                val next = shadowOf(app).nextStartedActivity ?: break
                if (next.component?.className == cls.name) found = next
            }
            found != null
        }
        return found!!
    }

    private fun familyDevices(): List<TBDevice> {
        var list: List<TBDevice>? = null
        TSmartApi.TSmartDevice().getFamilyDeviceList_224("1", null, null, object : com.velrivik.tsmart.interfaces.HttpFormatCallback<List<TBDevice>>() {
            override fun onSuccess(task: IHttpBaseTask, data: List<TBDevice>) { list = data }
            override fun onFailure(task: IHttpBaseTask?, code: Int, message: String) = throw AssertionError(message)
        })
        waitFor("the family's devices") { list != null }
        return list!!
    }

    private fun familyDeviceUids(): List<String> = familyDevices().map { it.deviceUid }

    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
    }

    /** The phone sees the device's access point and its gateway (where the device answers) is this machine. */
    private fun deviceOnItsAccessPoint(): ApDevice {
        val wifi = shadowOf(app.getSystemService(WifiManager::class.java))
        wifi.setDhcpInfo(DhcpInfo().apply { gateway = 0x0100007F })
        return ApDevice("p-plug", "A4C138000B02").start().also { device = it }
    }

    /** The first page by its route, the home network typed, then the connecting page as the AP page hands over. */
    private fun setUpOverTheAccessPoint(): ActivityNetConnecting {
        RouterRuler.getInstance().startNetFirstActivity(app, "p-plug", 0, null)
        val first = started(ActivityNetFirst::class.java)
        first.findViewById<InputLayoutView>(R.id.input_layout_account).text = "home"
        first.findViewById<InputLayoutView>(R.id.input_layout_password).text = "typed secret 2"
        waitFor("the next button") { first.findViewById<TextView>(R.id.text_next).isEnabled }
        first.findViewById<TextView>(R.id.text_next).performClick()
        val toSecond = awaitStart(ActivityNetSecond::class.java)
        introShown(Robolectric.buildActivity(ActivityNetSecond::class.java, toSecond).setup().also { opened.add(it) }.get())
        val network = toSecond.getParcelableExtra<ApWifiInfo>("WIFI_INFO")!!
        assertEquals("home" to "typed secret 2", network.ssid to network.pwd)
        // The AP page joins the device's access point (the platform's part) and hands over the same extras.
        val intent = Intent(app, ActivityNetConnecting::class.java)
            .putExtra("WIFI_INFO", network).putExtra("productId", toSecond.getStringExtra("productId"))
        return Robolectric.buildActivity(ActivityNetConnecting::class.java, intent).setup().also { opened.add(it) }.get()
    }

    /** The set-up page's intro picture from the cloud, shown. */
    private fun introShown(page: Activity) =
        waitFor("the intro picture") { page.findViewById<ImageView>(R.id.image_head).drawable != null }

    /** The product picked from the catalogue, under the category of this position. */
    private fun pick(category: Int, name: String) {
        RouterRuler.getInstance().startAddDeviceActivity(app, false)
        val add = started(ActivityAddDevice::class.java)
        val lists = { add.supportFragmentManager.fragments.filterIsInstance<FragmentProductList>() }
        waitFor("the catalogue") { lists().size > category }
        val categories = add.findViewById<RecyclerView>(R.id.rv_category)
        layOut(categories)
        categories.getChildAt(category).performClick()
        val products = lists()[category].requireView().findViewById<RecyclerView>(R.id.rv_product_list)
        layOut(products)
        (0 until products.childCount).map { products.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_product_name)?.text == name && it.id == R.id.content }.performClick()
    }

    /** A Bluetooth product picked from the catalogue, its reset confirmed on the help page: the scan for it, started. */
    private fun scanFor(category: Int, name: String): ScanBluetoothDeviceActivity {
        bluetoothOn()
        pick(category, name)
        val reset = Robolectric.buildActivity(BluetoothResetActivity::class.java, awaitStart(BluetoothResetActivity::class.java))
            .setup().also { opened.add(it) }.get()
        introShown(reset)
        reset.findViewById<CheckBox>(R.id.cb_confirm).performClick()
        reset.findViewById<TextView>(R.id.text_next).performClick()
        return Robolectric.buildActivity(ScanBluetoothDeviceActivity::class.java, awaitStart(ScanBluetoothDeviceActivity::class.java))
            .setup().also { opened.add(it) }.get()
    }

    /** The scan page's row of this product, once heard, picked: the page it opens, started. */
    private fun <T : Activity> pickFound(scan: ScanBluetoothDeviceActivity, name: String, devices: Int, next: Class<T>): T {
        val rows = scan.findViewById<RecyclerView>(R.id.rv_ble_product)
        val row = { layOut(rows); (0 until rows.childCount).map { rows.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.text_product_name)?.text == name } }
        waitFor("the row of $devices $name") { row()?.findViewById<TextView>(R.id.text_device_num)?.text == "$devices devices" }
        row()!!.performClick()
        return Robolectric.buildActivity(next, awaitStart(next)).setup().also { opened.add(it) }.get()
    }

    @Test
    fun aProductPickedFromTheCatalogueOpensItsWifiSetUp() {
        pick(0, "Smart lamp")
        val intent = awaitStart(ActivityNetFirst::class.java)
        assertEquals("p-lamp", intent.getStringExtra("productId"))
    }

    /** The family home (FragmentDevice, which no screen of the program hosts) on a host screen: the devices it lists. */
    private fun familyHomeDevices(): List<String> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { opened.add(it) }
        val home = FragmentDevice()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        val list = home.childFragmentManager.fragments.filterIsInstance<FragmentFamilyDeviceList>().single()
            .requireView().findViewById<RecyclerView>(R.id.xrv_list_content_container)
        val names = { layOut(list); (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_device_list_device_name)?.text?.toString() } }
        waitFor("the family's devices") { names().isNotEmpty() }
        return names()
    }

    @Test
    fun aDeviceSetUpOverItsAccessPointIsBoundIntoTheFamilyAndShownAtHome() {
        val ap = deviceOnItsAccessPoint()
        setUpOverTheAccessPoint()
        awaitStart(ActivityNetBindSuccess::class.java)
        assertEquals("home" to "typed secret 2", ap.ssid() to ap.pwd())
        assertTrue(ap.uid() in familyDeviceUids())
        assertTrue("Smart plug" in familyHomeDevices())
    }

    @Test
    fun aBindTheCloudKeepsRefusingEndsOnTheFailurePageWhenTheMinuteIsUp() {
        val ap = deviceOnItsAccessPoint()
        val begun = SystemClock.uptimeMillis()
        setUpOverTheAccessPoint()
        // The device reported itself and then dropped off its network: the cloud answers "not online".
        waitFor("the device's report") { ap.cloudDeviceId() != null }
        cloud.setDeviceOnline(ap.cloudDeviceId()!!, false)
        // Retried every 5 s until the set-up's 60 s are up, then the failure page by its route.
        awaitStart(ActivityNetBindFail::class.java, stepMs = 250)
        assertTrue("failed only when the minute was up", SystemClock.uptimeMillis() - begun >= 60_000)
        assertTrue(ap.uid() !in familyDeviceUids())
    }

    @Test
    fun aCellularDeviceIsBoundFromItsQrCode() {
        val qr = Gson().fromJson("""{"common":{"companyId":"","type":1},"payload":{"productId":"p-meter","mac":"A4C1380000D4","lineType":1}}""",
            QRShareBean::class.java)
        RouterRuler.getInstance().startHoneycombBindActivity(app, qr)
        started(HoneycombBindActivity::class.java)
        awaitStart(ActivityNetBindSuccess::class.java)
        assertTrue("0cb4b1b00f358d766c76176396b05a7c" in familyDeviceUids())
    }

    /** A device's manufacturer data as it waits to be set up: company id, product code, the MAC it advertises, not bound. */
    private fun manufacturer(code: String, mac: String) =
        byteArrayOf(14, 0xFF.toByte(), 0, 0) + code.toByteArray() + hex(mac.replace(":", "")) + byteArrayOf(1)

    @Test
    fun aBluetoothDeviceFoundNearbyIsBound() {
        val scan = scanFor(1, "Bluetooth tag")
        advertises("A4:C1:38:00:00:E5", manufacturer("T600", "A4:C1:38:00:00:E5"))
        pickFound(scan, "Bluetooth tag", 1, AddSingleBluetoothDeviceActivity::class.java)
        awaitStart(ActivityNetBindSuccess::class.java)
        assertTrue("83281a78134008a1d95a4517b1178a5e" in familyDeviceUids())
    }

    @Test
    fun theResetHelpLeftBeforeItsPictureHasComeLetsTheAppGoOn() {
        // Android ends the app on an exception its main thread leaves uncaught; here the test keeps it.
        val crashes = mutableListOf<Throwable>()
        val mainThread = Thread.currentThread()
        val handler = mainThread.uncaughtExceptionHandler
        mainThread.setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            bluetoothOn()
            pick(1, "Bluetooth tag")
            val intent = awaitStart(BluetoothResetActivity::class.java)
            val left = Robolectric.buildActivity(BluetoothResetActivity::class.java, intent).setup()
            // The help text has come and the picture is on its way: the user leaves at once.
            waitFor("the help") { left.get().findViewById<TextView>(R.id.text_tips).text.isNotEmpty() }
            left.pause().stop().destroy()
            // The product picked again: its help shows the picture.
            introShown(Robolectric.buildActivity(BluetoothResetActivity::class.java, intent).setup().also { opened.add(it) }.get())
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            mainThread.uncaughtExceptionHandler = handler
        }
    }

    @Test
    fun theBluetoothDevicesPickedTogetherAreAllBound() {
        val scan = scanFor(1, "Bluetooth tag")
        advertises("A4:C1:38:00:00:E5", manufacturer("T600", "A4:C1:38:00:00:E5"))
        advertises("A4:C1:38:00:00:E6", manufacturer("T600", "A4:C1:38:00:00:E6"))
        val batch = pickFound(scan, "Bluetooth tag", 2, AddBluetoothDeviceActivity::class.java)
        val operation = batch.findViewById<TextView>(R.id.text_operation)
        operation.performClick()
        batch.getMTitleBar().tv_right2.performClick()
        operation.performClick()
        waitFor("both binds") { batch.findViewById<TextView>(R.id.text_success_device_num).text == "2 of 2 devices added" }
        assertTrue(familyDeviceUids().containsAll(listOf("83281a78134008a1d95a4517b1178a5e", "bbcf1acd5feabe802f50c1c15ec7a29a")))
    }

    /** Bluetooth on and allowed; the BLE stack started on this test's application, as the app's start does. */
    private fun bluetoothOn() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        BleManager.instance().release()
        BleManager.instance().init(app)
    }

    /** A device in range advertising this record: the screen's scan hears it. */
    private fun advertises(mac: String, record: ByteArray) {
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        waitFor("the screen's scan") { BleManager.instance().isScaning && scanner.scanCallbacks.isNotEmpty() }
        scanner.scanCallbacks.toList().forEach {
            it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                ScanResult(adapter.getRemoteDevice(mac), ScanRecord.parseFromBytes(record), -50, 0))
        }
    }

    private fun hex(text: String) = ByteArray(text.length / 2) { text.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

    /** The family's mesh, as the device home starts it, and this node in range, not yet provisioned. */
    private fun familyMeshWith(node: StandInMeshNode): StandInMeshNode {
        AppSigMesh.instance().release()
        (app as MyApp).initCloud()
        var mesh: MeshEntity? = null
        TSmartApi.TSmartMesh().meshCreateOrGet("1", null, object : com.velrivik.tsmart.interfaces.HttpFormatCallback<MeshEntity>() {
            override fun onSuccess(task: IHttpBaseTask, data: MeshEntity) { mesh = data }
            override fun onFailure(task: IHttpBaseTask?, code: Int, message: String) = throw AssertionError(message)
        })
        waitFor("the family's mesh") { mesh != null }
        AppSigMesh.instance().initMeshInfo("1", mesh!!.meshId, mesh!!.netKey, mesh!!.appKey, mesh!!.unicastAddr.toInt(16))
        return node.powerOn().also { meshNode = it }
    }

    /** A mesh node's advertisement: the mesh provisioning service (0x1827) with its device UUID and OOB info. */
    private fun meshAdvert(uuid: String) = byteArrayOf(3, 3, 0x27, 0x18, 21, 0x16, 0x27, 0x18) + hex(uuid) + byteArrayOf(0, 0)

    @Test
    fun aMeshBulbFoundNearbyJoinsTheFamilysMeshAndIsBound() {
        val node = familyMeshWith(StandInMeshNode("A1:B2:C3:D4:E5:07", "00112233445566778899aabbccddee07", 1, "1.0.0", false, mapOf(1 to DataTypeEnum.BOOL)))
        val scan = scanFor(0, "Mesh bulb")
        val advert = meshAdvert("00112233445566778899aabbccddee07") + manufacturer("M200", "A1:B2:C3:D4:E5:07")
        advertises("A1:B2:C3:D4:E5:07", advert)
        pickFound(scan, "Mesh bulb", 1, AddSingleBluetoothDeviceActivity::class.java)
        advertises("A1:B2:C3:D4:E5:07", advert)
        awaitStart(ActivityNetBindSuccess::class.java)
        assertEquals(node.address(), familyDevices().single { it.productId == "p-bulb" }.unicastAddr)
    }

    @Test
    fun meshBulbsPickedTogetherJoinTheMeshWithTheAdvertisementsTheScanHandsOver() {
        val node = familyMeshWith(StandInMeshNode("A1:B2:C3:D4:E5:09", "00112233445566778899aabbccddee09", 1, "1.0.0", false, mapOf(1 to DataTypeEnum.BOOL)))
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        val found = BlePackageUtil.instance.parseScanRecord(
            BleDevice(adapter.getRemoteDevice("A1:B2:C3:D4:E5:09"), -50, meshAdvert("00112233445566778899aabbccddee09")))!!
        val product = Gson().fromJson("""{"id":"p-bulb","name":"Mesh bulb","productCode":"M200","lineType":12}""", TBProduct::class.java)
        // The scan screen's Intent, as Android hands it over: through a parcel.
        val parcel = Parcel.obtain()
        Intent(app, AddBluetoothDeviceActivity::class.java).putExtra("PRODUCT", product)
            .putExtra("DEVICE_LIST", arrayListOf(found)).writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val intent = Intent.CREATOR.createFromParcel(parcel).apply { setExtrasClassLoader(BleEntity::class.java.classLoader) }
        parcel.recycle()
        val batch = Robolectric.buildActivity(AddBluetoothDeviceActivity::class.java, intent).setup().also { opened.add(it) }.get()
        val operation = batch.findViewById<TextView>(R.id.text_operation)
        operation.performClick()
        batch.getMTitleBar().tv_right2.performClick()
        operation.performClick()
        waitFor("the bind") { batch.findViewById<TextView>(R.id.text_success_device_num).text == "1 of 1 devices added" }
        assertEquals(node.address(), familyDevices().single { it.productId == "p-bulb" }.unicastAddr)
    }

    @Test
    fun aWifiAndBluetoothDeviceIsGivenItsNetworkOverBleComesOnlineAndIsBound() {
        val mac = "A4:C1:38:00:00:F8"
        val device = BleWifiDevice("p-strip", "S700", mac).also { strip = it }
        val scan = scanFor(0, "Light strip")
        advertises(mac, device.advert())
        val first = pickFound(scan, "Light strip", 1, ActivityNetFirst::class.java)
        first.findViewById<InputLayoutView>(R.id.input_layout_account).text = "home"
        first.findViewById<InputLayoutView>(R.id.input_layout_password).text = "typed secret 3"
        waitFor("the next button") { first.findViewById<TextView>(R.id.text_next).isEnabled }
        first.findViewById<TextView>(R.id.text_next).performClick()
        val intent = awaitStart(AddSingleBluetoothDeviceActivity::class.java)
        Robolectric.buildActivity(AddSingleBluetoothDeviceActivity::class.java, intent).setup().also { opened.add(it) }
        advertises(mac, device.advert())
        // The screen connects to it; the device answers on that connection.
        waitFor("the screen's connection") { com.soldaren.blelib.base.BleManager.instance().gatt != null }
        val gatt = com.soldaren.blelib.base.BleManager.instance().gatt
        val radio = shadowOf(gatt)
        radio.setGattCallback(device.attach(gatt, radio.gattCallback))
        radio.addDiscoverableService(device.service())
        radio.notifyConnection(mac)
        awaitStart(ActivityNetBindSuccess::class.java, stepMs = 250)
        assertEquals("home" to "typed secret 3", device.ssid() to device.pwd())
        assertTrue("online on the broker", familyDevices().single { it.deviceUid == device.uid() }.isOnline)
    }

    @Test
    fun aDeviceAdvertisingNearbyIsListedAsItsCatalogueProductAndOpensItsSetUp() {
        val mac = "A4:C1:38:00:00:F8"
        bluetoothOn()
        // As the add-device page opens it from its title bar, with the devices it has heard so far (none).
        val intent = Intent(app, ScanBluetoothDeviceActivity::class.java).putExtra("ble_map", HashMap<String, BleEntity>())
        val scan = Robolectric.buildActivity(ScanBluetoothDeviceActivity::class.java, intent).setup().also { opened.add(it) }.get()
        advertises(mac, BleWifiDevice("p-strip", "S700", mac).advert())
        val rows = scan.findViewById<RecyclerView>(R.id.rv_ble_product)
        val row = { layOut(rows); (0 until rows.childCount).map { rows.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.text_product_name)?.text == "Light strip" } }
        waitFor("the strip's row") { row() != null }
        row()!!.performClick()
        val first = awaitStart(ActivityNetFirst::class.java)
        assertEquals("p-strip" to mac, first.getStringExtra("productId") to first.getStringExtra("mac"))
    }

    @Test
    fun aMeshGatewayJoinsTheMeshIsGivenItsNetworkOverTheMeshAndIsBound() {
        // Its Bluetooth address (where the mesh reaches it) and the Wi-Fi MAC it advertises (its uid's) differ.
        val node = familyMeshWith(StandInMeshNode("A1:B2:C3:D4:E5:0A", "00112233445566778899aabbccddee0a", 1, "1.0.0", true, emptyMap()))
        val wifiMac = "A4:C1:38:00:00:0A"
        val advert = meshAdvert("00112233445566778899aabbccddee0a") + manufacturer("G300", wifiMac)
        val scan = scanFor(0, "Mesh gateway")
        advertises("A1:B2:C3:D4:E5:0A", advert)
        val first = pickFound(scan, "Mesh gateway", 1, ActivityNetFirst::class.java)
        first.findViewById<InputLayoutView>(R.id.input_layout_account).text = "home"
        first.findViewById<InputLayoutView>(R.id.input_layout_password).text = "typed secret 4"
        waitFor("the next button") { first.findViewById<TextView>(R.id.text_next).isEnabled }
        first.findViewById<TextView>(R.id.text_next).performClick()
        val intent = awaitStart(AddSingleBluetoothDeviceActivity::class.java)
        Robolectric.buildActivity(AddSingleBluetoothDeviceActivity::class.java, intent).setup().also { opened.add(it) }
        advertises("A1:B2:C3:D4:E5:0A", advert)
        awaitStart(ActivityNetBindSuccess::class.java, stepMs = 250)
        val gateway = familyDevices().single { it.productId == "p-gateway" }
        assertEquals(MD5.encryptMD5("p-gateway" + wifiMac.lowercase()) to node.address(), gateway.deviceUid to gateway.unicastAddr)
    }
}
