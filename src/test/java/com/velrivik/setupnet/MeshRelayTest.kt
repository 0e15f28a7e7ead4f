package com.velrivik.setupnet

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.velrivik.devicelist.ui.FragmentDevice
import com.velrivik.devicelist.ui.device.FragmentFamilyDeviceList
import com.velrivik.httplib.TSmartCore
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.callback.HttpFormatCallback
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.httplib.utils.MD5
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.lib.itv.DataTypeEnum
import com.velrivik.lib.itv.TBAttribute
import com.velrivik.standin.server.StandInCloud
import com.velrivik.standin.server.startStandInCloud
import com.velrivik.tsmart.cloud.entity.MeshEntity
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.devicelist.R
import com.velrivik.tsmart.interfaces.TSmartApi
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * A mesh node added with the family mesh's Wi-Fi gateway, while the phone is not on the mesh: the device list
 * switches it through the gateway over the stand-in broker (cmd 99, the node named by its MAC). Logged in as the
 * seed user, whose current family is "1".
 */
@RunWith(RobolectricTestRunner::class)
class MeshRelayTest {
    /**
     * Started anew in each setUp and stopped last in tearDown.
     */
    private lateinit var cloud: StandInCloud
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Every controller the test builds, so that tearDown can destroy them.
     */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        cloud = startStandInCloud()
        // Set from the login callback, so it is read only after waitFor has let the main looper
        // run.
        var user: TSUser? = null
        TSmartUser.instance.appLogin(null, "13800000001", "123456", false, object : HttpFormatCallback<TSUser>() {
            override fun onSuccess(action: IHttpAction, data: TSUser?) { user = data }
            // A refused login raises from the callback and so fails the test.
            override fun onFail(action: IHttpAction, message: String?, code: Int) = throw AssertionError(message)
        })
        waitFor("login") { user != null }
        waitFor("the current family") { TSmartApi.TSmartFamily().currentFamily != null }
    }

    @After
    fun tearDown() {
        // Destroys the newest screen first; runCatching keeps one failing teardown from skipping
        // the rest and cloud.stop().
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        TSmartCore.instance.clearLoginInfo()
        // Sticky events would otherwise be delivered to the next test's subscribers.
        EventBus.getDefault().removeAllStickyEvents()
        cloud.stop()
    }

    /**
     * Up to 500 rounds of 50 ms of looper time plus a 20 ms real sleep: at most about 25 s of
     * looper time and 10 s of real waiting before it fails.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(500) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            // Checked after idling, so callbacks posted to the main thread have already run.
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private inline fun <reified T> sdk(call: (com.velrivik.tsmart.interfaces.HttpFormatCallback<T>) -> Unit): T {
        var result: T? = null
        call(object : com.velrivik.tsmart.interfaces.HttpFormatCallback<T>() {
            override fun onSuccess(task: IHttpBaseTask, data: T) { result = data }
            override fun onFailure(task: IHttpBaseTask?, code: Int, message: String) = throw AssertionError(message)
        })
        waitFor("the cloud's answer") { result != null }
        // Non-null here because waitFor returns only once onSuccess has set it.
        return result!!
    }

    /** The rows of the device list, laid out, by device name. */
    private fun rows(list: RecyclerView): Map<String, View> {
        // A RecyclerView creates no children until it is measured and laid out, so childCount
        // would be 0 without these two steps.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Rows below the 4000 px height are not laid out and are missing from the map; rows
        // without a name view are dropped, and for duplicate names the last row wins.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .mapNotNull { row -> row.findViewById<TextView>(R.id.tv_device_list_device_name)?.text?.toString()?.let { it to row } }.toMap()
    }

    @Test
    fun anOfflineMeshNodeIsSwitchedThroughItsMeshsGateway() {
        // The family's mesh with its gateway and a bulb, as the set-up screens record them; the bulb reported itself on.
        val mesh = sdk<MeshEntity> { TSmartApi.TSmartMesh().meshCreateOrGet("1", null, it) }
        val gatewayAddress = sdk<String> { TSmartApi.TSmartMesh().getUnicastAddress(mesh.meshId, 1, it) }
        sdk<String> {
            // The first argument is the MD5 of the product id followed by the lowercased MAC.
            TSmartApi.TSmartMesh().meshGatewayAdd(MD5.encryptMD5("p-gatewaya4:c1:38:00:00:09"), mesh.meshId,
                "A4:C1:38:00:00:09", "p-gateway", "1", gatewayAddress, it)
        }
        val bulbAddress = sdk<String> { TSmartApi.TSmartMesh().getUnicastAddress(mesh.meshId, 5, it) }
        // Only the deviceId field of the cloud's reply is kept.
        val bulb = sdk<JsonObject> {
            TSmartApi.TSmartMesh().addMeshNode("p-bulb", "A1:B2:C3:D4:E5:08", mesh.meshId, bulbAddress, null,
                "00112233445566778899aabbccddee08", "00112233445566778899aabbccddee08", 5, it)
        }.get("deviceId").asString
        sdk<JsonObject> {
            // Data point 1 reported as boolean true, so the switch starts out selected.
            TSmartApi.TSmartDevice().bluetoothUploadPointData(null, null, bulb, null, listOf(TBAttribute.newTBAttribute(1, DataTypeEnum.BOOL, true)), it)
        }

        // The family home (which no screen of the program hosts) on a host screen; its first tab is the device list.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { opened.add(it) }
        val home = FragmentDevice()
        // commitNow attaches the fragment at once, so its child fragments can be polled right
        // away.
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        waitFor("the device list") { home.childFragmentManager.fragments.any { it is FragmentFamilyDeviceList } }
        val list = home.childFragmentManager.fragments.filterIsInstance<FragmentFamilyDeviceList>().single()
            .requireView().findViewById<RecyclerView>(R.id.xrv_list_content_container)
        // Looked up on each call, because the list may rebind its rows after a refresh.
        val switch = { rows(list).getValue("Mesh bulb").findViewById<View>(R.id.image_onoff) }
        // containsKey is checked first because getValue throws on a missing name.
        waitFor("the bulb, on") { rows(list).containsKey("Mesh bulb") && switch().visibility == View.VISIBLE && switch().isSelected }
        switch().performClick()
        waitFor("the bulb's report through the gateway") { !switch().isSelected }
        // The cloud's own record is checked too, not only the switch's state.
        val devices = sdk<List<TBDevice>> { TSmartApi.TSmartDevice().getFamilyDeviceList_224("1", null, null, it) }
        // single fails if the bulb is listed more than once or not at all.
        assertEquals(false, devices.single { it.deviceId == bulb }.getDataPoint("switch").asBoolean)
    }
}
