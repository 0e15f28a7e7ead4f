package com.velrivik.tsmart.cloud

import android.os.Looper
import com.google.gson.JsonObject
import com.velrivik.base.utils.WebAppInterface
import com.velrivik.httplib.TSmartCore
import com.velrivik.httplib.TSmartUser
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.standin.server.StandInCloud
import com.velrivik.standin.server.startStandInCloud
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.interfaces.HttpFormatCallback
import com.velrivik.tsmart.interfaces.TSmartApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * TSmartApi.TSmartDevice() against the stand-in cloud, logged in as the seed user (family "1",
 * rooms "11" and "12"); devices are found among those its replies brought, which is what
 * WebAppInterface reads.
 */
@RunWith(RobolectricTestRunner::class)
class TSmartDeviceTest {

    private var cloud: StandInCloud? = null

    @After
    fun release() {
        TSmartApi.TSmartDevice().release()
        cloud?.stop()
    }

    /** What a request's callback got: the parsed reply, or the failure's code and message. */
    private class Reply<T>(val data: T?, val code: Int?, val message: String?)

    /** Runs [request] with a callback of the reply type and waits for its answer. */
    private inline fun <reified T> call(request: (HttpFormatCallback<T>) -> Unit): Reply<T> {
        var reply: Reply<T>? = null
        request(object : HttpFormatCallback<T>() {
            override fun onSuccess(task: IHttpBaseTask, data: T) {
                reply = Reply(data, null, null)
            }

            override fun onFailure(task: IHttpBaseTask?, code: Int, message: String) {
                reply = Reply(null, code, message)
            }
        })
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            reply?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no reply")
    }

    private fun familyDevices(roomId: String?) =
        call<List<TBDevice>> { TSmartApi.TSmartDevice().getFamilyDeviceList_224("1", roomId, null, it) }.data!!.map { it.deviceId }

    @Test
    fun aDeviceIsBoundRenamedMovedToARoomAndUnbound() {
        cloud = startStandInCloud()
        TSmartUser.instance.appLogin(null, "13800000001", "123456", false, object : com.velrivik.base.HttpUICallback<com.velrivik.httplib.entity.TSUser>() {})
        repeat(400) {
            if (TSmartCore.instance.getTSToken() == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
                Thread.sleep(10)
            }
        }
        val device = TSmartApi.TSmartDevice()
        // The plug that finished network setup: its uid is MD5 of productId + mac, in lower case.
        val uid = "f6bfcd40b8421d06505d7d1337feb734"

        assertEquals(null, call<JsonObject> { device.familyDeviceBind("1", null, uid, 0.0, 0.0, 1, it) }.code)
        assertTrue("h3" in familyDevices(null))
        assertEquals("p-plug", device.getDeviceByDeviceId("h3")!!.productId)
        val userId = TSmartCore.instance.getTSUser()!!.userId
        assertTrue(device.getDeviceListCache(userId, "1", null).any { it.deviceId == "h3" })

        assertEquals(null, call<JsonObject> { device.modifyDeviceName("1", "h3", "Bedside plug", it) }.code)
        assertEquals("Bedside plug", call<TBDevice> { device.getDeviceInfo_210("h3", it) }.data!!.deviceName)

        assertEquals(null, call<JsonObject> { device.familyRoomDeviceAdd("1", "12", "h3", it) }.code)
        assertEquals(listOf("h3"), familyDevices("12"))
        assertEquals("Bedroom", device.getDeviceByDeviceId("h3")!!.roomName)

        assertEquals(null, call<JsonObject> { device.deviceUnbind("1", uid, it) }.code)
        assertTrue("h3" !in familyDevices(null))
        assertNull(device.getDeviceByDeviceId("h3"))
        val again = call<JsonObject> { device.deviceUnbind("1", uid, it) }
        assertEquals(200203, again.code)
        assertEquals("No such device in this family", again.message)
    }

    @Test
    fun webAppInterfaceReadsAHeldDevice() {
        val device = TBDevice.newTBDevice().apply { deviceId = "d1" }
        assertNull(TSmartApi.TSmartDevice().getDeviceByDeviceId("d1"))
        TSmartApi.TSmartDevice().putDevices(listOf(device))
        val web = WebAppInterface.instance
        web.init(RuntimeEnvironment.getApplication())
        web.setDeviceId("d1")
        assertTrue(web.getAuthInfo().startsWith("{\"productId\":"))
    }
}
