/*
 * Drives the device list's group screens under Robolectric against a StandInCloud started fresh
 * for each test. setUp logs in, waits for a current family and binds one more device, and each
 * test then opens screens, taps views and polls with waitFor, which advances the main looper while
 * network answers arrive. sdk turns one callback-style SDK call into a blocking result, started
 * builds whatever activity the app launched last, and rows lays out a RecyclerView so that its
 * children exist. Every controller built is kept in opened, so tearDown can destroy them newest
 * first before it clears the login, sticky events and the cloud.
 */
package com.velrivik.devicelist

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.commoncustomviewlib.inputlayoutview.InputLayoutView
import com.velrivik.devicelist.ui.FragmentDevice
import com.velrivik.devicelist.ui.device.FragmentFamilyGroup
import com.velrivik.devicelist.ui.group.AddGroupActivity
import com.velrivik.devicelist.ui.group.AddGroupDetailActivity
import com.velrivik.devicelist.ui.group.GroupMoreActivity
import com.velrivik.httplib.TSmartCore
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.callback.HttpFormatCallback
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.standin.server.StandInCloud
import com.velrivik.standin.server.startStandInCloud
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.cloud.entity.TBGroup
import com.velrivik.tsmart.AppMqtt
import com.velrivik.tsmart.devicelist.R
import com.velrivik.tsmart.interfaces.DeviceAttribueUpdateCallback
import com.velrivik.tsmart.interfaces.TSmartApi
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * The family home's group tab on the stand-in cloud and its broker: a group made of the family's plugs (the seed's
 * unbound plug h3 is bound first, so that two devices of one kind are there), switched on and off from the tab,
 * renamed and dissolved on the group's "more" page.
 */
@RunWith(RobolectricTestRunner::class)
class GroupScreensTest {
    private lateinit var cloud: StandInCloud
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Controllers of the activities built here, in the order they were built; tearDown walks the
     * list backwards so a launched screen goes down before the screen that launched it.
     */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        cloud = startStandInCloud()
        var user: TSUser? = null
        // The login callback writes user and waitFor reads it; onFail throws, and if no success
        // ever arrives, waitFor times out.
        TSmartUser.instance.appLogin(null, "13800000001", "123456", false, object : HttpFormatCallback<TSUser>() {
            override fun onSuccess(action: IHttpAction, data: TSUser?) { user = data }
            override fun onFail(action: IHttpAction, message: String?, code: Int) = throw AssertionError(message)
        })
        waitFor("login") { user != null }
        // The calls below work on the family, so the SDK must have its current family loaded
        // before the bind is sent.
        waitFor("the current family") { TSmartApi.TSmartFamily().currentFamily != null }
        // The plug h3 finished its network setup; it is bound into the bedroom as setup-net does.
        sdk<JsonObject> { TSmartApi.TSmartDevice().familyDeviceBind("1", "12", "f6bfcd40b8421d06505d7d1337feb734", null, null, 1, it) }
    }

    @After
    fun tearDown() {
        DialogUtil.dismissDialog()
        // Each controller is wrapped in runCatching, so one that fails to pause or stop cannot
        // keep the rest from being destroyed or the cloud from stopping.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        TSmartCore.instance.clearLoginInfo()
        EventBus.getDefault().removeAllStickyEvents()
        // If startStandInCloud threw in setUp, cloud was never assigned, and reading it would
        // throw UninitializedPropertyAccessException.
        if (::cloud.isInitialized) cloud.stop()
    }

    /**
     * Makes at most 500 rounds of a 50 ms looper advance plus a 20 ms real sleep: about 10 s of
     * real time and 25 s of looper time. The condition is checked only after an idle, so even a
     * condition that is already true costs one advance.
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
     * Success is detected by a non-null result, so a success that carries null data ends in the
     * timeout. The interface is named in full to keep it apart from the httplib HttpFormatCallback
     * used for the login.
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

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> started(): T {
        // nextStartedActivity removes the intent from the shadow application's queue, so each call
        // takes the next launch only once.
        val intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("nothing started")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        // The same intent is passed to the controller so that its extras reach onCreate; setup
        // takes the activity through create, start and resume.
        return Robolectric.buildActivity(cls, intent).setup().also { opened.add(it) }.get()
    }

    /** The rows of the list under root, laid out, by the text of the view with this id. */
    private fun rows(root: View, id: Int): Map<String, View> {
        val list = root.findViewById<RecyclerView>(R.id.xrv_list_content_container)
        // Nothing lays the list out under Robolectric, so it is measured at 1080 by 4000 pixels to
        // bind the rows that fit. Rows without a view of this id are dropped, and two rows with
        // the same text leave only the later one in the map.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .mapNotNull { row -> row.findViewById<TextView>(id)?.text?.toString()?.let { it to row } }.toMap()
    }

    private fun confirmInput(text: String) {
        // Reads the most recently shown dialog, so it must come right after the tap that opens the
        // name input.
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<InputLayoutView>(R.id.input_content).text = text
        input.findViewById<TextView>(R.id.text_confirm).performClick()
    }

    /** The family home on a host screen (as DeviceListScreensTest hosts it), on its group tab. */
    private fun groupTab(): FragmentDevice {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { opened.add(it) }
        val home = FragmentDevice()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        // The tab at index 2 holds the group list; idling the looper lets the fragment switch
        // finish.
        home.requireView().findViewById<TabLayout>(R.id.tabLayout_device_list).getTabAt(2)!!.select()
        ShadowLooper.idleMainLooper()
        return home
    }

    /**
     * single() fails if the group fragment is missing or was added twice.
     */
    private fun groupList(home: FragmentDevice) =
        home.childFragmentManager.fragments.filterIsInstance<FragmentFamilyGroup>().single().requireView()

    private fun groups(): List<TBGroup> = sdk { TSmartApi.TSmartGroup().groupList("1", it) }

    /**
     * Keeps only the devices the cloud marks as currentGroup, in the cloud's order; the first test
     * compares that order with listOf("h2", "h3").
     */
    private fun members(groupId: String): List<String> =
        sdk<List<TBDevice>> { TSmartApi.TSmartDevice().groupAbleDeviceList("1", groupId, null, it) }.filter { it.currentGroup == true }.map { it.deviceId }

    /** The plugs' group, made as the create screen makes it. */
    private fun plugGroup(): String =
        sdk<JsonObject> { TSmartApi.TSmartGroup().groupCreateOrUpdate(null, "Plugs", "1", listOf("h2", "h3"), "a-plug", it) }.get("id").asString

    @Test
    fun aGroupIsCreatedFromDevicesOfOneKindAndShownInTheGroupTab() {
        val home = groupTab()
        groupList(home).findViewById<TextView>(R.id.text_add_group).performClick()
        val add = started<AddGroupActivity>()
        // The bound h3 shows up here as a fourth device beside the seed's three.
        waitFor("the family's devices") { rows(add.window.decorView, R.id.text_device_name).keys == setOf("Living room lamp", "Desk plug", "Robot vacuum", "Smart plug") }
        rows(add.window.decorView, R.id.text_device_name).getValue("Desk plug").performClick()

        // Only the plugs can join the plug's group; the tapped one is chosen, and one device alone cannot be saved.
        val detail = started<AddGroupDetailActivity>()
        val create = detail.findViewById<TextView>(R.id.tv_right2)
        waitFor("the plugs") { rows(detail.window.decorView, R.id.text_device_name).keys == setOf("Desk plug", "Smart plug") }
        // With only the tapped plug chosen, the create button stays disabled until a second plug
        // is picked.
        assertFalse(create.isEnabled)
        rows(detail.window.decorView, R.id.text_device_name).getValue("Smart plug").performClick()
        assertTrue(create.isEnabled)
        create.performClick()
        // A blank name keeps the name dialog open and saves nothing.
        confirmInput("  ")
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        confirmInput("Plugs")
        waitFor("the new group in the tab") { rows(groupList(home), R.id.text_group_name).keys == setOf("Plugs") }
        // A successful save finishes both the detail screen and the device picker behind it.
        assertTrue(detail.isFinishing && add.isFinishing)
        assertEquals(listOf("h2", "h3"), members(groups().single().id))
    }

    @Test
    fun theGroupSwitchTurnsItsDevicesOnAndOffAndTheyReportIt() {
        plugGroup()
        val home = groupTab()
        // Kept as a lambda so that each check reads the row from a fresh layout, not from a view
        // found once.
        val switch = { rows(groupList(home), R.id.text_group_name).getValue("Plugs").findViewById<View>(R.id.image_onoff) }
        waitFor("the group") { rows(groupList(home), R.id.text_group_name).containsKey("Plugs") }
        // What the plugs report over MQTT, by MAC.
        val reported = ConcurrentHashMap<String, Any>()
        // Keyed by MAC, so a later report overwrites an earlier one; the second wait relies on
        // this to see false replace true. command!! and getValue throw on a report without a
        // switch value.
        val reports = DeviceAttribueUpdateCallback { r -> r.data?.forEach { reported[it.mac] = it.command!!.getValue("switch").v } }
        AppMqtt.instance().registerDeviceAttributeUpdateCallback(reports)

        switch().performClick()
        waitFor("the group on") { switch().isSelected }
        waitFor("both plugs on") { reported == mapOf("A4C1380000B2" to true, "A4C1380000C3" to true) }
        switch().performClick()
        waitFor("the group off") { !switch().isSelected }
        waitFor("both plugs off") { reported == mapOf("A4C1380000B2" to false, "A4C1380000C3" to false) }
        // Removes the callback from the AppMqtt singleton so that it does not outlive this test.
        AppMqtt.instance().unregisterDeviceAttributeUpdateCallback(reports)
    }

    @Test
    fun theMorePageRenamesTheGroupThenDissolvesIt() {
        val id = plugGroup()
        val home = groupTab()
        waitFor("the group") { rows(groupList(home), R.id.text_group_name).containsKey("Plugs") }
        // Opens the more page through the router, which queues the intent that started() then
        // takes.
        RouterRuler.getInstance().startGroupMoreActivity(app, id)
        val more = started<GroupMoreActivity>()
        val name = more.findViewById<TextView>(R.id.text_group_name_value)
        assertEquals("Plugs", name.text.toString())

        // Tapping the name label opens the input dialog that confirmInput fills.
        more.findViewById<TextView>(R.id.text_group_name).performClick()
        confirmInput("All plugs")
        waitFor("the new name") { name.text.toString() == "All plugs" }
        waitFor("the renamed group in the tab") { rows(groupList(home), R.id.text_group_name).keys == setOf("All plugs") }

        more.findViewById<TextView>(R.id.text_dissolution_group).performClick()
        // The latest dialog here is the confirmation shown for the dissolve tap.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.text_confirm).performClick()
        waitFor("the group gone from the tab") { rows(groupList(home), R.id.text_group_name).isEmpty() }
        assertTrue(more.isFinishing)
        assertTrue(groups().isEmpty())
    }

    @Test
    fun theGroupSwitchShowsBothPlugsInTheirNewStateInTheDeviceList() {
        plugGroup()
        val home = groupTab()
        waitFor("the group") { rows(groupList(home), R.id.text_group_name).containsKey("Plugs") }
        val devices = home.childFragmentManager.fragments
            .filterIsInstance<com.velrivik.devicelist.ui.device.FragmentFamilyDeviceList>().single().requireView()
        // Keeps the rows whose name ends in "plug", each mapped to whether its switch view is
        // selected.
        val shown = { rows(devices, R.id.tv_device_list_device_name).filterKeys { it.endsWith("plug") }
            .mapValues { it.value.findViewById<View>(R.id.image_onoff).isSelected } }
        waitFor("both plugs shown off") { shown() == mapOf("Desk plug" to false, "Smart plug" to false) }

        rows(groupList(home), R.id.text_group_name).getValue("Plugs").findViewById<View>(R.id.image_onoff).performClick()
        // Both plugs report before the main thread runs again, as on a busy phone; each report reaches the list.
        Thread.sleep(1500)
        waitFor("both plugs shown on") { shown() == mapOf("Desk plug" to true, "Smart plug" to true) }
    }
}
