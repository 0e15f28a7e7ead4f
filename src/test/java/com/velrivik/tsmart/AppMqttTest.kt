package com.velrivik.tsmart

import com.velrivik.httplib.TSmartCore
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.constant.Environment
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.lib.itv.DataTypeEnum
import com.velrivik.lib.itv.TBAttribute
import com.velrivik.lib.mqtt.MqttConnectCallback
import com.velrivik.lib.mqtt.MqttSendCallback
import com.velrivik.standin.server.StandInCloud
import com.velrivik.standin.server.startStandInCloud
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.entity.DeviceOnlineStatus
import com.velrivik.tsmart.entity.MqttDataRec
import com.velrivik.tsmart.entity.MqttResponse
import com.velrivik.tsmart.interfaces.DeviceAttribueUpdateCallback
import com.velrivik.tsmart.interfaces.DeviceOnlineStatusCallback
import com.velrivik.tsmart.interfaces.HttpFormatCallback
import com.velrivik.tsmart.interfaces.TSmartApi
import java.util.concurrent.TimeUnit
import org.eclipse.paho.client.mqttv3.MqttException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * AppMqtt against the stand-in cloud's broker (the MQTT host setting names it), for the seed rider, a member of
 * family 1: the devices' reports and online status reach the registered callbacks on the main thread.
 */
@RunWith(RobolectricTestRunner::class)
class AppMqttTest {

    private lateinit var cloud: StandInCloud
    /**
     * Holds every status list delivered, in arrival order, so `last { it.deviceId == id }` gives a
     * device's latest state.
     */
    private val statuses = mutableListOf<DeviceOnlineStatus>()
    private val onlineStatus = DeviceOnlineStatusCallback { statuses.addAll(it) }

    @Before
    fun start() {
        cloud = startStandInCloud()
        TSmartCore.instance.init(RuntimeEnvironment.getApplication(), Environment.DEVELOP, false)
        // Registered before login so statuses sent as soon as the channel opens are not missed.
        AppMqtt.instance().registerOnlineStatusCallback(onlineStatus)
        var user: TSUser? = null
        TSmartUser.instance.appLogin(null, "13800000001", "123456", false, object : com.velrivik.httplib.callback.HttpFormatCallback<TSUser>() {
            override fun onSuccess(action: IHttpAction, data: TSUser?) { user = data }
            // Throwing from the callback turns a failed login into an error where the callback
            // runs.
            override fun onFail(action: IHttpAction, message: String?, code: Int) = throw AssertionError(message)
        })
        waitFor { user != null }
    }

    @After
    fun stop() {
        AppMqtt.instance().unregisterOnlineStatusCallback(onlineStatus)
        TSmartCore.instance.clearLoginInfo()
        // `waitFor { true }` idles the main looper once so the logout's main-thread work runs
        // before the broker goes away.
        waitFor { true }
        cloud.stop()
    }

    private fun waitFor(what: () -> Boolean) {
        // The deadline covers the whole wait; each round idles the looper 10 ms and then sleeps 10
        // ms.
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            // AppMqtt hands what arrives to the main looper.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            if (what()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** The family's device over HTTP, once its online status has come over MQTT (its topics are subscribed to). */
    private fun device(deviceId: String): TBDevice {
        var device: TBDevice? = null
        TSmartApi.TSmartDevice().getDeviceInfo_210(deviceId, object : HttpFormatCallback<TBDevice>() {
            override fun onSuccess(task: IHttpBaseTask, data: TBDevice) { device = data }
            override fun onFailure(task: IHttpBaseTask?, code: Int, message: String) = throw AssertionError(message)
        })
        // `device!!` is safe after this wait, because the wait only ends once the device is set.
        waitFor { device != null && statuses.any { it.deviceId == deviceId } }
        return device!!
    }

    @Test
    fun aDataPointSentComesBackAsTheDevicesReport() {
        val lamp = device("h1")
        val connects = mutableListOf<Int>()
        AppMqtt.instance().setConnectCallback(MqttConnectCallback { status, _ -> connects.add(status) })
        val switch = lamp.getDataPoint("switch")
        val reports = mutableListOf<MqttResponse<List<MqttDataRec>>>()
        val update = DeviceAttribueUpdateCallback { reports.add(it) }
        AppMqtt.instance().registerDeviceAttributeUpdateCallback(update)
        val results = mutableListOf<Int>()
        // Flips the switch from its current value on the device record; for example, a switch that
        // reads true is sent as false. The brightness point is given by index 2 as a BYTE with
        // value 30.
        val off = TBAttribute.newTBAttribute().apply { i = switch.pointIndex; t = switch.type; v = !switch.asBoolean }
        val brightness = TBAttribute.newTBAttribute().apply { i = 2; t = DataTypeEnum.BYTE.value; v = 30 }
        AppMqtt.instance().sendDataPoint(lamp, listOf(off, brightness), MqttSendCallback { results.add(it.result) })
        waitFor { reports.isNotEmpty() }
        // Unregistered before the asserts so that a later report cannot add to the list.
        AppMqtt.instance().unregisterDeviceAttributeUpdateCallback(update)

        // Exactly one connect status and one send result are expected, each 0.
        assertEquals(listOf(0), connects)
        assertEquals(listOf(0), results)
        assertEquals(lamp.deviceUid, reports[0].common.uid)
        val report = reports[0].data.single()
        assertEquals(lamp.extAddr, report.mac)
        // The report names points by name rather than by the indexes that were sent; `!!` fails
        // the test if a name is missing.
        assertEquals(!switch.asBoolean, report.command["switch"]!!.v)
        assertEquals(30, report.command["brightness"]!!.v)
        // the device keeps them: its HTTP record says the same
        assertEquals(!switch.asBoolean, device("h1").getDataPoint("switch").asBoolean)
    }

    @Test
    fun aDeviceGoingOfflineIsHeardAndNothingIsSentAfterLogout() {
        val plug = device("h2")
        assertTrue(statuses.last { it.deviceId == "h2" }.isOnline)
        cloud.setDeviceOnline("h2", false)
        waitFor { !statuses.last { it.deviceId == "h2" }.isOnline }
        // An offline status carries 0 in `online`.
        assertEquals(0, statuses.last { it.deviceId == "h2" }.online)

        // logged out, the channel is closed: a command is refused
        TSmartCore.instance.clearLoginInfo()
        waitFor { true }
        val results = mutableListOf<Int>()
        // An empty attribute list is enough, since only the send result is checked.
        AppMqtt.instance().sendDataPoint(plug, listOf(), MqttSendCallback { results.add(it.result) })
        waitFor { results.isNotEmpty() }
        // Paho's reason code is a Short, so it is widened to compare with the Int result.
        assertEquals(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED.toInt(), results.single())
    }
}
