package com.velrivik.exchangebatterylib

import com.velrivik.standin.server.startStandInCloud
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.velrivik.base.HttpUICallback
import com.velrivik.base.ScanActivity
import com.velrivik.base.utils.RouterRuler
import com.velrivik.electriccarlib.ui.fragment.MapFragment
import com.velrivik.exchangebatterylib.ui.exchange.PayToExchangeBatteryActivity
import com.velrivik.exchangebatterylib.ui.exchange.ProcessStepActivity
import com.velrivik.exchangebatterylib.ui.exchange.SelectToExchangeBatteryActivity
import com.velrivik.exchangebatterylib.ui.search.SearchActivity
import com.velrivik.exchangebatterylib.ui.search.StationDetailsActivity
import com.velrivik.exchangebatterylib.ui.setmeal.MySetMealActivity
import com.velrivik.exchangebatterylib.ui.setmeal.MySetMealDetailsActivity
import com.velrivik.exchangebatterylib.ui.setmeal.PayDetailActivity
import com.velrivik.exchangebatterylib.ui.setmeal.SetMealDetailsActivity
import com.velrivik.exchangebatterylib.ui.setmeal.SetMealListFragment
import com.velrivik.httplib.TSmartCore
import com.velrivik.httplib.TSmartExchangeBattery
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.constant.Environment
import com.velrivik.httplib.entity.AvailableSetMealEntity
import com.velrivik.httplib.entity.CabinetDetailEntity
import com.velrivik.httplib.entity.CreateOrderEntity
import com.velrivik.httplib.entity.DepositOrderEntity
import com.velrivik.httplib.entity.RepairOrderDetailEntity
import com.velrivik.httplib.entity.TSUser
import com.velrivik.standin.server.StandInCloud
import com.velrivik.tsmart.wxapi.WXPayEntryActivity
import com.velrivik.websocketlib.ExchangeBatteryWebSocket
import com.velrivik.websocketlib.constant.WSEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The package, payment and cabinet jobs of exchangebatterylib, through its screens, against the
 * stand-in cloud (HTTP and WebSocket) with the rider of the seed logged in.
 */
@RunWith(RobolectricTestRunner::class)
class ExchangeBatteryJobsTest {

    /**
     * Started fresh in each setUp and stopped in tearDown. Tests also use it to mark orders paid,
     * change the step delay, read the socket frames it received and push cabinet messages.
     */
    private lateinit var cloud: StandInCloud
    /**
     * A getter rather than a stored value, so each access reads the application of the test that
     * is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /** The screen the map, the home tabs and the mine page would be: the context of RouterRuler's starts. */
    private val host by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }

    /**
     * The order matters: the core must be initialised before appLogin sends through it, and the
     * login must finish before any test asks for rider data.
     */
    @Before
    fun setUp() {
        cloud = startStandInCloud()
        // Cabinet process steps advance every 20 ms, so a whole borrow, exchange or return
        // finishes well inside waitFor's 10 second limit.
        cloud.setStepDelayMs(20)
        TSmartCore.instance.init(app, Environment.DEVELOP, false)
        ExchangeBatteryWebSocket.instance.init(app, WSEnvironment.DEVELOP)
        // The callback is empty, so the login result is not read here; the wait below polls the
        // token the core stores instead.
        TSmartUser.instance.appLogin(null, "13800000001", "123456", false, object : HttpUICallback<TSUser>() {})
        waitFor("login") { TSmartUser.instance.getTSUser()?.tsToken?.token != null }
    }

    /**
     * The socket is a singleton shared by every test in the process, so it is disconnected after
     * each test along with the cloud.
     */
    @After
    fun tearDown() {
        cloud.stop()
        ExchangeBatteryWebSocket.instance.disconnect()
    }

    @Test
    fun buyingAPackageEndsOnTheUnpaidResultWhichReopensThePackage() {
        // commitNow attaches the fragment at once, so its views are already in the host's content
        // when the wait below looks them up.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, SetMealListFragment()).commitNow()
        // The package list loads asynchronously; the test goes on only after both rows are bound,
        // so the buy button belongs to a loaded list.
        waitFor("packages") { host.findViewById<RecyclerView>(R.id.rcv_set_meal).adapter!!.itemCount == 2 }
        // The buy button starts the package's details screen, which next() then takes off the
        // started queue.
        host.findViewById<View>(R.id.btn_go_buy_it).performClick()

        val details = start<SetMealDetailsActivity>(next())
        waitFor("package details") { text(details, R.id.tv_name) == "48V Monthly Unlimited" }
        // With the policy box unticked, the first Buy click must raise no tip dialog; after the
        // box is ticked, the second click raises the confirm dialog.
        details.findViewById<View>(R.id.btn_it_now).performClick()
        assertEquals(null, tip())
        details.findViewById<View>(R.id.cb_policy).performClick()
        details.findViewById<View>(R.id.btn_it_now).performClick()
        // Confirming the tip starts the pay screen for the package.
        tip()!!.findViewById<View>(com.velrivik.commondialoglib.R.id.text_confirm).performClick()

        val pay = start<PayDetailActivity>(next())
        // WeChat is on the phone; the pay way preselected is WeChat Pay.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        // The pay screen creates the order itself; Pay is clicked only once that order is present,
        // or there would be nothing to pay.
        waitFor("order") { pay.vm.orderLiveData.value != null }
        pay.findViewById<View>(R.id.btn_pay).performClick()

        // The pay result arrives asynchronously, and no payment is completed, so the screen
        // started next is the pay result screen.
        val resultIntent = waitForNext()
        assertEquals(WXPayEntryActivity::class.java.name, resultIntent.component!!.className)
        val result = start<WXPayEntryActivity>(resultIntent)
        // An unpaid order shows the setmeal_pay_fail text.
        assertEquals(app.getString(R.string.setmeal_pay_fail), text(result, R.id.tv_result))
        // Going back from the failed result reopens the details of the package that was being
        // bought, passing its id "p1" in the "id" extra.
        result.onBackPressed()
        val reopened = next()
        assertEquals(SetMealDetailsActivity::class.java.name, reopened.component!!.className)
        assertEquals("p1", reopened.getStringExtra("id"))
    }

    @Test
    fun payingTheDepositWithAlipayEndsUnpaidOnThePayScreen() {
        // Opens the pay screen the way the mine page does for the deposit, titled with
        // mine_deposit; the remaining arguments are passed as the router takes them.
        RouterRuler.instance.startPayActivity(host, app.getString(R.string.mine_deposit), "", 2, -1)
        val pay = start<PayDetailActivity>(next())
        waitFor("deposit order") { pay.vm.depositOrderLiveData.value != null }
        val ways = pay.findViewById<RecyclerView>(R.id.rcv_pay_way)
        // The test waits for both pay-way rows to be laid out, because getChildAt only returns
        // views that exist; child 1 is the second way.
        waitFor("pay ways") { ways.childCount == 2 }
        ways.getChildAt(1).performClick()
        pay.findViewById<View>(R.id.btn_pay).performClick()
        // The second way logs under AliPayLog. The test waits for the logged status 6001, then
        // checks that the order string it was handed starts with app_id=standin&.
        waitFor("Alipay's answer") { ShadowLog.getLogsForTag("AliPayLog").any { it.msg == "resultStatus == 6001" } }
        assertTrue(ShadowLog.getLogsForTag("AliPayLog").any { it.msg.startsWith("orderStr == app_id=standin&") })
        // An unpaid answer leaves the pay screen open and starts no other screen.
        assertFalse(pay.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun myPackagesListAndOpenOne() {
        // Package p3 is bought and marked paid through the API, so it is listed under my packages
        // without going through the pay screens.
        buy("p3")
        RouterRuler.instance.startMySetMealActivity(host)
        val list = start<MySetMealActivity>(next())
        val rows = list.findViewById<RecyclerView>(com.velrivik.base.R.id.xrv_list_content_container)
        // Rows bind asynchronously; row() matches on tv_name, so this wait also covers the binding
        // of the name text.
        waitFor("my packages") { row(rows, "60V Double Monthly") != null }
        row(rows, "60V Double Monthly")!!.performClick()
        val details = start<MySetMealDetailsActivity>(next())
        waitFor("package order") { text(details, R.id.tv_name) == "60V Double Monthly" }
    }

    @Test
    fun searchAStationByTextAndOpenIt() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        RouterRuler.instance.startSearchActivity(host)
        val search = start<SearchActivity>(next())
        search.findViewById<EditText>(R.id.et_search).setText("port")
        search.findViewById<View>(R.id.btn_search).performClick()
        // Lazy, because the result list may not be in the layout right after the click; the
        // condition checks findViewById for null first and only then touches rows.
        val rows by lazy { search.findViewById<RecyclerView>(R.id.rcv_search_result) }
        // The search for "port" must find exactly one station.
        waitFor("the station found") { search.findViewById<View>(R.id.rcv_search_result) != null && rows.adapter!!.itemCount == 1 }
        // itemCount can reach 1 before layout has created the child view, so childCount is awaited
        // on its own before getChildAt(0).
        waitFor("its row") { rows.childCount == 1 }
        assertEquals("Port Road Swap Station", rows.getChildAt(0).findViewById<TextView>(R.id.tv_shop_name).text)
        rows.getChildAt(0).performClick()
        val details = start<StationDetailsActivity>(next())
        waitFor("station details") { text(details, R.id.tv_shop_address) == "88 Port Road, Port District" }
        assertEquals("Port Road Swap Station", text(details, R.id.tv_shop_name))
        assertEquals(app.getString(R.string.map_in_operation), text(details, R.id.tv_operation_status))
        // The call button starts a dial intent whose data is the station's number as a tel: URI.
        details.findViewById<View>(R.id.btn_call).performClick()
        assertEquals("tel:400-000-0002", next().data.toString())
    }

    @Test
    fun borrowExchangeAndReturnRunToSuccessOverTheSocket() {
        // The package and deposit are paid first. The same cabinet is then used three times: the
        // first run borrows, the second exchanges the borrowed battery, and the third returns it.
        // The title of each process screen shows which process ran.
        buy("p1")
        payDeposit()
        assertEquals(app.getString(R.string.exchange_borrow_battery), runAtCabinet("CAB0101", false))
        assertEquals(app.getString(R.string.exchange_exchange_battery), runAtCabinet("CAB0101", false))
        assertEquals(app.getString(R.string.setmeal_return_battery), runAtCabinet("CAB0101", true))
    }

    @Test
    fun aProcessEndingInAFaultOffersTheRepairOrder() {
        buy("p1")
        // Steps are delayed by a minute, so none of the cloud's own steps can end the process
        // before the fault pushed below arrives.
        cloud.setStepDelayMs(60_000)
        val cabinet = cabinet("CAB0101")
        // The same usable package id fills both id arguments of the process start.
        RouterRuler.instance.startProcessStepActivity(host, cabinet, ProcessStepActivity.TYPE_BORROW, packageId(), packageId(), 1)
        start<ProcessStepActivity>(next())
        // The push is sent only after the screen's socket has sent a subscribe frame naming the
        // cabinet id; a push sent before that could reach no subscriber.
        waitFor("subscribed") { cloud.socketFrames().any { it.contains("subscribe") && it.contains(cabinet.id) } }
        // A process message with result 1 and processResult 22, which the screen must answer with
        // the fault dialog.
        cloud.push(cabinet.id, JsonObject().apply { addProperty("result", 1); addProperty("processResult", 22) })
        waitFor("fault dialog") { tip() != null }
        // Confirming the fault dialog starts the repair form in userlib; its class is compared by
        // name.
        tip()!!.findViewById<View>(com.velrivik.commondialoglib.R.id.text_confirm).performClick()
        val repair = next()
        assertEquals("com.velrivik.userlib.ui.mine.repair.AskForRepairActivity", repair.component!!.className)
        // The repair entity travels inside the "bundle" extra. Its faultType is 3004, and its mac
        // is the cabinet's code.
        val entity = repair.getBundleExtra("bundle")!!.getParcelable<RepairOrderDetailEntity>("entity")!!
        assertEquals(3004, entity.faultType)
        assertEquals("CAB0101", entity.mac)
    }

    @Test
    fun anUnknownCabinetCodeShowsItsError() {
        buy("p1")
        // The details of a real cabinet, with sn changed to CAB9999, so that the check Next
        // triggers fails on an unknown code.
        val unknown = cabinet("CAB0101").apply { sn = "CAB9999" }
        RouterRuler.instance.startExchangeBatteryActivity(host, null, null, unknown, availableAt(unknown), false)
        val select = start<SelectToExchangeBatteryActivity>(next())
        select.findViewById<View>(R.id.btn_next).performClick()
        waitFor("error dialog") { tip() != null }
        // The error dialog must show the text of exchange_scan_cabinet_error_500401.
        assertEquals(app.getString(R.string.exchange_scan_cabinet_error_500401),
            tip()!!.findViewById<TextView>(com.velrivik.commondialoglib.R.id.text_content).text.toString())
    }

    @Test
    fun payPerSwapCountsTheCabinetsBatteriesOfThePackagesCapacity() {
        // p3 is the 60V package that myPackagesListAndOpenOne lists as "60V Double Monthly".
        buy("p3")
        // ahead of its three 60V 24Ah batteries the cabinet holds one 60V 20Ah battery
        val cabinet = cabinet("CAB0101").apply { modelList[0].apply { voltage = 60; capacity = "20Ah"; num = 1 } }
        // single() requires exactly one package to be usable at this cabinet, and that package is
        // the one passed on.
        val setMeal = availableAt(cabinet).single()
        RouterRuler.instance.startPayToExchangeActivity(host, setMeal.id, cabinet, setMeal)
        val pay = start<PayToExchangeBatteryActivity>(next())
        val counts = pay.findViewById<RecyclerView>(R.id.rcv_battery_number)
        // Six count rows must be laid out before one is clicked; child 1 is the second count.
        waitFor("battery counts") { counts.childCount == 6 }
        counts.getChildAt(1).performClick()
        pay.findViewById<View>(R.id.btn_next).performClick()
        // Next either shows a tip or starts the process, so the test waits for whichever comes
        // first.
        waitFor("the cabinet check") { tip() != null || shadowOf(app).peekNextStartedActivity() != null }
        // If a tip did show, asserting its text to be null makes the failure print that text.
        assertNull(tip()?.findViewById<TextView>(com.velrivik.commondialoglib.R.id.text_content)?.text?.toString())
        val process = next()
        assertEquals(ProcessStepActivity::class.java.name, process.component!!.className)
        // Picking the second count passes BatteryNum 2 to the process screen.
        assertEquals(2, process.getIntExtra("BatteryNum", 0))
    }

    /**
     * Borrow and exchange start from the map tab's scan button with the cabinet's QR code; a return
     * starts as the battery list does after its scan. Where the cabinet and the rider's packages
     * leave a choice, the service choice's Next starts the door process. Returns the process's title
     * once it has ended in success.
     */
    private fun runAtCabinet(code: String, isReturn: Boolean): String {
        // A return skips the scan. It fetches the cabinet's details and usable packages and starts
        // the service choice with the return flag set to true.
        var intent = if (isReturn) {
            val cabinet = cabinet(code)
            RouterRuler.instance.startExchangeBatteryActivity(host, null, null, cabinet, availableAt(cabinet), true)
            next()
        } else scanAtMap(code)
        // The screen after the scan may be the process itself or the service choice first; only
        // the service choice needs a Next click.
        if (intent.component!!.className == SelectToExchangeBatteryActivity::class.java.name) {
            start<SelectToExchangeBatteryActivity>(intent).viewBinding.btnNext.performClick()
            intent = waitForNext()
        }
        // The controller is kept so the screen can be destroyed after the run, and no process
        // screen from one run stays live into the next.
        val controller = Robolectric.buildActivity(ProcessStepActivity::class.java, intent).setup()
        val process = controller.get()
        // The title is read while the screen is showing, before the wait lets it finish.
        val title = process.titleBar.findViewById<TextView>(com.velrivik.base.R.id.tv_title).text.toString()
        // The process screen finishes itself once the cloud's steps have run to the end.
        waitFor("process end") { process.isFinishing }
        waitFor("success toast") { ShadowToast.getLatestToast() != null }
        assertEquals(app.getString(R.string.common_operation_success),
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.velrivik.commondialoglib.R.id.tv_common_toast_msg).text)
        // The toasts are reset so the next run's wait sees only its own success toast.
        ShadowToast.reset()
        controller.pause().stop().destroy()
        return title
    }

    /** The map tab's scan button, then the scanner's answer: the screen the tab starts next. */
    private fun scanAtMap(code: String): Intent {
        // Both location permissions are granted before the map fragment is attached.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val map = MapFragment()
        // replace rather than add, so any fragment an earlier run attached is removed first.
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, map).commitNow()
        map.getViewBinding().btnScan.performClick()
        val scanner = waitForNext()
        assertEquals(ScanActivity::class.java.name, scanner.component!!.className)
        // The scanner's answer is delivered to the host, the fragment's activity. QRCodeText
        // carries a URL whose code parameter is the cabinet code.
        shadowOf(host).receiveResult(scanner, Activity.RESULT_OK, Intent().putExtra("QRCodeText", "https://cabinet.example/?code=$code"))
        return waitForNext()
    }

    /**
     * Creates the order through the API with a LiveData-backed callback, then marks it paid
     * directly on the cloud, so no pay screen is involved; a false return from payOrder fails the
     * test.
     */
    private fun buy(packageId: String) {
        val order = MutableLiveData<CreateOrderEntity>()
        TSmartExchangeBattery.instance.createOrder(packageId, object : HttpUICallback<CreateOrderEntity>(order) {})
        waitFor("order") { order.value != null }
        assertTrue(cloud.payOrder(order.value!!.id))
    }

    /**
     * Works the same way as buy, but for the deposit order.
     */
    private fun payDeposit() {
        val order = MutableLiveData<DepositOrderEntity>()
        TSmartExchangeBattery.instance.createDepositOrder(object : HttpUICallback<DepositOrderEntity>(order) {})
        waitFor("deposit order") { order.value != null }
        assertTrue(cloud.payOrder(order.value!!.id))
    }

    /**
     * Returns the id of the first package usable at cabinet id c101; if that list is empty,
     * indexing it throws.
     */
    private fun packageId(): String {
        val mine = MutableLiveData<List<AvailableSetMealEntity>>()
        TSmartExchangeBattery.instance.getAvailableSetMeal("c101", object : HttpUICallback<List<AvailableSetMealEntity>>(mine) {})
        waitFor("packages") { mine.value != null }
        return mine.value!![0].id
    }

    private fun cabinet(code: String): CabinetDetailEntity {
        val cabinet = MutableLiveData<CabinetDetailEntity>()
        TSmartExchangeBattery.instance.getCabinetDetail(code, object : HttpUICallback<CabinetDetailEntity>(cabinet) {})
        waitFor("cabinet") { cabinet.value != null }
        return cabinet.value!!
    }

    /**
     * Copied into an ArrayList, because that is the list type passed on to the RouterRuler starts.
     */
    private fun availableAt(cabinet: CabinetDetailEntity): ArrayList<AvailableSetMealEntity> {
        val mine = MutableLiveData<List<AvailableSetMealEntity>>()
        TSmartExchangeBattery.instance.getAvailableSetMeal(cabinet.id, object : HttpUICallback<List<AvailableSetMealEntity>>(mine) {})
        waitFor("usable packages") { mine.value != null }
        return ArrayList(mine.value!!)
    }

    /**
     * Searches only the children that have been laid out, so rows scrolled off screen are not
     * found; it returns null when no child matches.
     */
    private fun row(rows: RecyclerView, name: String): View? = (0 until rows.childCount).map { rows.getChildAt(it) }
        .firstOrNull { it.findViewById<TextView>(R.id.tv_name)?.text?.toString() == name }

    /**
     * reified lets the caller name the activity class as the type argument; setup() takes the
     * activity through create, start and resume.
     */
    private inline fun <reified A : Activity> start(intent: Intent): A =
        Robolectric.buildActivity(A::class.java, intent).setup().get()

    /** The tip dialog showing, if any (CommonTipDialog). */
    private fun tip() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.takeIf { it.findViewById<View>(com.velrivik.commondialoglib.R.id.text_confirm) != null }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Takes the next started intent off the queue. fail throws, so the cast to Nothing is never
     * reached; it only gives the elvis expression the type Intent.
     */
    private fun next(): Intent = shadowOf(app).nextStartedActivity ?: fail("no screen started") as Nothing

    /**
     * peekNextStartedActivity leaves the intent in the queue, and next() then takes it.
     */
    private fun waitForNext(): Intent {
        waitFor("next screen") { shadowOf(app).peekNextStartedActivity() != null }
        return next()
    }

    /**
     * Polls for up to 10 seconds of wall time. Each pass moves the main looper's clock 50 ms, so
     * posted and delayed tasks run, then sleeps 10 ms, so network threads can answer.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}
