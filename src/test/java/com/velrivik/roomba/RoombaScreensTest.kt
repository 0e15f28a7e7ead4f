package com.velrivik.roomba

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.TextView
import com.velrivik.base.R as BaseR
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.httplib.TSmartCore
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.callback.HttpFormatCallback
import com.velrivik.httplib.constant.Environment
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.roomba.device.R
import com.velrivik.roomba.device.ui.map.DeviceRoombaDetailActivity
import com.velrivik.roomba.device.views.wheel.WheelPicker
import com.velrivik.standin.host.AndroidCaStore
import com.velrivik.standin.server.StandInCloud
import com.velrivik.standin.server.startStandInCloud
import com.velrivik.tsmart.AppMqtt
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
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
        ShadowLog.stream = System.out
        AndroidCaStore.install()
        cloud = startStandInCloud()
        TSmartCore.instance.init(app, Environment.DEVELOP, false)
        RouterRuler.getInstance().init(app, false)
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

    /** Picks the item at position in the wheel of the dialog shown, and confirms. */
    private fun pick(position: Int) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<WheelPicker>(R.id.wp_model).setSelectedItemPosition(position)
        dialog.findViewById<TextView>(R.id.text_confirm).performClick()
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
}
