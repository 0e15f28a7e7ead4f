package com.velrivik.tsmart.cloud

import com.google.gson.JsonObject
import com.velrivik.base.utils.WebAppInterface
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.interfaces.HttpFormatCallback
import com.velrivik.tsmart.interfaces.TSmartApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * TSmartApi.TSmartDevice(): requests fail at once (the device cloud is not reachable); devices are
 * found among those put into it, which is what WebAppInterface reads.
 */
@RunWith(RobolectricTestRunner::class)
class TSmartDeviceTest {

    @After
    fun release() = TSmartApi.TSmartDevice().release()

    @Test
    fun aRequestFailsThroughItsCallback() {
        var failure: Triple<IHttpBaseTask?, Int, String>? = null
        val task = TSmartApi.TSmartDevice().deviceUnbind("f1", "d1", object : HttpFormatCallback<JsonObject>() {
            override fun onSuccess(task: IHttpBaseTask, data: JsonObject) = throw AssertionError()
            override fun onFailure(task: IHttpBaseTask?, code: Int, message: String) {
                failure = Triple(task, code, message)
            }
        })
        assertSame(task, failure!!.first)
        assertEquals(1, failure!!.second)
        assertTrue(failure!!.third.contains("not reachable"))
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
