package com.velrivik.messagelib

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.velrivik.httplib.TSmartCore
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.callback.HttpFormatCallback
import com.velrivik.httplib.constant.Environment
import com.velrivik.httplib.entity.SystemMessageEntity
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.messagelib.adapter.SystemMessageListAdapter
import com.velrivik.messagelib.ui.MessageDetailActivity
import com.velrivik.messagelib.ui.fragment.SystemMessageFragment
import com.velrivik.standin.server.StandInCloud
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import java.io.InputStream
import java.net.BindException
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.Security
import java.security.cert.Certificate
import java.util.Collections
import java.util.Date
import java.util.Enumeration

/**
 * The messages tab against the stand-in cloud, signed in as its seed rider. The home page's delete
 * bar is played by posting the MessageEvents it posts (2 clear all, 3 delete the selected).
 */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    private lateinit var cloud: StandInCloud
    private lateinit var host: ActivityController<FragmentActivity>
    private lateinit var page: SystemMessageFragment
    private val events = mutableListOf<Pair<Int, Int>>()

    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        events.add(event.event to event.num)
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(300) {
            // the SDK posts its results with a delay: the looper's clock moves on
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private val adapter get() = page.getListAdapter() as SystemMessageListAdapter
    private val rows get() = adapter.getData().map { it.messageTitle }

    private fun row(position: Int): View {
        val list = page.view!!.findViewById<androidx.recyclerview.widget.RecyclerView>(com.velrivik.base.R.id.xrv_list_content_container)
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        return list.findViewHolderForAdapterPosition(position + 1)!!.itemView
    }

    /** The platform's CA key store, which the SDK reads at start and the JVM lacks: an empty one. */
    class NoCaStore : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineAliases(): Enumeration<String> = Collections.emptyEnumeration()
        override fun engineSize() = 0
        override fun engineContainsAlias(alias: String?) = false
        override fun engineGetKey(alias: String?, password: CharArray?): Key? = null
        override fun engineGetCertificateChain(alias: String?): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String?): Certificate? = null
        override fun engineGetCreationDate(alias: String?): Date? = null
        override fun engineSetKeyEntry(alias: String?, key: Key?, password: CharArray?, chain: Array<out Certificate>?) {}
        override fun engineSetKeyEntry(alias: String?, key: ByteArray?, chain: Array<out Certificate>?) {}
        override fun engineSetCertificateEntry(alias: String?, cert: Certificate?) {}
        override fun engineDeleteEntry(alias: String?) {}
        override fun engineIsKeyEntry(alias: String?) = false
        override fun engineIsCertificateEntry(alias: String?) = false
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
    }

    @Before
    fun setUp() {
        Security.addProvider(object : Provider("AndroidCAStore", "1", "platform CA store") {
            init {
                putService(object : Service(this, "KeyStore", "AndroidCAStore", NoCaStore::class.java.name, null, null) {
                    override fun newInstance(parameter: Any?) = NoCaStore()
                })
            }
        })
        // the port the app names; other checkouts on this machine may hold it for a while
        repeat(600) { if (!::cloud.isInitialized) try { cloud = StandInCloud().start(8930) } catch (e: BindException) { Thread.sleep(100) } }
        TSmartCore.instance.init(RuntimeEnvironment.getApplication(), Environment.DEVELOP, false)
        var user: TSUser? = null
        var failure: String? = null
        TSmartUser.instance.appLogin(null, "13800000001", "123456", false, object : HttpFormatCallback<TSUser>() {
            override fun onSuccess(action: IHttpAction, data: TSUser?) { user = data }
            override fun onFail(action: IHttpAction, message: String?, code: Int) { failure = "$code $message" }
        })
        waitFor("login") { user != null || failure != null }
        assertEquals(null, failure)
        EventBus.getDefault().register(this)
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        page = SystemMessageFragment()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        waitFor("system messages") { adapter.itemCount == 3 }
    }

    @After
    fun tearDown() {
        host.pause().stop().destroy()
        EventBus.getDefault().unregister(this)
        cloud.stop()
    }

    @Test
    fun aDetailMarksItsMessageRead() {
        assertEquals(listOf("Welcome", "New station open", "Service notice"), rows)
        assertEquals(99 to 3, events.last())
        assertEquals(View.VISIBLE, row(0).findViewById<View>(R.id.iv_unread).visibility)
        row(0).performClick()
        val open = shadowOf(host.get()).nextStartedActivity
        assertEquals(MessageDetailActivity::class.java.name, open.component!!.className)
        val detail = Robolectric.buildActivity(MessageDetailActivity::class.java, open).setup().get()
        waitFor("read") { events.contains(100 to 0) }
        waitFor("detail") { detail.viewBinding.tvMessageTitle.text == "Welcome" }
        host.pause().resume()
        waitFor("reload") { adapter.getItem(0)!!.readFlag == 1 }
        assertEquals(View.GONE, row(0).findViewById<View>(R.id.iv_unread).visibility)
    }

    @Test
    fun twoSelectedAreDeleted() {
        EventBus.getDefault().post(MessageEvent(1, 0))
        row(0).performClick()
        row(2).performClick()
        assertEquals(1 to 2, events.last())
        EventBus.getDefault().post(MessageEvent(3, 0))
        waitFor("delete") { rows == listOf("New station open") }
        assertTrue(events.contains(-1 to 0))
        assertEquals(View.GONE, row(0).findViewById<View>(R.id.checked_flag).visibility)
    }

    @Test
    fun clearRemovesAll() {
        EventBus.getDefault().post(MessageEvent(1, 0))
        EventBus.getDefault().post(MessageEvent(2, 0))
        waitFor("clear") { adapter.itemCount == 0 && events.last() == 99 to 0 }
    }
}
