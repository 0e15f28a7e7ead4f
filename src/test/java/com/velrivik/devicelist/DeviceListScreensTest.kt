/*
 * Each test starts the cloud server before anything else, then logs in through the SDK or the
 * login screens. It opens screens by route and builds the activity from the intent that the route
 * started. It acts on views, then waits, by stepping the main looper and sleeping, until the
 * screen or the cloud shows the result. Where it can, a test checks the outcome twice: on screen,
 * and by asking the cloud again through sdk. Activities, login state, sticky events and the server
 * are released in tearDown, so each test begins logged out against a newly started server.
 */
package com.velrivik.devicelist

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Environment
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.velrivik.base.BaseListFragment
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.FileUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.base.views.itemtouch.IItemTouchHelperAdapter
import com.velrivik.commoncustomviewlib.inputlayoutview.InputLayoutView
import com.velrivik.commondialoglib.dialog.tips.CommonTipBottomDialog
import com.velrivik.devicelist.ui.FragmentDevice
import com.velrivik.devicelist.ui.device.FragmentFamilyDeviceList
import com.velrivik.devicelist.ui.device.FragmentFamilyRoom
import com.velrivik.devicelist.ui.device.RoomDeviceListActivity
import com.velrivik.devicelist.ui.more.ActivityFirmwareUpdate
import com.velrivik.devicelist.ui.more.ActivityMore
import com.velrivik.devicelist.ui.scan.ActivityScanFail
import com.velrivik.devicelist.ui.scan.ActivityScanQr
import com.velrivik.devicelist.ui.scan.ActivityScanSuccess
import com.velrivik.httplib.TSmartCore
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.callback.HttpFormatCallback
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.standin.host.AndroidCaStore
import com.velrivik.standin.server.StandInCloud
import com.velrivik.standin.server.startStandInCloud
import com.velrivik.tsmart.AppSigMesh
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.devicelist.R
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.tsmart.interfaces.TSmartEnvironment
import com.velrivik.tsmart.user.ui.loginregister.ActivityLogin
import com.velrivik.userlib.ui.loginregister.ActivityLoginDetails
import org.greenrobot.eventbus.EventBus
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The family-B device list on the stand-in cloud and its broker: the family home (FragmentDevice, which no screen of
 * the program hosts, so the test hosts it), the room device list, the device "more" page, the firmware update and
 * the QR scan, each started by its route as the host starts it.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceListScreensTest {
    /**
     * Started in setUp for each test and stopped in tearDown; the isInitialized check covers a
     * setUp that failed before it was assigned.
     */
    private lateinit var cloud: StandInCloud
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Each controller built by this test, in opening order, so that tearDown can close the newest
     * first.
     */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        AndroidCaStore.install()
        cloud = startStandInCloud()
    }

    @After
    fun tearDown() {
        // The shared dialog is dismissed first, so that no dialog outlives the activities
        // destroyed next.
        DialogUtil.dismissDialog()
        // Newest first, as a back stack would end. runCatching lets the rest close even when one
        // controller was already destroyed by the test or throws.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // The login is process-wide, so it is cleared to keep the next test from starting logged
        // in.
        TSmartCore.instance.clearLoginInfo()
        // Sticky events would otherwise reach the subscribers of the next test.
        EventBus.getDefault().removeAllStickyEvents()
        if (::cloud.isInitialized) cloud.stop()
    }

    /**
     * Polls up to 500 times. Each round moves the main looper's clock 50 ms and runs what is due,
     * checks the condition, then sleeps 20 ms of real time so network threads can answer. The
     * limit is 25 s of looper time and at least 10 s of real time, after which the named wait
     * fails.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(500) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Logs in through the SDK with the password that every account here uses; a failure becomes an
     * assertion error.
     */
    private fun login(account: String) {
        var user: TSUser? = null
        TSmartUser.instance.appLogin(null, account, "123456", false, object : HttpFormatCallback<TSUser>() {
            override fun onSuccess(action: IHttpAction, data: TSUser?) { user = data }
            override fun onFail(action: IHttpAction, message: String?, code: Int) = throw AssertionError(message)
        })
        waitFor("login") { user != null }
        // Screens read the current family, so the login counts as done only once the SDK has set
        // it.
        waitFor("the current family") { TSmartApi.TSmartFamily().currentFamily != null }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> started(): T {
        // nextStartedActivity removes the intent it returns, so each call takes the next route in
        // order.
        val intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("nothing started")
        // T must match the started class; the cast is unchecked, so a mismatch only shows where
        // the caller uses the result.
        val cls = Class.forName(intent.component!!.className) as Class<T>
        // setup runs create, start, resume and visible; the controller is recorded for tearDown.
        return Robolectric.buildActivity(cls, intent).setup().also { opened.add(it) }.get()
    }

    /**
     * Reads the message from the toast's custom layout; null when there is no toast or no such
     * view.
     */
    private fun toast(): String? = ShadowToast.getLatestToast()?.view
        ?.findViewById<TextView>(R.id.tv_common_toast_msg)?.text?.toString()

    /**
     * Reified so that the callback carries the real type T. It uses the SDK's own callback type,
     * not the httplib one that login uses. A failure becomes an assertion error, and the wait ends
     * only on a non-null result.
     */
    private inline fun <reified T> sdk(call: (com.velrivik.tsmart.interfaces.HttpFormatCallback<T>) -> Unit): T {
        var result: T? = null
        call(object : com.velrivik.tsmart.interfaces.HttpFormatCallback<T>() {
            override fun onSuccess(task: IHttpBaseTask, data: T) { result = data }
            override fun onFailure(task: IHttpBaseTask?, code: Int, message: String) = throw AssertionError(message)
        })
        waitFor("the cloud's answer") { result != null }
        return result!!
    }

    /**
     * Family "1": a null room id lists the whole family, and a room id lists only that room's
     * devices.
     */
    private fun familyDevices(roomId: String? = null): List<TBDevice> =
        sdk { TSmartApi.TSmartDevice().getFamilyDeviceList_224("1", roomId, null, it) }

    /**
     * The user's families; the tests below treat an entry with flag 2 as an invitation not yet
     * accepted.
     */
    private fun families(): List<FamilyEntity> = sdk { TSmartApi.TSmartFamily().getFamilyList(it) }

    /** The rows of a list under root, laid out, by the text of the view with this id. */
    private fun rows(root: View, id: Int): Map<String, View> = rowsOf(root.findViewById(R.id.xrv_list_content_container), id)

    private fun rowsOf(list: RecyclerView, id: Int): Map<String, View> {
        // Measured and laid out at 1080 by 4000, so that every row of these short lists is
        // attached.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Rows without a view of that id are skipped; if two rows share a text, toMap keeps the
        // later one.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .mapNotNull { row -> row.findViewById<TextView>(id)?.text?.toString()?.let { it to row } }.toMap()
    }

    private fun confirmInput(text: String) {
        // Takes the input dialog opened last, fills its InputLayoutView, then confirms.
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<InputLayoutView>(R.id.input_content).text = text
        input.findViewById<TextView>(R.id.text_confirm).performClick()
    }

    /** The family home on a host screen, as the program would show it. */
    private fun familyHome(): Pair<ActivityController<FragmentActivity>, FragmentDevice> {
        // Recorded in opened, so tearDown destroys it.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { opened.add(it) }
        val home = FragmentDevice()
        // commitNow adds the fragment at once, so its view and its child fragments exist on
        // return.
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        return host to home
    }

    /** The family home with its devices listed, as the user sees it before opening a device's pages. */
    private fun familyHomeDevices(): Set<String> {
        val (_, home) = familyHome()
        // single fails unless the home holds exactly one device list fragment.
        val list = home.childFragmentManager.fragments.filterIsInstance<FragmentFamilyDeviceList>().single().requireView()
        // Waits until at least one named row is laid out; the returned keys are the names shown.
        waitFor("the family's devices") { rows(list, R.id.tv_device_list_device_name).isNotEmpty() }
        return rows(list, R.id.tv_device_list_device_name).keys
    }

    @Test
    fun afterALoginOnTheLoginScreenTheFamilyHomeShowsTheUsersFamilyAndItsDevices() {
        // The route starts the login screen, and started builds it from that intent.
        RouterRuler.getInstance().startLoginActivity(app)
        // The first screen's button leads to the detailed login form.
        started<ActivityLogin>().findViewById<View>(R.id.btn_login).performClick()
        val details = started<ActivityLoginDetails>()
        details.getViewBinding().inputLayoutAccount.setText("13800000001")
        details.getViewBinding().inputLayoutPassword.setText("123456")
        details.getViewBinding().cbPolicy.isChecked = true
        details.getViewBinding().btnLogin.performClick()
        // The form finishes itself once the login succeeds.
        waitFor("the login") { details.isFinishing }
        waitFor("the current family") { TSmartApi.TSmartFamily().currentFamily != null }
        assertEquals(setOf("Living room lamp", "Desk plug", "Robot vacuum"), familyHomeDevices())
        // familyHomeDevices added its host last, so opened.last() is the family home's activity.
        assertEquals("My Home", opened.last().get().findViewById<TextView>(R.id.text_title).text)
    }

    @Test
    fun theFamilyHomeShowsTheFamilyItsWeatherPlaceAndTabsAndAcceptsAnInvitation() {
        login("13800000001")
        val (host, home) = familyHome()
        val root = home.requireView()
        waitFor("the family") { root.findViewById<TextView>(R.id.text_title).text == "My Home" }
        val tabs = root.findViewById<TabLayout>(R.id.tabLayout_device_list)
        // Three tabs, in this order.
        assertEquals(listOf("Devices", "Rooms", "Groups"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The weather line ends with the degree sign once the weather answer has arrived.
        waitFor("the weather") { root.findViewById<TextView>(R.id.tv_temp_value).text.endsWith("℃") }
        waitFor("the family's place") { root.findViewById<TextView>(R.id.tv_location).text.isNotEmpty() }
        val rooms = home.childFragmentManager.fragments.filterIsInstance<FragmentFamilyRoom>().single()
        waitFor("the rooms") { rows(rooms.requireView(), R.id.text_room_name).keys == setOf("Living room", "Bedroom") }

        // The invited friend (with a family of their own) accepts the invitation in the family list, then
        // switches to My Home.
        host.pause().stop().destroy()
        TSmartCore.instance.clearLoginInfo()
        login("friend@example.com")
        val (_, friendsHome) = familyHome()
        val title = friendsHome.requireView().findViewById<TextView>(R.id.text_title)
        // Two entries: the friend's own family and the invitation to My Home.
        waitFor("the invitation in the list") { friendsHome.getVm().familyListLiveData.value?.size == 2 }
        // The friend's own family stays current until another one is chosen.
        assertEquals("Friend's Home", title.text)
        // Each call taps the title to open the family popup and reads its rows anew, since the
        // list changes after joining.
        val familyRows = {
            title.performClick()
            ShadowLooper.idleMainLooper()
            rowsOf(shadowOf(app).latestPopupWindow.contentView.findViewById(R.id.rv_device_list), R.id.text_family_name)
        }
        // A tap on a family with a pending invitation shows the invitation dialog instead of
        // switching to it.
        familyRows().getValue("My Home").performClick()
        waitFor("the invitation dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.text_confirm).performClick()
        // Joining is complete when no family in the list still has flag 2.
        waitFor("the joined family") { friendsHome.getVm().familyListLiveData.value?.none { it.flag == 2 } == true }
        // Now the same tap switches to the family.
        familyRows().getValue("My Home").performClick()
        waitFor("My Home chosen") { title.text == "My Home" }
        // The SDK's current family follows the choice.
        assertEquals("1", TSmartApi.TSmartFamily().currentFamily.id)
    }

    @Test
    fun aFirstTapOnABluetoothDeviceLeavesTheLocationDialogWhoseButtonAsksForThePermission() {
        login("13800000001")
        // Binds a device to family 1 through the SDK before the home opens, so the list loads it
        // with the rest.
        sdk<JsonObject> { TSmartApi.TSmartDevice().familyDeviceBind("1", null, "83281a78134008a1d95a4517b1178a5e", null, null, null, it) }
        val (host, home) = familyHome()
        val list = home.childFragmentManager.fragments.filterIsInstance<FragmentFamilyDeviceList>().single().requireView()
        waitFor("the Bluetooth tag") { rows(list, R.id.tv_device_list_device_name).containsKey("Bluetooth tag") }
        rows(list, R.id.tv_device_list_device_name).getValue("Bluetooth tag").performClick()
        // The tap shows a bottom tip dialog instead of opening the device.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("${dialog?.javaClass?.simpleName} on screen", dialog is CommonTipBottomDialog && dialog.isShowing)
        // The request is read from the host activity's shadow after text_cancel is clicked.
        dialog.findViewById<TextView>(R.id.text_cancel).performClick()
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(host.get()).lastRequestedPermission?.requestedPermissions?.first())
    }

    /** The room's device list, opened from the room tab of the family home. */
    private fun roomDevices(): RoomDeviceListActivity {
        val (host, home) = familyHome()
        val rooms = home.childFragmentManager.fragments.filterIsInstance<FragmentFamilyRoom>().single()
        waitFor("the rooms") { rows(rooms.requireView(), R.id.text_room_name).containsKey("Living room") }
        // The tap goes to the row's icon, which opens the room's device list.
        rows(rooms.requireView(), R.id.text_room_name).getValue("Living room").findViewById<View>(R.id.image_icon).performClick()
        host.pause() // as the system pauses the home under the room's screen
        return started()
    }

    private fun deviceList(screen: FragmentActivity) =
        screen.supportFragmentManager.fragments.filterIsInstance<FragmentFamilyDeviceList>().single()

    @Test
    fun theDeviceListShowsOnlineStateAndSwitchesADeviceOverMqtt() {
        login("13800000001")
        val screen = roomDevices()
        val list = deviceList(screen).requireView()
        // The living room holds only the lamp and the plug.
        waitFor("the room's devices") { rows(list, R.id.tv_device_list_device_name).keys == setOf("Living room lamp", "Desk plug") }
        // Rows are looked up again on each read, since rebinding can replace the row views.
        val status = { name: String -> rows(list, R.id.tv_device_list_device_name).getValue(name)
            .findViewById<TextView>(R.id.tv_device_list_device_status).text.toString() }
        waitFor("the plug online") { status("Desk plug") == "Online" }

        // Device h2 is the plug; the cloud marks it offline while the screen stays open.
        cloud.setDeviceOnline("h2", false)
        waitFor("the plug offline") { status("Desk plug") == "Offline" }

        // The lamp is on: its quick switch turns it off through the broker, and the device's report shows it off.
        val switch = { rows(list, R.id.tv_device_list_device_name).getValue("Living room lamp").findViewById<View>(R.id.image_onoff) }
        // Selected means switched on.
        assertTrue(switch().isSelected)
        switch().performClick()
        waitFor("the lamp's report") { !switch().isSelected }
        // The data point stored in the cloud agrees with the screen.
        assertEquals(false, familyDevices().first { it.deviceId == "h1" }.getDataPoint("switch").asBoolean)
    }

    @Test
    fun aDraggedOrderIsSavedAndADeviceIsRenamedThenDeleted() {
        login("13800000001")
        val screen = roomDevices()
        val list = deviceList(screen).requireView()
        waitFor("the room's devices") { rows(list, R.id.tv_device_list_device_name).size == 2 }
        // Room 11 is the living room; the cloud lists its devices in their saved order, with the
        // lamp h1 first.
        assertEquals(listOf("h1", "h2"), familyDevices("11").map { it.deviceId })

        // A long press starts the operation mode; the lamp is dragged after the plug and the order is saved.
        rows(list, R.id.tv_device_list_device_name).getValue("Living room lamp").performLongClick()
        ShadowLooper.idleMainLooper()
        // The long press shows the top bar of the operation mode.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_device_top).visibility)
        val recycler = list.findViewById<RecyclerView>(R.id.xrv_list_content_container)
        val position = { name: String -> recycler.getChildViewHolder(rows(list, R.id.tv_device_list_device_name).getValue(name)).adapterPosition }
        // What ItemTouchHelper does when a row is dragged onto another: the list's adapter moves it.
        val adapter = BaseListFragment::class.java.getDeclaredField("listAdapter").apply { isAccessible = true }.get(deviceList(screen))
        // With two rows, moving the lamp's position onto the plug's swaps them; onItemMove returns
        // true here.
        assertTrue((adapter as IItemTouchHelperAdapter).onItemMove(position("Living room lamp"), position("Desk plug")))
        // text_complete sends the new order, and the toast Done marks the save.
        screen.findViewById<TextView>(R.id.text_complete).performClick()
        waitFor("the saved order") { toast() == "Done" }
        // The cloud now lists the plug first.
        assertEquals(listOf("h2", "h1"), familyDevices("11").map { it.deviceId })

        // Rename: one device selected, the name typed in the dialog goes to the cloud.
        waitFor("the reloaded list") { rows(list, R.id.tv_device_list_device_name).size == 2 }
        rows(list, R.id.tv_device_list_device_name).getValue("Desk plug").performLongClick()
        ShadowLooper.idleMainLooper()
        // With one device selected, rename opens the input dialog that confirmInput fills.
        screen.findViewById<TextView>(R.id.text_rename).performClick()
        confirmInput("Reading plug")
        waitFor("the new name") { rows(list, R.id.tv_device_list_device_name).containsKey("Reading plug") }
        assertEquals("Reading plug", familyDevices().first { it.deviceId == "h2" }.deviceName)

        // Delete: the bottom dialog's confirmation unbinds the device.
        rows(list, R.id.tv_device_list_device_name).getValue("Reading plug").performLongClick()
        ShadowLooper.idleMainLooper()
        screen.findViewById<TextView>(R.id.text_delete).performClick()
        // tv_content2 is the bottom dialog's confirming entry.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_content2).performClick()
        waitFor("the device gone") { rows(list, R.id.tv_device_list_device_name).keys == setOf("Living room lamp") }
        // h4 lies outside this room, so it stays in the family while the room shows only the lamp.
        assertEquals(setOf("h1", "h4"), familyDevices().map { it.deviceId }.toSet())
    }

    @Test
    fun theMorePageRenamesFindsTheNewFirmwareAndTheUpdateRunsToItsResult() {
        login("13800000001")
        // The family home opens first, so the devices and the current family are loaded before the
        // page is routed to.
        familyHomeDevices()
        RouterRuler.getInstance().startMoreActivity(app, "h1")
        val more = started<ActivityMore>()
        val update = more.findViewById<TextView>(R.id.tv_more_device_update)
        // The page asks about firmware on opening; this text appears once a newer version is
        // known.
        waitFor("the version check") { update.text == "New version found" }

        more.findViewById<TextView>(R.id.tv_more_device_name_bg).performClick()
        confirmInput("Reading lamp")
        waitFor("the new name") { more.findViewById<TextView>(R.id.tv_more_device_name).text == "Reading lamp" }
        assertEquals("Reading lamp", familyDevices().first { it.deviceId == "h1" }.deviceName)

        // The update page: the cloud's task runs on the stand-in device, which reports it done over MQTT.
        val meshListeners = meshListeners()
        more.findViewById<TextView>(R.id.tv_more_device_update_bg).performClick()
        val firmware = started<ActivityFirmwareUpdate>()
        waitFor("the new version") { firmware.findViewById<View>(R.id.cl_new_version_info).visibility == View.VISIBLE }
        firmware.findViewById<View>(R.id.cl_update).performClick()
        try {
            // On a time-out, the failure message carries the page's status text, the last toast
            // and the device state.
            waitFor("the update's result") { toast() == "Update finished" }
        } catch (e: AssertionError) {
            throw AssertionError("update: ${firmware.findViewById<TextView>(R.id.text_update).text}, toast ${toast()}, " +
                "device ${firmware.getVm().mTBDevice?.deviceId} online ${firmware.getVm().mTBDevice?.isOnline}", e)
        }
        // The page finishes itself after the update's result.
        assertTrue(firmware.isFinishing)
        // The page's end releases its mesh listener.
        opened.removeAt(opened.lastIndex).pause().stop().destroy()
        assertEquals(meshListeners, meshListeners())
    }

    /**
     * Reads the size of the private listener list on the AppSigMesh singleton by reflection.
     */
    private fun meshListeners() = (AppSigMesh::class.java.getDeclaredField("mMeshOnlineStatusListeners")
        .apply { isAccessible = true }.get(AppSigMesh.instance()) as List<*>).size

    @Test
    fun theMorePageDeletesTheDeviceAndGoesHome() {
        login("13800000001")
        familyHomeDevices()
        RouterRuler.getInstance().startMoreActivity(app, "h2")
        val more = started<ActivityMore>()
        more.findViewById<TextView>(R.id.tv_more_delete_device).performClick()
        // Confirms the delete in the bottom dialog.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_content2).performClick()
        // peek leaves the intent in place; the route is matched by the home page's class name.
        waitFor("the home route") { shadowOf(app).peekNextStartedActivity()?.component?.className == "com.velrivik.tsmart.ui.HomePageActivity" }
        // h2 is gone from the family.
        assertEquals(listOf("h1", "h4"), familyDevices().map { it.deviceId })
    }

    private fun scan(text: String): ActivityScanQr {
        RouterRuler.getInstance().startScanQRActivity(app)
        val scanner = started<ActivityScanQr>()
        // The text is handed to the scanner's result callback as a decoded QR code, with no
        // camera.
        scanner.onScanResultCallback(Result(text, null, null, BarcodeFormat.QR_CODE))
        return scanner
    }

    /**
     * Encodes the JSON's bytes as one line of Base64, the form that scanned share codes take.
     */
    private fun shareCode(json: String) = Base64.encodeToString(json.toByteArray(), Base64.NO_WRAP)

    @Test
    fun aFamilyCodeScannedJoinsTheFamily() {
        login("13800000001")
        // The cloud's share code for family 1, fetched as the inviting user.
        val code = sdk<String> { TSmartApi.TSmartFamily().familyQrCodeGet("1", 1, it) }
        // The friend scans the code, so the first user's login is cleared first.
        TSmartCore.instance.clearLoginInfo()
        login("friend@example.com")
        scan(code)
        val result = started<ActivityScanSuccess>()
        assertEquals("Demo Rider invites you to join the family My Home", result.findViewById<TextView>(R.id.tv_login_on_tv).text)
        // The button sends the join, and the toast confirms it.
        result.findViewById<View>(R.id.btn_login_on_tv).performClick()
        waitFor("the joined family") { toast() == "You have joined the family" }
        // Family 1 is now listed for the friend without flag 2.
        assertTrue(families().any { it.id == "1" && it.flag != 2 })
    }

    @Test
    fun anUnknownCodeOpensTheFailureScreen() {
        login("13800000001")
        // Any other text goes straight to the failure screen and is shown as scanned.
        scan("not a share code")
        val fail = started<ActivityScanFail>()
        assertEquals("not a share code", fail.findViewById<TextView>(R.id.tv_qr_error).text)
    }

    /** The share code's rules: Base64 JSON of this company; types 2 and 3 need an invitation. */
    @Test
    fun shareCodesOfAnotherCompanyOrWithoutInvitationAreRefused() {
        login("13800000001")
        val company = TSmartEnvironment.getCompanyId()
        // Refused in turn: a different company id, no inviteId, and type 9.
        for (json in listOf("""{"common":{"companyId":"$company-other","type":3},"payload":{"inviteId":"21"}}""",
                            """{"common":{"companyId":"$company","type":3},"payload":{}}""",
                            """{"common":{"companyId":"$company","type":9},"payload":{"inviteId":"21"}}""")) {
            scan(shareCode(json))
            // started consumed the scanner's own intent, so the next started intent is the result
            // screen.
            assertEquals(ActivityScanFail::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
        // Type 2 with an inviteId passes.
        scan(shareCode("""{"common":{"companyId":"$company","type":2},"payload":{"inviteId":"7"}}"""))
        assertEquals(ActivityScanSuccess::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /** Base64 text in braces that is no JSON is an unknown code: the failure screen shows it. */
    @Test
    fun aBase64CodeInBracesThatIsNoJsonOpensTheFailureScreen() {
        val code = shareCode("{not json}")
        // This test and the next two run without logging in.
        scan(code)
        assertEquals(code, started<ActivityScanFail>().findViewById<TextView>(R.id.tv_qr_error).text)
    }

    /** Base64 of a blank is an unknown code: the failure screen shows it. */
    @Test
    fun aBase64CodeOfABlankOpensTheFailureScreen() {
        val code = shareCode(" ")
        scan(code)
        assertEquals(code, started<ActivityScanFail>().findViewById<TextView>(R.id.tv_qr_error).text)
    }

    /** Base64 JSON of another kind, without the share code's common part, is an unknown code. */
    @Test
    fun aBase64JsonCodeOfAnotherKindOpensTheFailureScreen() {
        val code = shareCode("""{"id":1}""")
        scan(code)
        assertEquals(code, started<ActivityScanFail>().findViewById<TextView>(R.id.tv_qr_error).text)
    }

    /** A picture from a provider that gives no file path (no DATA column) leaves the scanner open with a tip. */
    @Test
    fun anAlbumPictureWithoutAFilePathLeavesTheScannerWithATip() {
        // The test sets storage permission and a mounted state before pressing the album button,
        // which then starts a picker for a result.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        RouterRuler.getInstance().startScanQRActivity(app)
        val scanner = started<ActivityScanQr>()
        scanner.findViewById<View>(R.id.tv_photo_album).performClick()
        val pick = shadowOf(scanner).nextStartedActivityForResult.intent
        // An empty file in app storage, exposed through FileUtil's content URI.
        val picture = File(app.filesDir, "code.png").apply { writeText("") }
        // Hands that URI back as the picker's result.
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, Intent().setData(FileUtil.getUriForFile(app, picture)))
        waitFor("the tip") { toast() == app.getString(R.string.net_scan_get_file_path_fail) }
        assertTrue(!scanner.isFinishing)
    }
}
