/*
 * Runs one BleDeviceManager session from connect to drop in a single test, because each step needs
 * the one before it: reads and writes need the key set after the 0xA2 reply, and pairing and the
 * drop follow on the same link. Three listeners write states, packages and attribute maps into
 * copy-on-write lists, which waitFor reads while callbacks add to them. The bike object holds its
 * own attributes and auth, pair and ack state, so the test can check both ends.
 */
package com.soldaren.blelib

import android.bluetooth.BluetoothGatt
import com.soldaren.blelib.base.BleManager
import com.soldaren.blelib.listener.DeviceAttributeChangeListener
import com.soldaren.blelib.listener.DeviceBleConnectStatusListener
import com.soldaren.blelib.listener.ReceiveDeviceDataListener
import com.soldaren.blelib.utils.BleBaseUtil
import com.velrivik.httplib.constant.BikeAttributesEnum.PACK_SOC
import com.velrivik.httplib.constant.BikeAttributesEnum.SEAT_LOCK
import com.velrivik.httplib.constant.BikeAttributesEnum.SPEED_LIMIT_SETTING
import com.velrivik.httplib.utils.MD5
import com.velrivik.lib.itv.TSAttribute
import com.velrivik.standin.bike.StandInBike
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * BleDeviceManager, as the app starts it, against the stand-in bike, which answers below Android's BluetoothGatt (Robolectric's shadow):
 * the 0xA2 key exchange as BikeControlVM does it, then encrypted reads, writes, a report the app acks, and pairing.
 */
@RunWith(RobolectricTestRunner::class)
class StandInBikeTest {

    private val address = "A1:B2:C3:D4:E5:01"
    /**
     * The product id and MAC match address (without colons). The starting attributes are speed
     * limit 25, seat lock 0 and charge 80, which the first read must return.
     */
    private val bike = StandInBike("10010001", "A1B2C3D4E501", listOf(
        TSAttribute.newShortAttribute(SPEED_LIMIT_SETTING.index, 25),
        TSAttribute.newByteAttribute(SEAT_LOCK.index, 0),
        TSAttribute.newByteAttribute(PACK_SOC.index, 80)))
    private val states = CopyOnWriteArrayList<Int>()
    private val packages = CopyOnWriteArrayList<BlePackage>()
    private val reports = CopyOnWriteArrayList<Map<Int, TSAttribute>>()

    /**
     * Polls for up to 20 seconds. Each round idles the main looper so posted callbacks run, then
     * sleeps 10 ms; a timeout throws IllegalStateException.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!what()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    /** What the radio does: the bike takes the connection the app opened and accepts it. */
    private fun bikeAnswers(gatt: BluetoothGatt) {
        val radio = shadowOf(gatt)
        // Wraps the app's gatt callback so the bike sees the traffic. The service is added before
        // the connection is announced so that discovery can find it.
        radio.setGattCallback(bike.attach(gatt, radio.gattCallback))
        radio.addDiscoverableService(bike.service())
        radio.notifyConnection(address)
    }

    @Test
    fun bikeIsAuthenticatedThenReadWrittenReportedPairedAndDropped() {
        val ble = BleDeviceManager.instance
        ble.registerDeviceBleConnectStatusListener(object : DeviceBleConnectStatusListener {
            override fun onStatusChange(state: Int, addr: String) { states.add(state) }
        })
        ble.registerReceiveDeviceDataListener(object : ReceiveDeviceDataListener {
            override fun onDataReceive(blePackage: BlePackage) { packages.add(blePackage) }
        })
        ble.registerDeviceAttributeChangeListener(object : DeviceAttributeChangeListener {
            override fun onAttributeChange(attributeMap: Map<Int, TSAttribute>) { reports.add(attributeMap) }
        })
        ble.connect(address)
        // connect must run first, since the gatt is read from BleManager here.
        bikeAnswers(BleManager.instance().gatt)
        waitFor { states.contains(BleDeviceManager.STATE_CONNECTED) }

        val productId = BleBaseUtil.getHexData("10010001")
        val mac = BleBaseUtil.getHexData(address)
        // authCode = MD5(productId + mac); random1 is appended to it in the 0xA2 request.
        val authCode = MD5.encryptMD5(productId + mac)
        val random1 = byteArrayOf(5, 6, 7, 8)
        ble.authentication(authCode + random1)
        waitFor { packages.any { it.cmd == 0xA2 } }
        // random2 is payload bytes 1 to 4 of the 0xA2 reply; byte 0 is skipped.
        val random2 = packages.first { it.cmd == 0xA2 }.payload!!.copyOfRange(1, 5)
        // key = MD5(productId, mac, random1, random2) and iv = MD5(authCode, random1, random2),
        // the formulas pinned in BlePackageCodecTest.
        ble.setKeyAndIv(MD5.encryptMD5(productId + mac + random1 + random2), MD5.encryptMD5(authCode + random1 + random2))
        assertTrue(bike.isAuthenticated)

        ble.getDeviceAttribute()
        waitFor { reports.size == 1 }
        // The first report holds all three starting values.
        assertEquals(listOf(25, 0, 80), listOf(SPEED_LIMIT_SETTING, SEAT_LOCK, PACK_SOC).map { reports[0][it.index]!!.asSignedInt })

        // A write changes the bike's stored value and brings a second report with the new value.
        ble.updateAttribute(listOf(TSAttribute.newByteAttribute(SEAT_LOCK.index, 1)))
        waitFor { reports.size == 2 }
        assertEquals(1, bike.attribute(SEAT_LOCK.index).asSignedInt)
        assertEquals(1, reports[1][SEAT_LOCK.index]!!.asSignedInt)

        bike.report(listOf(TSAttribute.newByteAttribute(PACK_SOC.index, 79)))
        // Waits until 0x81 appears among the bike's acks; the third report then carries the pushed
        // 79.
        waitFor { bike.acks().contains(0x81) }
        assertEquals(79, reports[2][PACK_SOC.index]!!.asSignedInt)

        ble.pairDevice()
        waitFor { packages.any { it.cmd == 0x96 } }
        assertTrue(bike.isPaired)

        // The drop comes from the radio side, not from the app, and must become the second state.
        shadowOf(BleManager.instance().gatt).notifyDisconnection(address)
        waitFor { states.size == 2 }
        assertEquals("a dropped link is reported as STATE_DISCONNECT", BleDeviceManager.STATE_DISCONNECT, states[1])
        assertFalse(ble.isConnected)
    }
}
