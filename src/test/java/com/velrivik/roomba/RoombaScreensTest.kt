package com.velrivik.roomba

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import com.velrivik.base.R as BaseR
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.httplib.TSmartCore
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.callback.HttpFormatCallback
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.roomba.device.R
import com.velrivik.roomba.device.ui.map.AddForbiddenActivity
import com.velrivik.roomba.device.ui.map.AddRegionActivity
import com.velrivik.roomba.device.ui.map.AddWallActivity
import com.velrivik.roomba.device.ui.map.DeviceRoombaDetailActivity
import com.velrivik.roomba.device.ui.more.ActivityForDeviceMore
import com.velrivik.roomba.device.ui.more.BookingCleanActivity
import com.velrivik.roomba.device.ui.more.BookingSettingActivity
import com.velrivik.roomba.device.ui.more.CleanHistoryDetailActivity
import com.velrivik.roomba.device.ui.more.CleanHistoryListActivity
import com.velrivik.roomba.device.ui.more.CleanHistoryShareActivity
import com.velrivik.roomba.device.ui.more.ConsumableTimingActivity
import com.velrivik.roomba.device.ui.more.DeviceControlActivity
import com.velrivik.roomba.device.ui.more.NotitoggleAcivity
import com.velrivik.roomba.device.ui.more.VolumeAdjustmentActivity
import com.velrivik.roomba.device.viewModel.DeviceBaseViewModel
import com.velrivik.roomba.device.views.map.CustomForbiddenView
import com.velrivik.roomba.device.views.map.CustomRegionView
import java.util.TimeZone
import com.velrivik.roomba.device.views.wheel.WheelPicker
import com.velrivik.standin.host.AndroidCaStore
import com.velrivik.standin.server.StandInCloud
import com.velrivik.standin.server.startStandInCloud
import com.velrivik.tsmart.AppMqtt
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * The robot vacuum's screens on the stand-in cloud, which plays the seed's vacuum h4 (family 1) on its
 * broker: each screen is started as the host starts it (the main screen by its route, the others from
 * the screens before them), its commands reach the vacuum, and what the screen then shows comes from
 * the vacuum's report.
 */
@RunWith(RobolectricTestRunner::class)
class RoombaScreensTest {
    private lateinit var cloud: StandInCloud
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val opened = mutableListOf<ActivityController<out Activity>>()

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
    }

    @After
    fun tearDown() {
        DialogUtil.dismissDialog()
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        TSmartCore.instance.clearLoginInfo()
        if (::cloud.isInitialized) cloud.stop()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(500) {
            // The SDK and AppMqtt hand their results to the main looper.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The screen Android was last asked to start, started. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> started(): T {
        val intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("nothing started")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().also { opened.add(it) }.get()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The main screen of the vacuum, opened by its route, once its state has come. */
    private fun mainScreen(): DeviceRoombaDetailActivity {
        RouterRuler.getInstance().startRoombaActivity(app, "h4")
        val screen = started<DeviceRoombaDetailActivity>()
        waitFor("the vacuum's state") { screen.text(BaseR.id.tv_sub_title) == "Charging" }
        // Its online status comes over the broker once the device channel has subscribed to it.
        waitFor("the vacuum online") { screen.vm.deviceOnlineStatus.value == true }
        return screen
    }

    /**
     * Taps the row position of a wheel as a user picks it: the wheel scrolls the row into the middle
     * and names it to its listener.
     */
    private fun tapRow(wheel: WheelPicker, position: Int) {
        if (wheel.height == 0) {
            // a dialog's window is not laid out here: the wheel gets the size it would have
            wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
            wheel.layout(0, 0, 300, 500)
        }
        // A tap n rows below the middle scrolls n rows on; tapped again until the row is in the middle.
        repeat(3) { attempt ->
            val rows = position - wheel.selectedItemPosition
            if (rows == 0 && attempt > 0) return
            val inner = wheel.height - wheel.paddingTop - wheel.paddingBottom
            val y = wheel.paddingTop + inner / 2f + rows * maxOf(1, inner / 5)
            val t = SystemClock.uptimeMillis()
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, y, 0))
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10f, y, 0))
            repeat(20) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
                wheel.computeScroll()
            }
        }
        assertEquals(position, wheel.selectedItemPosition)
    }

    /** Picks the row at position in the wheel of the dialog shown, and confirms. */
    private fun pick(position: Int) {
        val dialog = ShadowDialog.getLatestDialog()
        tapRow(dialog.findViewById(R.id.wp_model), position)
        dialog.findViewById<TextView>(R.id.text_confirm).performClick()
    }

    /** The screen `from` started last, started. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> startedFrom(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().also { opened.add(it) }.get()
    }

    /** The settings hub, opened from the main screen. */
    private fun hub(main: DeviceRoombaDetailActivity): ActivityForDeviceMore {
        main.findViewById<View>(R.id.iv_robot_setting).performClick()
        return startedFrom(main)
    }

    /** A data point of the vacuum as its last report left it. */
    private fun point(main: DeviceRoombaDetailActivity, name: String) = main.vm.tbDevice.getDataPoint(name)

    /** The text of the toast shown last (the app's toasts show it in a view of their own, 100 ms after they are asked for). */
    private fun toast(): String? {
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        return ShadowToast.getLatestToast()?.view?.findViewById<TextView>(com.velrivik.commondialoglib.R.id.tv_common_toast_msg)?.text?.toString()
    }

    /** Waits for the map of a map screen, which its map adapter reads on a thread of its own. */
    private fun mapLoaded(vm: DeviceBaseViewModel) {
        waitFor("the map") { vm.lastMapData.value != null }
        Thread.sleep(500)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    /**
     * The map view is 800 px square with the vacuum's 100 x 80 cell map in its middle: cell (x, y)
     * lies at (350 + x, 360 + y) of the view, and of the group that holds it.
     */
    private fun cell(x: Int, y: Int) = (350f + x) to (360f + y)

    /** A finger on a map screen's group: down at the first point, moved through the others, up at the last. */
    private fun finger(group: View, vararg points: Pair<Float, Float>) {
        val t = SystemClock.uptimeMillis()
        val path = points.toList() + points.last()
        path.forEachIndexed { i, (x, y) ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; path.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            group.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, action, x, y, 0))
        }
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
    }

    /** The editor the main screen started for a result, started, with the request it came from. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> editor(main: DeviceRoombaDetailActivity): Pair<T, Intent> {
        val request = shadowOf(main).nextStartedActivityForResult ?: throw AssertionError("nothing started")
        val cls = Class.forName(request.intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, request.intent).setup().also { opened.add(it) }.get() to request.intent
    }

    /** Hands the finished editor's result back to the main screen, as Android does. */
    private fun returnTo(main: DeviceRoombaDetailActivity, editor: Pair<Activity, Intent>) {
        val (screen, request) = editor
        shadowOf(main).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    @Test
    fun theMainScreenCleansSetsSuctionAndWaterLocatesAndReturnsToTheDock() {
        val screen = mainScreen()
        assertEquals("Robot vacuum", screen.text(BaseR.id.tv_title))
        assertEquals("100", screen.text(R.id.tv_battery_left))
        assertEquals("Clean", screen.text(R.id.tv_tab_global_clean))

        screen.findViewById<TextView>(R.id.tv_tab_global_clean).performClick()
        waitFor("cleaning") { screen.text(BaseR.id.tv_sub_title) == "Cleaning" }
        assertEquals("Pause", screen.text(R.id.tv_tab_global_clean))
        screen.findViewById<TextView>(R.id.tv_tab_global_clean).performClick()
        waitFor("paused") { screen.text(BaseR.id.tv_sub_title) == "Paused" }
        assertEquals("Clean", screen.text(R.id.tv_tab_global_clean))

        // Suction: the dialog lists quiet, standard, strong, auto (modes 1-4); water: high, medium, low (3-1).
        screen.findViewById<TextView>(R.id.tv_tab_suction).performClick()
        pick(2)
        waitFor("strong suction") { screen.vm.suctionMode.value == 3 }
        screen.findViewById<TextView>(R.id.tv_tab_water_adjust).performClick()
        pick(0)
        waitFor("high water") { screen.vm.waterMode.value == 3 }
        assertEquals("Strong", screen.vm.getSuctionString())
        assertEquals("High", screen.vm.getWaterAdjustString())

        // Locate: the vacuum is asked to speak (voice control 2).
        screen.findViewById<android.view.View>(R.id.iv_location).performClick()
        waitFor("the vacuum located") { screen.vm.tbDevice.getDataPoint("VoiceControl").asNumber == 2.0 }

        screen.findViewById<TextView>(R.id.tv_tab_back_charge).performClick()
        waitFor("returning") { screen.text(BaseR.id.tv_sub_title) == "Returning to the dock" }
        assertEquals("Pause", screen.text(R.id.tv_tab_back_charge))
        assertEquals(10, screen.vm.cleanStatuss)

        // The last map and path of the vacuum came with the screen.
        val last = screen.vm.lastMapData.value!!
        assertEquals("00640050", last.map!!.substring(0, 8))
    }

    @Test
    fun aRegionDrawnOnTheMapIsSentWithItsCoordinatesAndCleaned() {
        val main = mainScreen()
        main.findViewById<TextView>(R.id.tv_tab_region_clean).performClick()
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        val editor = Robolectric.buildActivity(AddRegionActivity::class.java, intent).setup().also { opened.add(it) }.get()
        mapLoaded(editor.vm)

        editor.findViewById<TextView>(R.id.tv_add_region).performClick()
        val region = editor.findViewById<CustomRegionView>(R.id.targetView).rectPathList.single()
        editor.findViewById<TextView>(R.id.tv_start_clean).performClick()
        waitFor("the region saved") { editor.isFinishing }

        waitFor("the region cleaned") { main.text(BaseR.id.tv_sub_title) == "Cleaning" }
        assertEquals(4, main.vm.cleanStatuss)
        // Each corner goes as x << 16 | y, in centimetres of the map; the new region is drawn in
        // the middle of the view, round the middle of the map (the room's centre, 0,0), its top-left
        // corner up and left of its bottom-right one.
        val start = point(main, "CZone1StartCoord").asSignedInt
        val end = point(main, "CZone1EndCoord").asSignedInt
        assertEquals(region.startPoint, start)
        assertEquals(region.endPoint, end)
        val (x1, y1, x2, y2) = listOf(start shr 16, start.toShort().toInt(), end shr 16, end.toShort().toInt())
        assertTrue("$x1,$y1 $x2,$y2", x1 < 0 && y1 > 0 && Math.abs(x1 + x2) <= 1 && Math.abs(y1 + y2) <= 1)
        assertEquals(0x7FFF7FFF, point(main, "CZone2StartCoord").asSignedInt)
        assertEquals("Unnamed", point(main, "Zone1Name").asString)
        assertEquals(1, point(main, "NumberCleanZone").asUnsignedByte)
    }

    @Test
    fun theRegionEditorOpensAgainOnTheVacuumsOneRegionAfterMoreWereDrawnAndLeft() {
        val main = mainScreen()
        fun regionEditor() = main.findViewById<TextView>(R.id.tv_tab_region_clean).performClick()
            .let { editor<AddRegionActivity>(main).first }.also { mapLoaded(it.vm) }
        fun regions(editor: AddRegionActivity) = editor.findViewById<CustomRegionView>(R.id.targetView).rectPathList
        // Android destroys an editor once it has finished.
        fun closeLast() = opened.removeAt(opened.lastIndex).pause().stop().destroy()

        // One region saved and cleaned; the vacuum then sent back to its dock.
        val first = regionEditor()
        first.findViewById<TextView>(R.id.tv_add_region).performClick()
        first.findViewById<TextView>(R.id.tv_start_clean).performClick()
        waitFor("the region saved") { first.isFinishing }
        closeLast()
        waitFor("the region cleaned") { main.text(BaseR.id.tv_sub_title) == "Cleaning" }
        main.findViewById<TextView>(R.id.tv_tab_back_charge).performClick()
        waitFor("returning") { main.text(BaseR.id.tv_sub_title) == "Returning to the dock" }

        // Two more drawn beside it (the last one selected), and the editor left unsaved.
        val second = regionEditor()
        waitFor("the vacuum's region") { regions(second).size == 1 }
        repeat(2) { second.findViewById<TextView>(R.id.tv_add_region).performClick() }
        assertEquals(3, regions(second).size)
        second.findViewById<TextView>(R.id.tv_exit).performClick()
        closeLast()

        // Opened again, the editor draws the one region the vacuum keeps.
        val third = regionEditor()
        waitFor("the vacuum's region again") { regions(third).size == 1 }
        // Its frame, drawn as Android draws the screen (Robolectric itself draws no frames).
        val decor = third.window.decorView
        decor.draw(Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)))
        assertEquals("Unnamed", regions(third).single().name)
    }

    @Test
    fun aRegionStretchedPastTheMapsEdgeEndsAtTheEdge() {
        val main = mainScreen()
        main.findViewById<TextView>(R.id.tv_tab_region_clean).performClick()
        val editor = editor<AddRegionActivity>(main).first
        mapLoaded(editor.vm)
        editor.findViewById<TextView>(R.id.tv_add_region).performClick()
        val decor = editor.window.decorView
        decor.draw(Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)))
        // The new region's resize handle (its bottom-right corner, by cell 183, 140) is dragged to
        // cell (150, 120), past the map's bottom-right corner: 2.5 m right of the room's centre, 2 m below.
        finger(editor.findViewById(R.id.groupView), cell(183, 140), cell(150, 120))
        val end = editor.findViewById<CustomRegionView>(R.id.targetView).rectPathList.single().endPoint
        assertEquals(250 to -200, (end shr 16) to end.toShort().toInt())
    }

    @Test
    fun theSettingsHubShowsTheVersionAndSwitchesTheLightAndCarpetBoost() {
        val main = mainScreen()
        val hub = hub(main)
        assertEquals("V1.0.2", hub.text(R.id.tvHardwareVersionInfo))
        assertTrue(hub.findViewById<Switch>(R.id.switchLight).isChecked)

        hub.findViewById<Switch>(R.id.switchLight).apply { isPressed = true; performClick() }
        hub.findViewById<Switch>(R.id.switchCarpetPress).apply { isPressed = true; performClick() }
        waitFor("the light off") { point(main, "LightSwitch").asUnsignedByte == 0 }
        waitFor("carpet boost on") { point(main, "CarpetBoostSw").asUnsignedByte == 1 }
        assertEquals(false, hub.vm.isLight().value)
        assertEquals(true, hub.vm.carpetSwitch.value)
    }

    @Test
    fun theRemoteControlMovesTheVacuumWhileAButtonIsHeld() {
        val main = mainScreen()
        val hub = hub(main)
        hub.findViewById<View>(R.id.tvRemoteControl).performClick()
        val remote = startedFrom<DeviceControlActivity>(hub)
        val ahead = remote.findViewById<View>(R.id.iv_control_go_ahead)
        val t = SystemClock.uptimeMillis()
        ahead.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        waitFor("going ahead") { point(main, "RemoteControl").asUnsignedByte == 1 }
        assertEquals(1, remote.vm.remoteControl.value)
        ahead.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 5f, 5f, 0))
        waitFor("stopped") { point(main, "RemoteControl").asUnsignedByte == 2 }
    }

    @Test
    fun theCleanHistoryListsTheCleaningsWithTheirTotalsAndOpensOne() {
        val main = mainScreen()
        // A cleaning run and its return to the dock add to the history.
        main.findViewById<TextView>(R.id.tv_tab_global_clean).performClick()
        waitFor("cleaning") { main.text(BaseR.id.tv_sub_title) == "Cleaning" }
        main.findViewById<TextView>(R.id.tv_tab_back_charge).performClick()
        waitFor("returning") { main.text(BaseR.id.tv_sub_title) == "Returning to the dock" }

        val hub = hub(main)
        hub.findViewById<View>(R.id.tvCleanHistoryForMore).performClick()
        val history = startedFrom<CleanHistoryListActivity>(hub)
        waitFor("the history") { history.vm.listData.value?.size == 4 }
        assertEquals(listOf(0, 20, 47, 42), history.vm.listData.value!!.map { it.duration })
        waitFor("the totals") { history.text(R.id.tv_clean_statistic_times) == "4" }
        assertEquals("49", history.text(R.id.tv_clean_statistic_area))
        assertEquals("109", history.text(R.id.tv_clean_statistic_duration))

        val list = history.findViewById<androidx.recyclerview.widget.RecyclerView>(BaseR.id.xrv_list_content_container)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_clean_area)?.text.toString() == "18.5 m² | 42 min" }.performClick()
        val detail = startedFrom<CleanHistoryDetailActivity>(history)
        waitFor("the cleaning's map") { detail.vm.cleanDetailData.value != null }
        assertEquals("42", detail.text(R.id.tv_clean_history_time))
        assertEquals("00640050", detail.vm.cleanDetailData.value!!.map!!.substring(0, 8))
    }

    @Test
    fun aConsumableIsResetToItsFullLife() {
        val main = mainScreen()
        val hub = hub(main)
        hub.findViewById<View>(R.id.tvConsumableTime).performClick()
        val consumables = startedFrom<ConsumableTimingActivity>(hub)
        waitFor("the consumables") { consumables.vm.consumableListValue().value != null }
        val filter = consumables.vm.consumableListValue().value!!.first { it.itemIndex == 54 }
        assertEquals(45, filter.useTime)

        consumables.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_consumable).setCurrentItem(1, false)
        consumables.findViewById<View>(R.id.btn_reset).performClick()
        waitFor("the filter reset") { point(main, "FilterUsageTime").asUnsignedByte == 0 }
        waitFor("the reset shown") { consumables.vm.resetValue().value != null }
        assertEquals(90, point(main, "MainBrushUsageTime").asUnsignedByte)
    }

    @Test
    fun theVolumeIsSetAndMuted() {
        val main = mainScreen()
        val hub = hub(main)
        hub.findViewById<View>(R.id.tvVolumeAdjust).performClick()
        val volume = startedFrom<VolumeAdjustmentActivity>(hub)
        val bar = volume.findViewById<SeekBar>(R.id.progressVolume)
        waitFor("the volume") { bar.progress == 60 }

        bar.progress = 35
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        waitFor("volume 35") { point(main, "Volume").asUnsignedByte == 35 }
        volume.findViewById<Switch>(R.id.switch_silent_mode).apply { isPressed = true; performClick() }
        waitFor("muted") { point(main, "Mute").asUnsignedByte == 1 }
        assertEquals(false, bar.isEnabled)
    }

    @Test
    fun doNotDisturbTimesAreShownAndSentInTheDevicesTimeZone() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"))
        try {
            val main = mainScreen()
            val hub = hub(main)
            hub.findViewById<View>(R.id.tvDoNotDisturbMode).performClick()
            val dnd = startedFrom<NotitoggleAcivity>(hub)
            // The vacuum keeps 14:00 (840 minutes, its clock at UTC): 22:00 on a phone at UTC+8.
            waitFor("the window") { dnd.text(R.id.text_start_time_value) == "22:00" }

            dnd.findViewById<Switch>(R.id.switch_notitoggle).apply { isPressed = true; performClick() }
            waitFor("do not disturb on") { point(main, "NotDisturbSwitch").asUnsignedByte == 1 }

            // 23:30 on the phone is 15:30 on the vacuum.
            dnd.findViewById<View>(R.id.text_start_time).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            tapRow(dialog.findViewById(R.id.wp_hour), 23)
            tapRow(dialog.findViewById(R.id.wp_minute), 30)
            dialog.findViewById<TextView>(R.id.text_confirm).performClick()
            waitFor("the new start") { point(main, "NoDisturbStaTime").asUnsignedShort == 15 * 60 + 30 }
            waitFor("the start shown") { dnd.text(R.id.text_start_time_value) == "23:30" }
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    /** The settings of a new booking, opened from the bookings list of the settings hub. */
    private fun newBooking(main: DeviceRoombaDetailActivity): BookingSettingActivity {
        val hub = hub(main)
        hub.findViewById<View>(R.id.tvBookCleanForMore).performClick()
        val bookings = startedFrom<BookingCleanActivity>(hub)
        waitFor("the bookings") { bookings.vm.bookingCleanData().value != null }
        // The vacuum holds a booking in slot 3, so the list shows it and its "add" row.
        bookings.findViewById<View>(R.id.ll_add_booking).performClick()
        return startedFrom(bookings)
    }

    @Test
    fun aScheduledCleaningIsSavedInTheFirstFreeSlotWithItsEncoding() {
        val main = mainScreen()
        val setting = newBooking(main)

        // 07:30 on Mondays, strong suction, high water.
        tapRow(setting.findViewById(R.id.wp_hour), 7)
        tapRow(setting.findViewById(R.id.wp_minute), 30)
        val days = setting.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycle_book_repetition)
        days.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        days.layout(0, 0, 1080, 400)
        days.getChildAt(1).performClick()
        setting.findViewById<View>(R.id.text_mode_adjustment).performClick()
        pick(2)
        setting.findViewById<View>(R.id.text_water_adjustment).performClick()
        pick(0)
        setting.mTitleBar.tv_right2.performClick()
        waitFor("the booking saved") { setting.isFinishing }

        // Slot 1 is points 59-61 and water point 101: the start in epoch seconds (07:30 of the
        // phone's day), mode 3, water 3, and the days with bit 7 set for "on" (Monday is bit 0).
        val rawOffset = TimeZone.getDefault().rawOffset
        val dayStart = (System.currentTimeMillis() + rawOffset) / 86_400_000L * 86_400_000L - rawOffset
        assertEquals(dayStart / 1000 + 450 * 60, point(main, "RE1StartTime").asUnsignedInt)
        assertEquals(3, point(main, "Reservation1ModeGear").asUnsignedByte)
        assertEquals(3, point(main, "Reservation1ModeWater").asUnsignedByte)
        assertEquals(0x80 or 0x01, point(main, "Reserve1Repeat").asUnsignedByte)
        assertEquals(0L, point(main, "RE2StartTime").asUnsignedInt)
    }

    @Test
    fun aSpotTappedOnTheMapIsCleanedAndStopped() {
        val main = mainScreen()
        mapLoaded(main.vm)
        val spot = main.findViewById<TextView>(R.id.tv_tab_point_clean)
        spot.performClick()
        assertEquals("Clean here", spot.text.toString())
        // A tap on the floor 1 m right of and 1 m above the room's centre places the spot.
        finger(main.findViewById(R.id.groupView), cell(70, 20))
        spot.performClick()

        waitFor("the spot cleaned") { main.text(BaseR.id.tv_sub_title) == "Cleaning" }
        assertEquals(7, point(main, "CleanStatus").asUnsignedByte)
        assertEquals(100 shl 16 or 100, point(main, "WhereStartCoord").asSignedInt)
        assertEquals("Stop", spot.text.toString())
        spot.performClick()
        waitFor("stopped") { main.text(BaseR.id.tv_sub_title) == "Standing by" }
        assertEquals(0, main.vm.cleanStatuss)
        assertEquals("Spot clean", spot.text.toString())
    }

    @Test
    fun aNoGoZoneAddedWhileCleaningPausesTheCleaningWhichResumesOnceSaved() {
        val main = mainScreen()
        main.findViewById<TextView>(R.id.tv_tab_global_clean).performClick()
        waitFor("cleaning") { main.text(BaseR.id.tv_sub_title) == "Cleaning" }
        main.findViewById<TextView>(R.id.tv_tab_forbidden_setting).performClick()
        val editor = editor<AddForbiddenActivity>(main)
        val zones = editor.first
        mapLoaded(zones.vm)
        waitFor("the editor's state") { zones.text(BaseR.id.tv_sub_title) == "Cleaning" }

        zones.findViewById<View>(R.id.tv_add_forbidden).performClick()
        waitFor("paused for the edit") { zones.text(BaseR.id.tv_sub_title) == "Paused" }
        // The new zone lies in the middle of the view, over the vacuum at the end of its last path
        // (cell 4, 82): it is dragged 160 px down, off the vacuum, and saved.
        finger(zones.findViewById(R.id.groupView), cell(50, 40), cell(50, 120), cell(50, 200))
        val zone = zones.findViewById<CustomForbiddenView>(R.id.targetView).rectPathList.single()
        zones.findViewById<View>(R.id.tv_save_forbidden).performClick()
        waitFor("the zone saved") { zones.isFinishing }

        // The editor closes once the zone is sent; the vacuum's report follows.
        waitFor("the zone reported") { point(main, "FZone1StartCoord").asSignedInt == zone.startPoint }
        assertEquals(zone.endPoint, point(main, "FZone1EndCoord").asSignedInt)
        assertEquals("Unnamed", point(main, "FZone1Name").asString)
        assertEquals(0x7FFF7FFF, point(main, "FZone2StartCoord").asSignedInt)
        // The editor hands back the clean status to go on with: 3, cleaning on.
        assertEquals(3, shadowOf(zones).resultIntent.getIntExtra("cleanStatus", 0))
        returnTo(main, editor)
        waitFor("cleaning again") { main.vm.cleanStatuss == 3 && main.text(BaseR.id.tv_sub_title) == "Cleaning" }
    }

    @Test
    fun aVirtualWallDrawnWhileReturningToTheDockIsSavedAndTheReturnGoesOn() {
        val main = mainScreen()
        main.findViewById<TextView>(R.id.tv_tab_back_charge).performClick()
        waitFor("returning") { main.text(BaseR.id.tv_sub_title) == "Returning to the dock" }
        main.findViewById<TextView>(R.id.tv_tab_wall_setting).performClick()
        val editor = editor<AddWallActivity>(main)
        val walls = editor.first
        mapLoaded(walls.vm)
        waitFor("the editor's state") { walls.text(BaseR.id.tv_sub_title) == "Returning to the dock" }

        // The first wall brings a reminder of how to draw one.
        walls.findViewById<View>(R.id.tv_add_wall).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_i_know).performClick()
        // A wall 2 m long, 1 m above the room's centre, from 1 m left of it to 1 m right.
        finger(walls.findViewById(R.id.groupView), cell(30, 20), cell(50, 20), cell(70, 20))
        waitFor("paused for the edit") { walls.text(BaseR.id.tv_sub_title) == "Paused" }
        walls.findViewById<View>(R.id.tv_save_wall).performClick()
        waitFor("the wall saved") { walls.isFinishing }

        // The editor closes once the wall is sent; the vacuum's report follows.
        waitFor("the wall reported") { point(main, "VW1StartCoord").asSignedInt == -100 shl 16 or 100 }
        assertEquals(100 shl 16 or 100, point(main, "VW1EndCoord").asSignedInt)
        assertEquals(0x7FFF7FFF, point(main, "VW2StartCoord").asSignedInt)
        returnTo(main, editor)
        waitFor("returning again") { main.vm.cleanStatuss == 12 && main.text(BaseR.id.tv_sub_title) == "Returning to the dock" }
        assertEquals("Pause", main.text(R.id.tv_tab_back_charge))
    }

    @Test
    fun aBookingIsDeletedFromItsSettings() {
        val main = mainScreen()
        val hub = hub(main)
        hub.findViewById<View>(R.id.tvBookCleanForMore).performClick()
        val bookings = startedFrom<BookingCleanActivity>(hub)
        val list = bookings.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_booking_list)
        waitFor("the bookings") { list.adapter!!.itemCount == 1 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1000)
        list.getChildAt(0).performClick()

        // The booking of slot 3 opens at its hour, 08:00 of the vacuum's clock (UTC), with a delete button.
        val setting = startedFrom<BookingSettingActivity>(bookings)
        waitFor("the hour") { setting.findViewById<WheelPicker>(R.id.wp_hour).selectedItemPosition == 8 }
        setting.findViewById<View>(R.id.btn_delete_timing).performClick()
        waitFor("the booking deleted") { setting.isFinishing }
        assertEquals("Deleted", toast())

        // The slot is free again: no start, no days and off.
        assertEquals(0L, point(main, "RE3StartTime").asUnsignedInt)
        assertEquals(0, point(main, "Reserve3Repeat").asUnsignedByte)
        waitFor("the list empty") { list.adapter!!.itemCount == 0 }
        assertEquals(View.VISIBLE, bookings.findViewById<View>(R.id.layout_empty).visibility)
    }

    @Test
    fun aCleaningsMapIsCapturedAndShownOnTheShareScreen() {
        val main = mainScreen()
        val hub = hub(main)
        hub.findViewById<View>(R.id.tvCleanHistoryForMore).performClick()
        val history = startedFrom<CleanHistoryListActivity>(hub)
        val list = history.findViewById<androidx.recyclerview.widget.RecyclerView>(BaseR.id.xrv_list_content_container)
        waitFor("the history") { history.vm.listData.value?.size == 3 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_clean_area) != null }.performClick()
        val detail = startedFrom<CleanHistoryDetailActivity>(history)
        waitFor("the cleaning's map") { detail.vm.cleanDetailData.value != null }

        // Share asks for the storage, the user allows it, and the summary is captured.
        detail.mTitleBar.tv_right2.performClick()
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(detail).nextStartedActivity.action)
        val asked = shadowOf(detail).lastRequestedPermission
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        waitFor("the capture") { shadowOf(detail).peekNextStartedActivity() != null }
        val share = startedFrom<CleanHistoryShareActivity>(detail)

        val picture = java.io.File(share.intent.getStringExtra("picture")!!)
        assertTrue(picture.path, picture.length() > 0)
        assertEquals(listOf(0x89, 'P'.code, 'N'.code, 'G'.code), picture.readBytes().take(4).map { it.toInt() and 0xff })
        waitFor("the picture shown") { share.findViewById<ImageView>(R.id.iv_share_picture).drawable != null }
    }

    @Test
    fun aNewBookingAcceptedWithThePreselectedSuctionAndWaterSavesWhatIsShown() {
        val main = mainScreen()
        val setting = newBooking(main)

        // Each dialog opens on the new booking's "Standard" and "Medium", accepted as they are.
        setting.findViewById<View>(R.id.text_mode_adjustment).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.text_confirm).performClick()
        setting.findViewById<View>(R.id.text_water_adjustment).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.text_confirm).performClick()
        assertEquals("Standard" to "Medium", setting.text(R.id.text_mode_adjustment_value) to setting.text(R.id.text_water_adjustment_value))
        setting.mTitleBar.tv_right2.performClick()
        waitFor("the booking saved") { setting.isFinishing }
        // Slot 1: mode 2 (standard) and water 2 (medium).
        assertEquals(2 to 2, point(main, "Reservation1ModeGear").asUnsignedByte to point(main, "Reservation1ModeWater").asUnsignedByte)
    }
}
