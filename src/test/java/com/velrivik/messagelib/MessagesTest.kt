package com.velrivik.messagelib

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.velrivik.httplib.TSmartCore
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.callback.HttpFormatCallback
import com.velrivik.httplib.constant.Environment
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.messagelib.adapter.SystemMessageListAdapter
import com.velrivik.messagelib.ui.MessageDetailActivity
import com.velrivik.messagelib.ui.fragment.MessagePageFragment
import com.velrivik.messagelib.ui.fragment.SystemMessageFragment
import com.velrivik.standin.host.AndroidCaStore
import com.velrivik.standin.server.StandInCloud
import com.velrivik.standin.server.startStandInCloud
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

/**
 * The messages tab against the stand-in cloud, signed in as its seed rider. The home page's delete
 * bar is played by posting the MessageEvents it posts (2 clear all, 3 delete the selected).
 */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    private lateinit var cloud: StandInCloud
    private lateinit var host: ActivityController<FragmentActivity>
    private lateinit var tab: MessagePageFragment
    /**
     * The first SystemMessageFragment among the tab's children; first() throws while none is
     * attached, so setUp's wait checks the child list is non-empty before reading the adapter.
     */
    private val page get() = tab.childFragmentManager.fragments.filterIsInstance<SystemMessageFragment>().first()
    /**
     * Never cleared, so it holds events posted while setUp loads the tab as well as each test's
     * own.
     */
    private val events = mutableListOf<Pair<Int, Int>>()

    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        events.add(event.event to event.num)
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // At most 300 rounds. Each advances the shadow main looper's clock by 50 ms, 15 s in all,
        // and sleeps 20 ms of real time for the SDK's threads. The condition is checked only after
        // an advance, so a condition already true still costs one round.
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
        // Data index 0 is the holder at adapter position 1. Measuring and laying out at 1080 x
        // 2000 binds holders without a real window; a row outside that area has no holder and !!
        // throws.
        val list = page.view!!.findViewById<androidx.recyclerview.widget.RecyclerView>(com.velrivik.base.R.id.xrv_list_content_container)
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        return list.findViewHolderForAdapterPosition(position + 1)!!.itemView
    }

    @Before
    fun setUp() {
        AndroidCaStore.install()
        cloud = startStandInCloud()
        TSmartCore.instance.init(RuntimeEnvironment.getApplication(), Environment.DEVELOP, false)
        var user: TSUser? = null
        var failure: String? = null
        // Logs in as the cloud's seed rider. Either callback ends the wait below, and a failure
        // reaches the assertion as "code message".
        TSmartUser.instance.appLogin(null, "13800000001", "123456", false, object : HttpFormatCallback<TSUser>() {
            override fun onSuccess(action: IHttpAction, data: TSUser?) { user = data }
            override fun onFail(action: IHttpAction, message: String?, code: Int) { failure = "$code $message" }
        })
        waitFor("login") { user != null || failure != null }
        assertEquals(null, failure)
        // Registered before the tab exists, so events the tab posts while loading are recorded.
        EventBus.getDefault().register(this)
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        tab = MessagePageFragment()
        // commitNow attaches the tab synchronously, so its child fragments can be polled straight
        // away.
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        waitFor("system messages") { tab.childFragmentManager.fragments.isNotEmpty() && adapter.itemCount == 3 }
    }

    @After
    fun tearDown() {
        // The isInitialized checks let tearDown run after a setUp that failed early.
        if (::host.isInitialized) host.pause().stop().destroy()
        EventBus.getDefault().unregister(this)
        if (::cloud.isInitialized) cloud.stop()
    }

    /**
     * Visibility of the dot in the container two levels above the title view of tab position 0 or
     * 1.
     */
    private fun dot(position: Int) = (tab.viewBinding.tabLayout.getTitleView(position).parent.parent as View).findViewById<View>(R.id.dot).visibility

    @Test
    fun aDetailMarksItsMessageRead() {
        assertEquals(listOf("Welcome", "New station open", "Service notice"), rows)
        waitFor("unread dots") { dot(0) == View.VISIBLE && dot(1) == View.VISIBLE }
        assertEquals(View.VISIBLE, tab.viewBinding.btnDel.visibility)
        assertEquals(View.VISIBLE, row(0).findViewById<View>(R.id.iv_unread).visibility)
        row(0).performClick()
        // The intent the row click asked Android to start; Robolectric does not start it, so it is
        // built below.
        val open = shadowOf(host.get()).nextStartedActivity
        assertEquals(MessageDetailActivity::class.java.name, open.component!!.className)
        val detail = Robolectric.buildActivity(MessageDetailActivity::class.java, open).setup().get()
        // (100, 0) is the event seen once the detail has opened the message.
        waitFor("read") { events.contains(100 to 0) }
        waitFor("detail") { detail.viewBinding.tvMessageTitle.text == "Welcome" }
        // Pause and resume make the tab reload, which brings the new read flag.
        host.pause().resume()
        waitFor("reload") { adapter.getItem(0)!!.readFlag == 1 }
        assertEquals(View.GONE, row(0).findViewById<View>(R.id.iv_unread).visibility)
    }

    @Test
    fun theAlarmTabReadsAllAlarms() {
        waitFor("alarm dot") { dot(1) == View.VISIBLE }
        (tab.viewBinding.tabLayout.getTitleView(1).parent.parent as View).performClick()
        waitFor("alarms read") { dot(1) == View.GONE }
    }

    @Test
    fun twoSelectedAreDeleted() {
        tab.viewBinding.btnDel.performClick()
        assertEquals(View.VISIBLE, tab.viewBinding.btnCancel.visibility)
        row(0).performClick()
        row(2).performClick()
        // After the two picks the last event carries 2 as its count.
        assertEquals(1 to 2, events.last())
        EventBus.getDefault().post(MessageEvent(3, 0))
        waitFor("delete") { rows == listOf("New station open") }
        // (-1, 0) follows the delete and matches leaving edit mode, as the hidden cancel button
        // shows.
        assertTrue(events.contains(-1 to 0))
        assertEquals(View.GONE, tab.viewBinding.btnCancel.visibility)
        assertEquals(View.GONE, row(0).findViewById<View>(R.id.checked_flag).visibility)
    }

    @Test
    fun clearRemovesAll() {
        tab.viewBinding.btnDel.performClick()
        EventBus.getDefault().post(MessageEvent(2, 0))
        // Clearing ends with (99, 0): an empty list.
        waitFor("clear") { adapter.itemCount == 0 && events.last() == 99 to 0 }
        assertEquals(View.GONE, tab.viewBinding.btnDel.visibility)
    }

    @Test
    fun cancelLeavesEditModeAndDeletesNothing() {
        tab.viewBinding.btnDel.performClick()
        row(1).performClick()
        tab.viewBinding.btnCancel.performClick()
        assertEquals(-1 to 0, events.last())
        assertEquals(View.GONE, row(1).findViewById<View>(R.id.checked_flag).visibility)
        EventBus.getDefault().post(MessageEvent(3, 0))
        host.pause().resume()
        // The reload reports 3, the count of rows left: the delete posted after cancel removed
        // nothing.
        waitFor("reload") { events.last() == 99 to 3 }
    }
}
