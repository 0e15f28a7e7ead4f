package com.velrivik.websocketlib

import com.velrivik.standin.server.StandInCloud
import com.velrivik.standin.server.startStandInCloud
import com.velrivik.websocketlib.callback.DeviceInfoChangeListener
import com.velrivik.websocketlib.callback.ProcessInfoChangeListener
import com.velrivik.websocketlib.constant.WSEnvironment
import com.velrivik.websocketlib.entity.DeviceInfoEntity
import com.velrivik.websocketlib.entity.ProcessInfo
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The sockets reach the stand-in cloud through develop_websocket_url and take the frames of their subscription. */
@RunWith(RobolectricTestRunner::class)
class StandInSocketTest {

    private lateinit var cloud: StandInCloud
    private val devices = CopyOnWriteArrayList<DeviceInfoEntity>()
    private val processes = CopyOnWriteArrayList<ProcessInfo>()
    private val deviceListener = object : DeviceInfoChangeListener {
        override fun onDeviceInfoChange(deviceId: String, deviceInfo: DeviceInfoEntity) { devices.add(deviceInfo) }
    }
    private val processListener = object : ProcessInfoChangeListener {
        override fun onProcessInfoChange(processInfo: ProcessInfo) { processes.add(processInfo) }
    }

    @Before
    fun start() {
        cloud = startStandInCloud()
    }

    @After
    fun stop() {
        DeviceWebSocket.instance.unregisterDeviceInfo(deviceListener)
        ExchangeBatteryWebSocket.instance.unregisterProcessInfoListener(processListener)
        DeviceWebSocket.instance.disconnect()
        ExchangeBatteryWebSocket.instance.disconnect()
        cloud.stop()
    }

    /**
     * Plain polling with no looper idling; on timeout the failure lists every frame the cloud saw,
     * for diagnosis.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!what()) {
            check(System.currentTimeMillis() < end) { "timed out; frames ${cloud.socketFrames()}" }
            Thread.sleep(10)
        }
    }

    /** Frames may come twice: the reconnect thread that init starts can open a second connection. */
    private fun open(socket: BaseWebSocket, vararg ids: String) {
        socket.init(RuntimeEnvironment.getApplication(), WSEnvironment.DEVELOP)
        socket.connect("token-of-the-rider")
        waitFor { socket.isConnected }
        ids.forEach { socket.subscribe(it) }
        // Counted with >= since reconnects can send subscribe frames twice.
        waitFor { cloud.socketFrames().count { it.contains("\"subscribe\"") } >= ids.size }
    }

    @Test
    fun bikeReportReachesTheDeviceListener() {
        DeviceWebSocket.instance.registerDeviceInfo(deviceListener)
        open(DeviceWebSocket.instance, "860000000000501")
        cloud.pushDevice("860000000000501", 0x67, mapOf(171 to 1))
        waitFor { devices.isNotEmpty() }
        // The device listener receives the pushed report as one command carrying the pushed cmd
        // and point values.
        val command = devices[0].commandList.single()
        assertEquals(0x67, command.cmd)
        assertEquals(listOf(171 to 1), command.pointMap.values.map { it.i to it.asSignedInt })
    }

    @Test
    fun processFramesOfAnotherCabinetAreIgnored() {
        ExchangeBatteryWebSocket.instance.registerProcessInfoListener(processListener)
        // The second subscribe does not unsubscribe the first, so the cloud still sends c101's frames.
        open(ExchangeBatteryWebSocket.instance, "c101", "c102")
        cloud.push("c101", mapOf("processResult" to 26))
        cloud.push("c102", mapOf("processResult" to 30))
        waitFor { processes.isNotEmpty() }
        // Compared as a set because frames may arrive twice; only c102's result reaches the
        // listener, though the cloud sends c101's frames too.
        assertEquals(setOf(30), processes.map { it.processResult }.toSet())
    }
}
