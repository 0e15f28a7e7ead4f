/*
 * Runs the bike module's jobs end to end under Robolectric: each test calls start, which loads the
 * seed JSON from the test resources, lets the test rewrite it, starts StandInCloud with it, starts
 * the HTTP SDK and the device WebSocket and logs the rider in. Tests open activities through open
 * or host a fragment in a bare AppCompatActivity, act on views or view models, and poll with
 * waitFor, which idles the main looper in 10 ms steps. await blocks on one SDK callback and
 * rethrows a failure, and toast reads the latest toast's text. stop destroys every screen and
 * resets the BLE singletons before stopping the cloud, because those objects live on into the next
 * test.
 */
package com.velrivik.electriccarlib

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Intent
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.TextureMapView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.soldaren.blelib.BleDeviceManager
import com.soldaren.blelib.base.BleManager
import com.soldaren.blelib.utils.BleBaseUtil
import com.velrivik.commondialoglib.dialog.navigation.ChooseNavigationAppDialog
import com.velrivik.commoncustomviewlib.inputlayoutview.InputLayoutView
import com.velrivik.electriccarlib.adapter.CarShareAdapter
import com.velrivik.electriccarlib.ui.NavigationActivity
import com.velrivik.electriccarlib.ui.TravelTrajectoryActivity
import com.velrivik.electriccarlib.ui.car.AddNewBikeActivity
import com.velrivik.electriccarlib.ui.car.BikeControlFragment
import com.velrivik.electriccarlib.ui.fragment.MapFragment
import com.velrivik.electriccarlib.ui.records.RidingRecordsActivity
import com.velrivik.electriccarlib.ui.records.RidingRecordsFragment
import com.velrivik.electriccarlib.ui.setting.BikeDetailsActivity
import com.velrivik.electriccarlib.ui.setting.BikeImageActivity
import com.velrivik.electriccarlib.adapter.BikeImageAdapter
import com.velrivik.electriccarlib.ui.share.BikeShareActivity
import com.velrivik.electriccarlib.ui.share.ShareUserListActivity
import com.velrivik.httplib.TSmartCore
import com.velrivik.httplib.TSmartDevice
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.callback.HttpFormatCallback
import com.velrivik.httplib.constant.BikeAttributesEnum
import com.velrivik.httplib.constant.Environment
import com.velrivik.httplib.entity.BikeDetailEntity
import com.velrivik.httplib.entity.BikeEntity
import com.velrivik.httplib.entity.ShareUserEntity
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.lib.itv.TSAttribute
import com.velrivik.standin.bike.StandInBike
import com.velrivik.standin.host.AndroidCaStore
import com.velrivik.standin.server.StandInCloud
import com.velrivik.standin.server.startStandInCloud
import com.velrivik.websocketlib.DeviceWebSocket
import com.velrivik.websocketlib.constant.WSEnvironment
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The map tab and the bike screens, each job through its screens against the stand-in cloud and map. */
@RunWith(RobolectricTestRunner::class)
class BikeJobsTest {

    /**
     * Nullable so that stop still runs cleanly when start was never reached or threw before the
     * cloud was assigned.
     */
    private var cloud: StandInCloud? = null
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /** Starts the cloud (its seed changed by [tweak]) and the SDK, and logs the seed rider in. */
    private fun start(tweak: (JsonObject) -> Unit = {}) {
        // Parsed again on each start, so a tweak from one test never leaks into another; the !!
        // calls fail at once if the resource is missing.
        val seed = JsonParser.parseString(javaClass.classLoader!!.getResource("standin-seed.json")!!.readText()).asJsonObject
        tweak(seed)
        cloud = startStandInCloud(seed)
        // Set before the SDK and any screen start, so that location reads later in the test see
        // this fixed position.
        System.setProperty(AMapLocationClient.SETTING, "31.2330,121.4790")
        AndroidCaStore.install()
        TSmartCore.instance.init(app, Environment.DEVELOP, false)
        DeviceWebSocket.instance.init(app, WSEnvironment.DEVELOP)
        // Granted permissions and an enabled GPS provider let the screens ask for a location
        // without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // await rethrows a failed login, so start fails at once and does not time out later in the
        // test.
        assertEquals("Demo Rider", await<TSUser> { TSmartUser.instance.appLogin(null, "13800000001", "123456", false, it) }.nickName)
    }

    @After
    fun stop() {
        // the SDK's singletons outlive a test: screens left open would still hear the next one's bike
        screens.forEach { it.pause().stop().destroy() }
        // and the BLE ones its application and session key: the next test's app start opens them again
        BleManager.instance().release()
        BleDeviceManager.instance.setKeyAndIv(null, null)
        cloud?.stop()
    }

    /**
     * Declared below stop but filled in at construction, so it exists before any test runs.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    /**
     * The controller is added to screens before setup runs, so stop still destroys a screen whose
     * setup threw.
     */
    private fun <A : Activity> open(screen: Class<A>, intent: Intent? = null): A =
        Robolectric.buildActivity(screen, intent).also { screens.add(it) }.setup().get()

    /**
     * Gives up after 10 s of real time with an IllegalStateException. The condition is tested
     * first, so one that is already true returns without idling.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!what()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // the SDK hands its answers to the main looper 1 ms after they arrive
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /** The answer of one SDK call. */
    private inline fun <reified T> await(crossinline call: (HttpFormatCallback<T>) -> Unit): T {
        // A Result, not a nullable T, so that a success with null data still ends the wait and a
        // failure is carried to the caller.
        var result: Result<T>? = null
        call(object : HttpFormatCallback<T>() {
            override fun onSuccess(action: IHttpAction, data: T) { result = Result.success(data) }
            override fun onFail(action: IHttpAction, message: String?, code: Int) { result = Result.failure(Exception(message)) }
        })
        waitFor { result != null }
        // For a failure, getOrThrow throws the Exception made from the callback's message.
        return result!!.getOrThrow()
    }

    private fun bikes() = await<List<BikeEntity>> { TSmartDevice.instance.getMyBikeList(it) }
    private fun detail(id: String) = await<BikeDetailEntity> { TSmartDevice.instance.getBikeDetail(id, it) }

    /** The text of the last toast (SingleToast shows it 100 ms after it is asked for). */
    private fun toast(): String? {
        // A 200 ms advance covers the 100 ms delay. The text comes from the custom toast layout,
        // so this returns null when no toast was shown or its view lacks that TextView.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        return ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_common_toast_msg)?.text?.toString()
    }

    private fun <F : Fragment> host(fragment: F): F {
        // open puts the host activity in screens so that stop destroys it; commitNow attaches the
        // fragment at once, so requireView works on return.
        open(AppCompatActivity::class.java).supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /** Taps the row of [list] that shows [text]. */
    private fun tapRow(list: RecyclerView, text: String) {
        // Searches each row's view tree depth first for a TextView whose text matches exactly.
        fun shows(v: View): Boolean = v is TextView && v.text.toString() == text ||
                v is ViewGroup && (0 until v.childCount).any { shows(v.getChildAt(it)) }
        // Lays the list out at phone size so its rows are bound; first() throws
        // NoSuchElementException when no bound row matches.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        (0 until list.childCount).map { list.getChildAt(it) }.first { shows(it) }.performClick()
    }

    @Test
    fun mapShowsTheStationsAroundTheLocationWithTheCardAndTheNavigationChooser() {
        start()
        val tab = host(MapFragment())
        val map = tab.requireView().findViewById<TextureMapView>(R.id.map).map
        // The seed yields three station markers around the fixed location, with the camera at zoom
        // 16.
        waitFor { map.mapScreenMarkers.size == 3 }
        assertEquals(16f, map.cameraPosition.zoom)
        // Picks the marker by an exact comparison of its latitude.
        map.performMarkerClick(map.mapScreenMarkers.first { it.position.latitude == 31.2304 })
        val card = tab.getViewBinding()
        assertEquals(View.VISIBLE, card.layoutLocationMessage.visibility)
        assertEquals("Harbor Square Swap Station", card.tvShopName.text.toString())
        card.btnNavigation.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is ChooseNavigationAppDialog)
    }

    @Test
    fun bikeTabStartsTheBikeOverTheCloudAndShowsWhatTheSocketPushes() {
        start()
        val tab = host(BikeControlFragment())
        val view = tab.getViewBinding()
        // Also waits until one of the cloud's socket frames mentions the bike's IMEI, so that a
        // later push has somewhere to go.
        waitFor { view.tvDeviceName.text.toString() == "My Scooter" && cloud!!.socketFrames().any { "860000000000501" in it } }
        assertEquals(app.getString(R.string.car_slide_to_start), view.slideBg.text.toString())
        // Calls the slide listener directly in place of a drag gesture.
        view.slideStart.onSlideCompleteListener!!.onSlideComplete(view.slideStart)
        // The bike counts as started once the view model's attributes hold ACC with the signed
        // value 1.
        waitFor { tab.getVm().myBikeAttributesLiveData.value?.values?.any { it.i == BikeAttributesEnum.ACC.index && it.asSignedInt == 1 } == true }
        assertEquals(app.getString(R.string.car_slide_to_stop), view.slideBg.text.toString())
        // Pushes a PACK_SOC of 55 for this IMEI over the socket; the tab shows it as a percentage.
        cloud!!.pushDevice("860000000000501", 0x81, mapOf(BikeAttributesEnum.PACK_SOC.index to 55))
        waitFor { view.tvBatteryVol.text.toString() == "55%" }
    }

    @Test
    fun phoneIsPairedAsTheBikesKeyThenOpensTheSeatOverBle() {
        start()
        val mac = "A1:B2:C3:D4:E5:01"
        // The bike's seat lock starts at 0; the last wait checks that it turns to 1.
        val bike = StandInBike("10010001", "A1B2C3D4E501", listOf(TSAttribute.newByteAttribute(BikeAttributesEnum.SEAT_LOCK.index, 0)))
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_ADMIN)
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        shadowOf(adapter).setEnabled(true)
        // Gives the remote device the name that the tab's scan looks for.
        shadowOf(adapter.getRemoteDevice(mac)).setName("EB-501")
        val tab = host(BikeControlFragment())
        // the tab looks for the bike by its key name; the bike advertises its product id and MAC
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        waitFor { scanner.scanCallbacks.isNotEmpty() }
        val advert = byteArrayOf(13, 0xFF.toByte(), 0, 0) + BleBaseUtil.getHexData("10010001") + BleBaseUtil.getHexData("A1B2C3D4E501")
        scanner.scanCallbacks.first().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
            ScanResult(adapter.getRemoteDevice(mac), ScanRecord.parseFromBytes(advert), -50, 0))
        // A scan result leads BleManager to open a GATT connection; the test waits for it before
        // connecting the bike to the shadow radio.
        waitFor { BleManager.instance().gatt != null }
        val radio = shadowOf(BleManager.instance().gatt)
        // The bike wraps the app's GATT callback so that it answers the app's writes; its service
        // is added before the connection is reported, so discovery finds it.
        radio.setGattCallback(bike.attach(BleManager.instance().gatt, radio.gattCallback))
        radio.addDiscoverableService(bike.service())
        radio.notifyConnection(mac)
        // Both sides must agree: the bike has authenticated the phone and the view model reports
        // the link as connected.
        waitFor { bike.isAuthenticated && tab.getVm().bleConnectStatusLiveData.value == true }

        tapRow(tab.getViewBinding().rcvButton, app.getString(R.string.car_bt_key))
        // Confirms the pairing dialog that the key button opens.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.text_confirm).performClick()
        waitFor { bike.isPaired }
        assertEquals(app.getString(R.string.car_pair_key_step_4), toast())
        tapRow(tab.getViewBinding().rcvButton, app.getString(R.string.car_open_sit_trunk))
        waitFor { bike.attribute(BikeAttributesEnum.SEAT_LOCK.index).asSignedInt == 1 }
    }

    @Test
    fun bikeIsAddedByItsImeiThenGivenItsModel() {
        start()
        val add = open(AddNewBikeActivity::class.java)
        // An unknown code comes first and must only raise the error toast.
        add.getViewBinding().inputDeviceCode.text = "860000000009999"
        add.getViewBinding().btnSave.performClick()
        waitFor { toast() == "No bike with this code" }
        add.getViewBinding().inputDeviceCode.text = "860000000000502"
        add.getViewBinding().btnSave.performClick()
        waitFor { add.isFinishing }
        // Adding finishes this screen and queues the model screen with the new bike's id as an
        // extra.
        val next = shadowOf(add).nextStartedActivity
        assertEquals("502", next.getStringExtra("id"))
        val image = open(BikeImageActivity::class.java, next)
        // Waits for the three models, then picks one through the adapter instead of a tap.
        waitFor { image.getListAdapter().itemCount == 3 }
        (image.getListAdapter() as BikeImageAdapter).setCurrentModel("bm3")
        image.findViewById<View>(R.id.btn_save).performClick()
        waitFor { toast() == app.getString(R.string.common_operation_success) }
        // Reads the bike back from the cloud to check that the chosen model was saved.
        assertEquals("Sport Scooter", detail("502").modelName)
    }

    @Test
    fun bikeIsRenamedThenUnbound() {
        start()
        val details = open(BikeDetailsActivity::class.java,
            Intent(app, BikeDetailsActivity::class.java).putExtra("bike", detail("501")))
        details.getViewBinding().itemCarName.performClick()
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<InputLayoutView>(R.id.input_content).text = "Blue"
        input.findViewById<View>(R.id.text_confirm).performClick()
        waitFor { toast() == app.getString(R.string.common_modify_success) }
        // bikes()[0] assumes that the seed rider owns this bike alone; the final empty check
        // relies on the same thing.
        assertEquals("Blue", bikes()[0].name)
        details.getViewBinding().btnUnbind.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_content2).performClick()
        waitFor { details.isFinishing }
        assertEquals(app.getString(R.string.car_unbind_success), toast())
        assertTrue(bikes().isEmpty())
    }

    @Test
    fun bikeIsSharedTheRightsChangeAndASixthUserIsRefused() {
        start()
        val list = open(ShareUserListActivity::class.java,
            Intent(app, ShareUserListActivity::class.java).putExtra("id", "501"))
        list.findViewById<View>(R.id.btn_add).performClick()
        val share = open(BikeShareActivity::class.java, shadowOf(list).nextStartedActivity)
        share.getViewBinding().inputLayoutAccount.input.setText("friend@example.com")
        share.getViewBinding().btnConfirm.performClick()
        waitFor { share.isFinishing }
        val user = await<List<ShareUserEntity>> { TSmartDevice.instance.getShareUserList("501", it) }.single()
        // A new share user starts with rights 1 to 4.
        assertEquals("1,2,3,4", user.authList)

        val edit = open(BikeShareActivity::class.java, Intent(app, BikeShareActivity::class.java)
            .putExtra("id", "501").putExtra("user", user))
        // Tapping right 5 adds it to the rights the user already holds.
        tapRow(edit.getViewBinding().rcvAuthList, app.getString(R.string.car_auth_5))
        edit.getViewBinding().btnConfirm.performClick()
        waitFor { edit.isFinishing }
        assertEquals("1,2,3,4,5", await<List<ShareUserEntity>> { TSmartDevice.instance.getShareUserList("501", it) }[0].authList)

        (list.getListAdapter() as CarShareAdapter).updateList(List(5) { ShareUserEntity() })
        list.findViewById<View>(R.id.btn_add).performClick()
        assertEquals(app.getString(R.string.car_share_max_tips), toast())
        // Earlier reads of nextStartedActivity emptied the queue, so a null here means the add tap
        // launched nothing.
        assertNull(shadowOf(list).nextStartedActivity)
    }

    @Test
    fun aTapOnAnAlwaysGrantedRightDoesNotDropIt() {
        start()
        val share = open(BikeShareActivity::class.java, Intent(app, BikeShareActivity::class.java).putExtra("id", "501"))
        // Right 1 is tapped first; the saved rights must still be the same four.
        tapRow(share.getViewBinding().rcvAuthList, app.getString(R.string.car_auth_1))
        share.getViewBinding().inputLayoutAccount.input.setText("friend@example.com")
        share.getViewBinding().btnConfirm.performClick()
        waitFor { share.isFinishing }
        assertEquals("1,2,3,4", await<List<ShareUserEntity>> { TSmartDevice.instance.getShareUserList("501", it) }.single().authList)
    }

    @Test
    fun monthOfRidesListsTheTripsAndOneShowsItsTrajectory() {
        // Sets every seeded trip's hoursAgo to 0, so all of them fall in the month the screen
        // opens on.
        start { seed -> seed.getAsJsonArray("trips").forEach { it.asJsonObject.addProperty("hoursAgo", 0) } }
        val records = open(RidingRecordsActivity::class.java,
            Intent(app, RidingRecordsActivity::class.java).putExtra("id", "501"))
        val month = records.supportFragmentManager.findFragmentByTag("f23") as RidingRecordsFragment
        // one date heading and the two trips of that day
        waitFor { month.getListAdapter().itemCount == 3 }
        // Idles once more so that the rows are bound before tapRow lays the list out.
        ShadowLooper.idleMainLooper()
        // Finds the trip row by its distance text.
        tapRow(month.requireView().findViewById(R.id.xrv_list_content_container), "8.40")
        val trip = open(TravelTrajectoryActivity::class.java, shadowOf(records).nextStartedActivity)
        val map = trip.findViewById<TextureMapView>(R.id.map).map
        waitFor { map.polylines.size == 1 }
        // The trip's track arrives as one polyline of four points.
        assertEquals(4, map.polylines[0].points.size)
        assertEquals("8.40", trip.getViewBinding().tvTrajectoryDistance.text.toString())
    }

    @Test
    fun navigationShowsTheWayToTheBikeAndAnOfflineBikeIsNotCalled() {
        start()
        // online is changed only on the local copy passed to the screen; the cloud's bike is left
        // as it was.
        val bike = detail("501").apply { online = 0 }
        val navigation = open(NavigationActivity::class.java, Intent(app, NavigationActivity::class.java)
            .putExtra("bike", bike).putExtra("latitude", 31.2412).putExtra("longitude", 121.4901))
        waitFor { navigation.getViewBinding().tvDistance.text.isNotEmpty() }
        // The text joins the prefix, the distance for the coordinates passed as extras, and the km
        // unit.
        assertEquals(app.getString(R.string.car_distance_tips) + "1.39" + app.getString(R.string.car_unit_km),
            navigation.getViewBinding().tvDistance.text.toString())
        navigation.getViewBinding().btnFindCarWhistle.performClick()
        // With the bike offline, the whistle tap only shows the offline toast.
        assertEquals(app.getString(R.string.car_device_control_offline), toast())
    }
}
