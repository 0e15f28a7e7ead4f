/*
 * Before each test, starts the cloud server, calls AndroidCaStore.install and initialises
 * TSmartCore in the develop environment; each test then logs in as a seed account and calls the
 * family facade. Both login and call wait with waitFor, which moves the main looper on in 50 ms
 * steps until a condition holds or 20 s of real time pass. The tests check what the server lists
 * after each change, and that refusals reach onFailure with the server's code and message.
 */
package com.velrivik.tsmart.cloud

import com.google.gson.JsonObject
import com.velrivik.httplib.TSmartCore
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.constant.Environment
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.standin.host.AndroidCaStore
import com.velrivik.standin.server.StandInCloud
import com.velrivik.standin.server.startStandInCloud
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.cloud.entity.Room
import com.velrivik.tsmart.interfaces.HttpFormatCallback
import com.velrivik.tsmart.interfaces.TSmartApi
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * TSmartApi.TSmartFamily() against the stand-in cloud, logged in as a seed user: families and the
 * current family, rooms, and a refusal reaching the caller.
 */
@RunWith(RobolectricTestRunner::class)
class TSmartFamilyTest {

    private lateinit var cloud: StandInCloud

    /**
     * On success, data is set; on failure, code and message are set instead.
     */
    class Reply<T>(val data: T?, val code: Int?, val message: String?)

    @Before
    fun start() {
        cloud = startStandInCloud()
        AndroidCaStore.install()
        TSmartCore.instance.init(RuntimeEnvironment.getApplication(), Environment.DEVELOP, false)
    }

    @After
    fun stop() {
        cloud.stop()
    }

    private fun waitFor(done: () -> Boolean) {
        // The deadline is in real time. With a 10 ms sleep per round that allows about 2 000
        // rounds at most, or up to 100 s of looper time.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            // check throws IllegalStateException("timed out"), which fails the test.
            check(System.currentTimeMillis() < end) { "timed out" }
            // The SDK posts its results with a delay, so the looper's clock is moved on.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    private fun login(account: String) {
        var user: TSUser? = null
        TSmartUser.instance.appLogin(null, account, "123456", false, object : com.velrivik.httplib.callback.HttpFormatCallback<TSUser>() {
            override fun onSuccess(action: IHttpAction, data: TSUser?) { user = data }
            // A refused login fails the test at once instead of waiting out the 20 s.
            override fun onFail(action: IHttpAction, message: String?, code: Int) = throw AssertionError(message)
        })
        waitFor { user != null }
    }

    private inline fun <reified T> call(start: (HttpFormatCallback<T>) -> Unit): Reply<T> {
        var reply: Reply<T>? = null
        start(object : HttpFormatCallback<T>() {
            override fun onSuccess(task: IHttpBaseTask, data: T) {
                reply = Reply(data, null, null)
            }

            override fun onFailure(task: IHttpBaseTask?, code: Int, message: String) {
                reply = Reply(null, code, message)
            }
        })
        waitFor { reply != null }
        // Never null here, because waitFor returns only once the reply is set.
        return reply!!
    }

    @Test
    fun aFamilyMadeIsListedByTheNextCallAndAnInvitationIsNeverCurrent() {
        login("friend@example.com")
        val family = TSmartApi.TSmartFamily()
        // This user has her own family and is invited to family 1: an invitation is listed but never current.
        val before = call<List<FamilyEntity>> { family.getFamilyList(it) }.data!!
        // The first listed family is the one the facade then holds as current.
        assertEquals(listOf(0, 2), before.map { it.flag })
        assertEquals(before[0].id, family.currentFamily.id)

        val made = call<JsonObject> {
            family.addFamily221("Beach House", listOf(Room().apply { roomName = "Kitchen"; image = "4" }), it)
        }
        // The new family's id is read from the familyId field of the raw JSON reply.
        val id = made.data!!.get("familyId").asString
        val after = call<List<FamilyEntity>> { family.getFamilyList(it) }.data!!
        // single fails if the new family is missing or is listed twice.
        val listed = after.single { it.id == id }
        assertEquals("Beach House", listed.familyName)
        assertEquals(1, listed.roomNum)
        assertEquals(3, listed.userType)
        // Called only after a list that holds the new family; getCurrentFamily then returns that
        // entry.
        family.setCurrentFamilyId(id)
        assertEquals("Beach House", family.getCurrentFamily().familyName)
    }

    @Test
    fun aRoomAddedIsListedAndGoneOnceDeleted() {
        login("13800000001")
        val family = TSmartApi.TSmartFamily()
        // With a null first argument, this call adds a room named Study with picture "4" to family
        // 1, and the new id comes back as roomId.
        val added = call<JsonObject> { family.getFamilyRoomSetting(null, "1", "Study", "4", it) }
        val roomId = added.data!!.get("roomId").asString
        val rooms = call<List<FamilyRoomEntity>> { family.getFamilyRoomList("1", it) }.data!!
        // The new room is listed after the two seed rooms.
        assertEquals(listOf("Living room", "Bedroom", "Study"), rooms.map { it.roomName })
        assertEquals("4", rooms.single { it.id == roomId }.image)

        assertEquals(null, call<JsonObject> { family.deleteRoom(roomId, it) }.code)
        val left = call<List<FamilyRoomEntity>> { family.getFamilyRoomList("1", it) }.data!!
        assertFalse(left.any { it.id == roomId })
        // Only the two seed rooms remain.
        assertEquals(2, left.size)
    }

    @Test
    fun refusalsReachTheCallbackWithTheServersMessage() {
        login("13800000001")
        val family = TSmartApi.TSmartFamily()
        // Family "999" is unknown to the server, so onFailure runs and data stays null.
        val unknown = call<List<FamilyRoomEntity>> { family.getFamilyRoomList("999", it) }
        assertEquals(200139, unknown.code)
        assertEquals("The family does not exist", unknown.message)
        // The family settings screen tells this refusal apart: the default family cannot be left.
        val leave = call<JsonObject> { family.leaveFamily("1", it) }
        assertEquals(200144, leave.code)
        // Only part of the message is checked.
        assertTrue(leave.message!!.contains("default family"))
    }
}
