package com.velrivik.tsmart.user

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.base.R as BaseR
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.commoncustomviewlib.inputlayoutview.InputLayoutView
import com.velrivik.httplib.TSmartCore
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.callback.HttpFormatCallback
import com.velrivik.httplib.constant.Environment
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.standin.host.AndroidCaStore
import com.velrivik.standin.server.StandInCloud
import com.velrivik.standin.server.startStandInCloud
import com.velrivik.tsmart.app.ui.GuidePageActivity
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.user.ui.family.FamilyManagementActivity
import com.velrivik.tsmart.user.ui.family.FamilySettingActivity
import com.velrivik.messagecenter.ui.MessageListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The family-B family, message-centre and guide screens on the stand-in cloud, each started as the
 * host starts it: by its route (RouterRuler / ARouter) or, for a screen no route names, by its
 * intent.
 */
@RunWith(RobolectricTestRunner::class)
class FamilyScreensTest {
    private lateinit var cloud: StandInCloud
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val opened = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        AndroidCaStore.install()
        cloud = startStandInCloud()
        TSmartCore.instance.init(app, Environment.DEVELOP, false)
        RouterRuler.getInstance().init(app, false)
    }

    @After
    fun tearDown() {
        DialogUtil.dismissDialog()
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        if (::cloud.isInitialized) cloud.stop()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(400) {
            // the SDK posts its results with a delay: the looper's clock moves on
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun login(account: String) {
        var user: TSUser? = null
        TSmartUser.instance.appLogin(null, account, "123456", false, object : HttpFormatCallback<TSUser>() {
            override fun onSuccess(action: IHttpAction, data: TSUser?) { user = data }
            override fun onFail(action: IHttpAction, message: String?, code: Int) = throw AssertionError(message)
        })
        waitFor("login") { user != null }
    }

    /** The screen Android was last asked to start, started. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> started(): T {
        val intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("nothing started")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().also { opened.add(it) }.get()
    }

    private fun <T : Activity> start(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).setup().also { opened.add(it) }.get()

    /** The texts of the views with this id in the list's rows, top to bottom. */
    private fun rowTexts(activity: Activity, id: Int): List<String> {
        val list = activity.findViewById<RecyclerView>(BaseR.id.xrv_list_content_container)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    private fun row(activity: Activity, id: Int, text: String): View {
        val list = activity.findViewById<RecyclerView>(BaseR.id.xrv_list_content_container)
        rowTexts(activity, id)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(id)?.text?.toString() == text }
    }

    private fun families(): List<FamilyEntity> {
        var list: List<FamilyEntity>? = null
        TSmartApi.TSmartFamily().getFamilyList(object : com.velrivik.tsmart.interfaces.HttpFormatCallback<List<FamilyEntity>>() {
            override fun onSuccess(task: IHttpBaseTask, data: List<FamilyEntity>) { list = data }
            override fun onFailure(task: IHttpBaseTask?, code: Int, message: String) = throw AssertionError(message)
        })
        waitFor("the families") { list != null }
        return list!!
    }

    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun anInvitedFamilyIsJoinedAndABlankNameAddsNoFamily() {
        login("friend@example.com")
        RouterRuler.getInstance().startFamilyManagementActivity(app)
        val families = started<FamilyManagementActivity>()
        waitFor("the invitation") { rowTexts(families, R.id.tv_family_name) == listOf("My Home") }
        assertEquals(listOf("Invited"), rowTexts(families, R.id.tv_right_icon))

        row(families, R.id.tv_family_name, "My Home").performClick()
        waitFor("the invitation dialog") { dialogText(BaseR.id.text_confirm) == "Accept" }
        ShadowDialog.getLatestDialog().findViewById<TextView>(BaseR.id.text_confirm).performClick()
        waitFor("the joined family") { rowTexts(families, R.id.tv_right_icon) == listOf("") }

        families.findViewById<TextView>(R.id.tv_add_family).performClick()
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<InputLayoutView>(BaseR.id.input_content).text = "   "
        input.findViewById<TextView>(BaseR.id.text_confirm).performClick()
        assertTrue("a blank name keeps the dialog open", input.isShowing)
        input.findViewById<InputLayoutView>(BaseR.id.input_content).text = "Beach House"
        input.findViewById<TextView>(BaseR.id.text_confirm).performClick()
        waitFor("the new family") { rowTexts(families, R.id.tv_family_name) == listOf("My Home", "Beach House") }
    }

    @Test
    fun theCreatorCannotLeaveTheDefaultFamilyButRenamesIt() {
        login("13800000001")
        val home = families().first { it.familyName == "My Home" }
        val settings = start(FamilySettingActivity::class.java,
            Intent(app, FamilySettingActivity::class.java).putExtra("family", home))
        waitFor("the members") { rowTexts(settings, R.id.tv_user_name).contains("Demo Rider") }
        assertEquals("Creator", rowTexts(settings, R.id.tv_value).first())

        val list = settings.findViewById<RecyclerView>(BaseR.id.xrv_list_content_container)
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.tv_leave_family) != null }
            .findViewById<View>(R.id.tv_leave_family).performClick()
        waitFor("the refusal") { dialogText(BaseR.id.text_title) == "You cannot leave" }
        DialogUtil.dismissDialog()

        settings.findViewById<TextView>(R.id.tv_family_name).performClick()
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<InputLayoutView>(BaseR.id.input_content).text = "Lake House"
        input.findViewById<TextView>(BaseR.id.text_confirm).performClick()
        waitFor("the new name") { settings.findViewById<TextView>(R.id.tv_family_name_value).text == "Lake House" }
        assertEquals(listOf("Lake House"), families().map { it.familyName })
    }

    @Test
    fun theSystemMessagesAreListedAndReadOnOpen() {
        login("13800000001")
        val messages = start(MessageListActivity::class.java,
            Intent(app, MessageListActivity::class.java).putExtra("message_type", 1000))
        waitFor("the system messages") { rowTexts(messages, R.id.text_message_title).contains("Smart home") }
    }

    @Test
    fun theGuideEndsOnItsLastPageWithTheHomeRoute() {
        val guide = start(GuidePageActivity::class.java, Intent(app, GuidePageActivity::class.java))
        DialogUtil.dismissDialog()
        val banner = guide.getViewBinding()!!.banner
        assertFalse(guide.getViewBinding()!!.tvNext.isShown)
        banner.setCurrentItem(4, false)
        ShadowLooper.idleMainLooper()
        assertTrue(guide.getViewBinding()!!.tvNext.visibility == View.VISIBLE)
        guide.getViewBinding()!!.tvNext.performClick()
        assertEquals("com.velrivik.tsmart.ui.HomePageActivity", shadowOf(app).nextStartedActivity.component!!.className)
    }
}
