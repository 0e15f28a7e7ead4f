package com.velrivik.tsmart.cloud

import com.velrivik.base.utils.WebAppInterface
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.interfaces.TSmartApi
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * TSmartApi.TSmartDevice(): devices are found among those put into it, which is what
 * WebAppInterface reads.
 */
@RunWith(RobolectricTestRunner::class)
class TSmartDeviceTest {

    @After
    fun release() = TSmartApi.TSmartDevice().release()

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
