package com.velrivik.userlib

import com.velrivik.standin.server.startStandInCloud
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.CommonTabLayout
import com.velrivik.base.ScanActivity
import com.velrivik.commondialoglib.dialog.selectdistrict.SelectDistrictDialog
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.FileUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.httplib.TSmartExchangeBattery
import com.velrivik.httplib.callback.HttpFormatCallback
import com.velrivik.httplib.entity.AvailableSetMealEntity
import com.velrivik.httplib.entity.CreateOrderEntity
import com.velrivik.httplib.entity.DepositOrderEntity
import com.velrivik.httplib.entity.ExchangeBatteryRecordEntity
import com.velrivik.httplib.entity.RepairOrderEntity
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.userlib.ui.fragment.MineFragment
import com.velrivik.userlib.ui.mine.CertifiedActivity
import com.velrivik.userlib.ui.mine.FeedbackActivity
import com.velrivik.userlib.ui.mine.PersonalCenterActivity
import com.velrivik.userlib.ui.mine.EditUsingPlaceActivity
import com.velrivik.userlib.ui.mine.UsingPlaceActivity
import com.velrivik.userlib.ui.mine.deposit.DepositActivity
import com.velrivik.userlib.ui.mine.deposit.RefundSuccessActivity
import com.velrivik.userlib.ui.mine.guidedoc.GuideDocActivity
import com.velrivik.userlib.ui.mine.guidedoc.GuideDocDetailsActivity
import com.velrivik.userlib.ui.mine.guidedoc.GuideDocListFragment
import com.velrivik.userlib.ui.mine.record.ExchangeBatteryRecordActivity
import com.velrivik.userlib.ui.mine.record.MyBatteryActivity
import com.velrivik.userlib.ui.mine.record.MyOrderActivity
import com.velrivik.userlib.ui.mine.record.OrderDetailsActivity
import com.velrivik.userlib.ui.mine.record.SetMealOrderFragment
import com.velrivik.userlib.ui.mine.repair.AskForRepairActivity
import com.velrivik.userlib.ui.mine.repair.RepairDetailsActivity
import com.velrivik.userlib.ui.mine.repair.RepairOrderActivity
import com.velrivik.userlib.ui.mine.repair.RepairOrderListFragment
import com.velrivik.userlib.ui.mine.setting.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The mine tab's services against the stand-in cloud.
 */
@RunWith(RobolectricTestRunner::class)
class MineServicesTest : StandInFlowTest() {

    /**
     * Hosts a MineFragment in the content view of a bare FragmentActivity and returns both, so
     * tests can click the fragment's views and read the intents its host starts.
     */
    private fun mineTab(): Pair<FragmentActivity, MineFragment> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val mine = MineFragment()
        // commitNow attaches the fragment synchronously, so its view binding exists as soon as
        // this returns.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        return host to mine
    }

    /**
     * Class name of the next screen host starts; started waits for it and fails if none comes, and
     * reading it consumes it, so repeated calls read successive screens.
     */
    private fun opened(host: Activity) = started(host).component?.className

    /** One SDK request made directly, to set the stand-in's data up; its answer. */
    private inline fun <reified T> sdk(crossinline request: (HttpFormatCallback<T>) -> Unit): T? {
        // Set on success and on failure alike, so a failed request ends the wait and returns null
        // instead of timing out; callers that add !! then fail there.
        var done = false
        var answer: T? = null
        request(object : HttpFormatCallback<T>() {
            override fun onSuccess(action: IHttpAction, data: T) {
                answer = data
                done = true
            }

            override fun onFail(action: IHttpAction, message: String?, code: Int) {
                done = true
            }
        })
        // waitFor also idles the main looper between polls, so callbacks posted to the main thread
        // are delivered while it waits.
        waitFor("the SDK answer") { done }
        return answer
    }

    /** Buys and pays the 48 V package. */
    private fun buyPackage() {
        // payOrder returns false if the cloud does not know the order, so the assertion confirms
        // the created order reached it.
        val order = sdk<CreateOrderEntity> { TSmartExchangeBattery.getInstance().createOrder("p1", it) }!!
        assertTrue(cloud.payOrder(order.id))
    }

    /** Buys the 48 V package, then borrows one battery at [arkCode]. */
    private fun borrowOne(arkCode: String) {
        val battery = TSmartExchangeBattery.getInstance()
        cloud.setStepDelayMs(0)
        buyPackage()
        // The first package available at cabinet "c101" is the one just bought; its id is passed
        // as both of borrowBattery's id arguments.
        val bought = sdk<List<AvailableSetMealEntity>> { battery.getAvailableSetMeal("c101", it) }!!.first()
        // The borrow's answer is ignored; a failed borrow only shows later, when a screen waits
        // for the battery.
        sdk<String> { battery.borrowBattery(arkCode, bought.id, bought.id, 1, 1, it) }
    }

    @Test
    fun headerShowsTheUserAndEachEntryOpensItsScreen() {
        logIn(seedAccount, seedPassword)
        val (host, mine) = mineTab()
        val binding = mine.getViewBinding()
        // The header fills in once the user's data comes back, so the test waits for the seeded
        // name before reading the other fields.
        waitFor("the header") { binding.tvUserName.text == "Demo Rider" }
        assertEquals(seedAccount, binding.tvAccount.text)
        assertEquals(app.getString(R.string.mine_not_certified), binding.tvCertifiedFlag.text)
        assertEquals(app.getString(R.string.mine_deposit_not_pay),
            binding.layoutMyAssest.deposit.findViewById<TextView>(R.id.tv_value).text)
        // What the code hides stays hidden: the car card, the scan button and the bond.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE),
            listOf(binding.layoutMyCar.root.visibility, binding.btnScan.visibility, binding.layoutMyAssest.bond.visibility))

        // The more-services grid is bound row by row into fresh holders; row positions map in
        // order to the screens listed below, with two rows both opening GuideDocActivity.
        val grid = binding.layoutMoreService.rcvMoreService.adapter!!
        val screens = listOf(MyOrderActivity::class, UsingPlaceActivity::class, ExchangeBatteryRecordActivity::class,
            SettingsActivity::class, GuideDocActivity::class, GuideDocActivity::class, FeedbackActivity::class,
            RepairOrderActivity::class)
        screens.forEachIndexed { position, screen ->
            val holder = grid.createViewHolder(FrameLayout(host), 0)
            grid.bindViewHolder(holder, position)
            holder.itemView.performClick()
            // Each click's intent is consumed by opened, so the next row's check reads that row's
            // own screen.
            assertEquals(screen.java.name, opened(host))
        }
        binding.layoutPersonalMessage.performClick()
        assertEquals(PersonalCenterActivity::class.java.name, opened(host))
        binding.layoutMyAssest.myBattery.performClick()
        assertEquals(MyBatteryActivity::class.java.name, opened(host))
        // The deposit needs certification first.
        binding.layoutMyAssest.deposit.performClick()
        // The seeded user is not certified (checked above), so the deposit entry shows a dialog
        // whose confirm leads to certification instead of the deposit screen.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.text_confirm).performClick()
        assertEquals(CertifiedActivity::class.java.name, opened(host))
    }

    @Test
    fun myBatteriesAndTheReturnScan() {
        logIn(seedAccount, seedPassword)
        borrowOne("CAB0101")
        val batteries = Robolectric.buildActivity(MyBatteryActivity::class.java).setup().get()
        // MyBatteryActivity loads the battery borrowed above; exactly one row is expected.
        waitFor("the borrowed battery") { batteries.getListAdapter().itemCount == 1 }
        val returnButton = batteries.findViewById<View>(R.id.btn_return)
        assertEquals(View.VISIBLE, batteries.findViewById<View>(R.id.fl_content_footer).visibility)
        // One return scan: the return button starts ScanActivity, and the scanned text is handed
        // back under "QRCodeText" with RESULT_OK.
        fun scan(text: String) {
            returnButton.performClick()
            val scanner = started(batteries)
            assertEquals(ScanActivity::class.java.name, scanner.component!!.className)
            shadowOf(batteries).receiveResult(scanner, Activity.RESULT_OK, Intent().putExtra("QRCodeText", text))
        }
        // Text without a cabinet code is refused with the format error toast.
        scan("no cabinet here")
        waitForToast(app.getString(R.string.common_qrcode_format_error))
        // A well-formed link naming a cabinet the cloud does not know ends in the error dialog
        // rather than a toast.
        scan("https://cabinet.example/?code=CAB9999")
        waitFor("the unknown cabinet") {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.text_content)?.text ==
                app.getString(R.string.exchange_scan_cabinet_error_500401)
        }
        // One battery and several empty slots: the return opens the cabinet's process.
        scan("https://cabinet.example/?code=CAB0101")
        val process = started(batteries)
        // The process screen is named as a string, not a class literal, and is checked only by the
        // intent it is started with.
        assertEquals("com.velrivik.exchangebatterylib.ui.exchange.ProcessStepActivity", process.component!!.className)
        assertEquals(3, process.getIntExtra("type", 0))
    }

    @Test
    fun exchangeRecordsWorkingAndFinished() {
        logIn(seedAccount, seedPassword)
        borrowOne("CAB0101")
        val records = Robolectric.buildActivity(ExchangeBatteryRecordActivity::class.java).setup().get()
        // The working tab is shown first and lists the one open borrow.
        waitFor("the working record") { records.getListAdapter().itemCount == 1 }
        // The battery is returned through the SDK directly, so the screen only sees it when its
        // lists reload.
        sdk<String> { TSmartExchangeBattery.getInstance().returnBattery("CAB0101", 1, it) }
        // CommonTabLayout's first child holds the tab views in order, so child 1 is the second,
        // finished tab.
        val tabs = records.findViewById<CommonTabLayout>(R.id.tab_layout).getChildAt(0) as ViewGroup
        tabs.getChildAt(1).performClick()
        // Switching tabs reloads the list; the wait holds until its first row is a record with
        // status 12.
        waitFor("the finished record") { (records.getListAdapter().getItem(0) as? ExchangeBatteryRecordEntity)?.status == 12 }
        tabs.getChildAt(0).performClick()
        waitFor("no working record") { records.getListAdapter().itemCount == 0 }
    }

    @Test
    fun ordersOpenOnTheTabAskedAndShowTheirDetails() {
        logIn(seedAccount, seedPassword)
        buyPackage()
        val starter = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Asked to open on tab 1, the screen moves both the tab bar and the pager there.
        RouterRuler.getInstance().startMyOrderActivity(starter, 1)
        next<MyOrderActivity>(starter).getViewBinding().let {
            assertEquals(listOf(1, 1), listOf(it.tabLayout.currentTab, it.vpOrder.currentItem))
        }
        RouterRuler.getInstance().startMyOrderActivity(starter)
        val orders = next<MyOrderActivity>(starter)
        // Looked up on each call because the pager may add the fragment after the screen is built.
        val setMeals = { orders.supportFragmentManager.fragments.filterIsInstance<SetMealOrderFragment>().firstOrNull() }
        // The one package bought above is the only package order listed.
        waitFor("the package order") { setMeals()?.getListAdapter()?.itemCount == 1 }
        clickRow(setMeals()!!.getListAdapter(), 0)
        val details = next<OrderDetailsActivity>(orders)
        // The details screen loads the order again and shows its package name.
        waitFor("the order details") { details.getViewBinding().tvName.text == "48V Monthly Unlimited" }
    }

    @Test
    fun depositPayAndRefundRefusedWhileABatteryIsOut() {
        logIn(seedAccount, seedPassword)
        val unpaid = Robolectric.buildActivity(DepositActivity::class.java).setup().get()
        // With no deposit paid the screen shows its buy layout once the deposit state has loaded.
        waitFor("the deposit to pay") { unpaid.getViewBinding().layoutBuy.visibility == View.VISIBLE }
        unpaid.getViewBinding().btnItNow.performClick()
        val pay = started(unpaid)
        assertEquals("com.velrivik.exchangebatterylib.ui.setmeal.PayDetailActivity", pay.component!!.className)
        // The buy button starts the pay screen, named as a string, with type 2.
        assertEquals(2, pay.getIntExtra("type", 0))

        // The deposit is paid through the SDK and the cloud directly, skipping the pay screen.
        val order = sdk<DepositOrderEntity> { TSmartExchangeBattery.getInstance().createDepositOrder(it) }!!
        assertTrue(cloud.payOrder(order.id))
        borrowOne("CAB0101")
        // A new deposit screen, since the first one loaded the unpaid state.
        val deposit = Robolectric.buildActivity(DepositActivity::class.java).setup().get()
        waitFor("the paid deposit") { deposit.getViewBinding().btnReturn.visibility == View.VISIBLE }
        deposit.getViewBinding().btnReturn.performClick()
        // The refund is refused while a battery is out, shown as a dialog with that reason.
        waitFor("the refusal") {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.text_content)?.text ==
                app.getString(R.string.deposit_return_fali_200518)
        }
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.text_confirm).performClick()
        // Confirming the refusal leads to the user's batteries, and no loading dialog is left
        // behind.
        assertEquals(MyBatteryActivity::class.java.name, opened(deposit))
        assertFalse(DialogUtil.isLoading())

        // With the battery returned the same button now succeeds: the success screen opens and the
        // deposit screen finishes.
        sdk<String> { TSmartExchangeBattery.getInstance().returnBattery("CAB0101", 1, it) }
        deposit.getViewBinding().btnReturn.performClick()
        assertEquals(RefundSuccessActivity::class.java.name, next<Activity>(deposit).javaClass.name)
        assertTrue(deposit.isFinishing)
    }

    /** Picks [name] in the province, city and district dialog once its list holds it. */
    private fun pick(name: String) {
        // Each level is picked in the newest SelectDistrictDialog shown; with none shown, last()
        // throws.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<SelectDistrictDialog>().last()
        val list = dialog.findViewById<RecyclerView>(R.id.rcv_data).adapter!!
        // Every poll binds each row into a fresh holder and clicks the first whose name matches;
        // any stops at that row, so one click is made per pick.
        waitFor("$name to pick") {
            (0 until list.itemCount).any { position ->
                val row = list.createViewHolder(FrameLayout(app), 0).also { list.bindViewHolder(it, position) }
                (row.itemView.findViewById<TextView>(R.id.tv_name).text == name).also { if (it) row.itemView.performClick() }
            }
        }
    }

    @Test
    fun placeOfUseIsChosenFromTheDistrictList() {
        logIn(seedAccount, seedPassword)
        val place = Robolectric.buildActivity(UsingPlaceActivity::class.java).setup().get()
        // The place shows province, city and district joined with no separator.
        assertEquals("North ProvinceHarbor CityOld Town", place.getViewBinding().tvUsingPlace.text.toString())
        place.getViewBinding().tvUsingPlace.performClick()
        val edit = next<EditUsingPlaceActivity>(place)
        edit.getViewBinding().itemUsingPlace.performClick()
        pick("South Province")
        pick("Valley City")
        pick("Riverside")
        assertEquals("South ProvinceValley CityRiverside", edit.getViewBinding().tvUsingPlace.text.toString())
        edit.getViewBinding().btnSave.performClick()
        // Saving sends the place to the cloud and closes the edit screen.
        waitFor("the saved place") { edit.isFinishing }
        waitForToast(app.getString(R.string.common_modify_success))
        // A fresh screen loads the place from the cloud, proving the change was stored there.
        Robolectric.buildActivity(UsingPlaceActivity::class.java).setup().get().let {
            assertEquals("South ProvinceValley CityRiverside", it.getViewBinding().tvUsingPlace.text.toString())
        }
    }

    /** The repair list of [type] (1 processing, 2 completed) on a new repair screen, once loaded. */
    private fun repairList(type: Int, count: Int): List<RepairOrderEntity> {
        // Built anew on each call, so the list is loaded fresh from the cloud; type 1 clicks the
        // first tab and type 2 the second.
        val repairs = Robolectric.buildActivity(RepairOrderActivity::class.java).setup().get()
        ((repairs.getViewBinding().tabLayout.getChildAt(0) as ViewGroup).getChildAt(type - 1)).performClick()
        // Both tab fragments may exist at once, so the one whose view model has the asked type is
        // chosen.
        val list = { repairs.supportFragmentManager.fragments.filterIsInstance<RepairOrderListFragment>().firstOrNull { it.vm.type == type } }
        // Waits for the exact count, so a count of 0 checks the list emptied.
        waitFor("$count repair orders of type $type") { list()?.getListAdapter()?.itemCount == count }
        return (0 until count).map { list()!!.getListAdapter().getItem(it) as RepairOrderEntity }
    }

    @Test
    fun repairOrderIsAskedForThenReactivatedUnderItsId() {
        logIn(seedAccount, seedPassword)
        val repairs = Robolectric.buildActivity(RepairOrderActivity::class.java).setup().get()
        repairs.getViewBinding().btnAdd.performClick()
        val ask = next<AskForRepairActivity>(repairs)
        ask.getViewBinding().btnSave.performClick()
        // Saving with no device entered is refused with a hint toast and nothing sent.
        waitForToast(app.getString(R.string.mine_select_device_hint))
        ask.getViewBinding().etMac.setText("CAB0101")
        ask.getViewBinding().etFeedbackMessage.setText("The door does not open")
        ask.getViewBinding().btnSave.performClick()
        waitFor("the request") { ask.isFinishing }
        val asked = repairList(1, 1).single()
        // The request made from the form is stored with product type 3.
        assertEquals(3, asked.productType)
        // The cloud completes the repair itself, moving it to the completed list.
        assertTrue(cloud.finishRepair(asked.id, "The lock was replaced"))

        val completed = repairList(2, 1)
        // The details screen is opened directly, taking the repair's id from the "id" extra.
        val details = Robolectric.buildActivity(RepairDetailsActivity::class.java,
            Intent(app, RepairDetailsActivity::class.java).putExtra("id", completed.single().id)).setup().get()
        waitFor("the reactivate button") { details.getViewBinding().btnReactivate.visibility == View.VISIBLE }
        details.getViewBinding().btnReactivate.performClick()
        val again = next<AskForRepairActivity>(details)
        // Reactivating opens the request form with the repair's device already filled in.
        assertEquals("CAB0101", again.getViewBinding().etMac.text.toString())
        again.getViewBinding().btnSave.performClick()
        waitFor("the reactivation") { again.isFinishing }
        // The reactivated request keeps the repair's id and moves back to processing, leaving
        // completed empty.
        assertEquals(asked.id, repairList(1, 1).single().id)
        repairList(2, 0)
    }

    @Test
    fun feedbackUploadsPicturesThenSendsTheText() {
        logIn(seedAccount, seedPassword)
        // Granted up front so choosing a picture goes straight to the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        feedback.getViewBinding().btnSave.performClick()
        waitForToast(app.getString(R.string.mine_feedback_empty_tips))
        val picture = picture("scooter.png")
        val pictures = feedback.getViewBinding().rcvOtherPicture.adapter!!
        // Clicks the last tile, the one that adds a picture, picks the dialog's second option and
        // hands the PNG back as if the gallery returned it.
        fun choose() {
            val tile = pictures.createViewHolder(FrameLayout(app), 0).also { pictures.bindViewHolder(it, pictures.itemCount - 1) }
            tile.itemView.findViewById<View>(R.id.iv_pic).performClick()
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_content2).performClick()
            val pick = started(feedback)
            shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, Intent().setData(FileUtil.getUriForFile(app, picture)))
        }
        val title = feedback.getViewBinding().tvOtherPicTitle
        // A failed upload adds no picture.
        cloud.stop()
        // Kept so that a new toast is told apart from the old one by identity, not by its text.
        val before = ShadowToast.getLatestToast()
        choose()
        waitFor("the failed upload") { ShadowToast.getLatestToast() !== before && !DialogUtil.isLoading() }
        // The title counts chosen pictures out of three; the failed upload left it at zero.
        assertEquals(app.getString(R.string.mine_feedback_picture) + "(0/3)", title.text.toString())

        // A new cloud is started and logged into again before the retry; tearDown stops this new
        // instance.
        cloud = startStandInCloud()
        logIn(seedAccount, seedPassword)
        choose()
        // Only once the upload succeeds does the count rise to one.
        waitFor("the uploaded picture") { title.text.toString() == app.getString(R.string.mine_feedback_picture) + "(1/3)" }
        feedback.getViewBinding().etFeedbackMessage.setText("Swapping was quick")
        feedback.getViewBinding().btnSave.performClick()
        waitFor("the feedback") { feedback.isFinishing }
        waitForToast(app.getString(R.string.common_commit_success))
    }

    @Test
    fun aPickedPictureLeavesTheAppsFileOfTheSameNameAlone() {
        logIn(seedAccount, seedPassword)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // A file in the app's own files folder with the same name as the picked picture.
        val own = File(app.filesDir, "scooter.png").apply { writeText("the app's own file") }
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val pictures = feedback.getViewBinding().rcvOtherPicture.adapter!!
        val tile = pictures.createViewHolder(FrameLayout(app), 0).also { pictures.bindViewHolder(it, 0) }
        tile.itemView.findViewById<View>(R.id.iv_pic).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_content2).performClick()
        shadowOf(feedback).receiveResult(started(feedback), Activity.RESULT_OK, Intent().setData(FileUtil.getUriForFile(app, picture("scooter.png"))))
        // Picking the picture from the cache must not overwrite the app's file of the same name.
        assertEquals("the app's own file", own.readText())
    }

    @Test
    fun guideDocsByCategoryOpenTheirPage() {
        // The guide docs load without logging in.
        val guide = Robolectric.buildActivity(GuideDocActivity::class.java).setup().get()
        val lists = { guide.supportFragmentManager.fragments.filterIsInstance<GuideDocListFragment>() }
        // The first category's list holds two docs.
        waitFor("the first category") { lists().firstOrNull()?.getListAdapter()?.itemCount == 2 }
        clickRow(lists().first().getListAdapter(), 0)
        val page = next<GuideDocDetailsActivity>(guide)
        // The page is given the doc's title in its "title" extra.
        assertEquals("How do I swap a battery?", page.intent.getStringExtra("title"))
        // The tabs turn the pages.
        (guide.getViewBinding().tabLayout.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        // Another list fragment may exist as well, so the wait looks for the one of category 2.
        waitFor("the second category") { lists().any { it.vm.categoryId == 2L && it.getListAdapter().itemCount == 1 } }
        assertEquals(1, guide.getViewBinding().viewPage.currentItem)
        assertEquals(1, guide.getViewBinding().tabLayout.currentTab)
    }
}
