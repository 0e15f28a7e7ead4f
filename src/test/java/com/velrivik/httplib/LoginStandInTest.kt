package com.velrivik.httplib

import com.velrivik.httplib.callback.HttpFormatCallback
import com.velrivik.httplib.constant.Environment
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.standin.host.AndroidCaStore
import com.velrivik.standin.server.StandInCloud
import com.velrivik.standin.server.startStandInCloud
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Password login through TSmartUser against the stand-in cloud that develop_http_url names. */
@RunWith(RobolectricTestRunner::class)
class LoginStandInTest {

    private lateinit var cloud: StandInCloud

    @Before
    fun start() {
        cloud = startStandInCloud()
    }

    @After
    fun stop() {
        cloud.stop()
    }

    /**
     * Returns (user, null) on success or (null, message) on failure. The loop ends once either
     * callback has set the pair.
     */
    private fun login(password: String): Pair<TSUser?, String?> {
        var result: Pair<TSUser?, String?>? = null
        TSmartUser.instance.appLogin(null, "13800000001", password, false, object : HttpFormatCallback<TSUser>() {
            override fun onSuccess(action: IHttpAction, data: TSUser?) { result = data to null }
            override fun onFail(action: IHttpAction, message: String?, code: Int) { result = null to message }
        })
        // The loop gives up with an IllegalStateException after 20 seconds of wall time.
        val end = System.currentTimeMillis() + 20_000
        while (result == null) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // The SDK posts its results with a delay, so the looper's clock is moved on.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        return result!!
    }

    @Test
    fun passwordLoginKeepsTheUserAndToken() {
        AndroidCaStore.install()
        TSmartCore.instance.init(RuntimeEnvironment.getApplication(), Environment.DEVELOP, false)
        // The wrong password comes back through onFail with the server's message, and no user is
        // kept.
        assertEquals("Wrong account or password", login("654321").second)
        assertEquals("Demo Rider", login("123456").first!!.nickName)
        // After the right password the core holds both the token and the user.
        assertNotNull(TSmartCore.instance.getTSToken()!!.token)
        assertEquals("Demo Rider", TSmartCore.instance.getTSUser()!!.nickName)
    }

    @Test
    fun aNewStartRestoresTheSavedLoginAsLoggedIn() {
        AndroidCaStore.install()
        TSmartCore.instance.init(RuntimeEnvironment.getApplication(), Environment.DEVELOP, false)
        login("123456")
        // A new start is a new process: its core finds the login that the first one saved.
        val restarted = TSmartCore().apply { init(RuntimeEnvironment.getApplication(), Environment.DEVELOP, false) }
        assertEquals("Demo Rider", restarted.getTSUser()!!.nickName)
        // The restored token must equal the one the first core holds, so it was read back rather
        // than issued again.
        assertEquals(TSmartCore.instance.getTSToken()!!.token, restarted.getTSToken()!!.token)
        assertTrue(restarted.isLogged())
    }
}
