package com.velrivik.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.velrivik.base.CommonWebPageActivity
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.SPHelper
import com.velrivik.commondialoglib.dialog.tips.CommonTipDialog
import com.velrivik.httplib.TSmartUser
import com.velrivik.standin.server.StandInCloud
import com.velrivik.standin.server.startStandInCloud
import com.velrivik.tsmart.app.ui.AdActivity
import com.velrivik.tsmart.app.ui.GuideActivity
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.tsmart.ui.HomePageActivity
import com.velrivik.tsmart.user.ui.loginregister.ActivityLogin
import com.velrivik.userlib.ui.loginregister.ActivityLoginDetails
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The start from the launcher (MyApp, WelcomeActivity, AdActivity, GuideActivity, the login screen,
 * the home page) against the stand-in cloud.
 */
@RunWith(RobolectricTestRunner::class)
class StartChainTest {
    /**
     * The test's application; its shadow supplies the started intents, the latest pop-up window
     * and the settings the assertions read.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var cloud: StandInCloud

    @Before
    fun startCloud() {
        // Installs the host CA store, then retries the fixed ports for up to 180 s while another
        // run on this machine holds them.
        cloud = startStandInCloud()
    }

    /** The screens opened, closed after each test so that none stays subscribed to the app's events. */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    @After
    fun close() {
        // Later screens are torn down before earlier ones. `runCatching` keeps one failing
        // teardown from skipping the rest of the list and the cloud's stop.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        cloud.stop()
    }

    /**
     * Polls up to 200 times. Each round advances the main looper by 25 ms and then sleeps 25 ms of
     * real time so background threads can run, giving roughly 10 s in all. It returns the first
     * non-null value and otherwise fails with "no <what>".
     */
    private fun <T> until(what: String, get: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            get()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("no $what")
    }

    /**
     * The intent must name a component (`!!`). The class it names is loaded by name and must be an
     * Activity.
     */
    private fun start(intent: Intent): ActivityController<out Activity> =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().also { opened += it }

    /**
     * `nextStartedActivity` removes the intent it returns from the queue, so each call opens the
     * next screen only once.
     */
    private fun next(): ActivityController<out Activity> = start(until("started activity") { shadowOf(app).nextStartedActivity })

    /** The launcher of the manifest, which opens the ad screen. */
    private fun launch(): Activity {
        // The launcher activity only forwards. The screen it starts must be the ad screen.
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        return next().get().also { assertTrue(it is AdActivity) }
    }

    /**
     * Resolves the id by its resource name in the app's package, so that name must exist there.
     */
    private fun View.click(name: String) = findViewById<View>(app.resources.getIdentifier(name, "id", app.packageName)).performClick()

    /**
     * Returns the content of the latest pop-up window, but only once that window is showing.
     */
    private fun consent() = until("consent pop-up") { shadowOf(app).latestPopupWindow?.takeIf { it.isShowing } }.contentView

    private fun toast(): String {
        // Advances the looper 200 ms so a toast posted by the last action is shown. The app's
        // toast uses a custom view that holds its message in `tv_common_toast_msg`.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        return ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.velrivik.commondialoglib.R.id.tv_common_toast_msg).text.toString()
    }

    /**
     * Opens the home page directly, without going through the launcher, the ad screen or any saved
     * flags.
     */
    private fun home() = start(Intent(app, HomePageActivity::class.java)).get() as HomePageActivity

    /**
     * `index` is a child position in `ll_tabs` that counts hidden tabs too; for example, 2 is the
     * tab that is GONE.
     */
    private fun HomePageActivity.tab(index: Int) = (window.decorView.findViewById<android.view.ViewGroup>(com.velrivik.tsmart.home.R.id.ll_tabs)).getChildAt(index).performClick()

    private fun HomePageActivity.page() = findViewById<ViewPager2>(com.velrivik.tsmart.home.R.id.view_pager).currentItem

    private fun logIn(account: String) {
        TSmartUser.instance.appLogin(null, account, "123456", false, object : com.velrivik.base.HttpUICallback<com.velrivik.httplib.entity.TSUser>() {})
        // Waits until the API holds a refresh token, which is the point at which the login result
        // has been stored. The empty callback ignores both success and failure.
        until("login") { TSmartApi.TSmartUser().refreshToken }
    }

    @Test
    fun firstRunAgreesThenTheGuideLeadsToLogin() {
        val ad = launch()
        // Agreeing must save the privacy flag and finish the ad screen before the guide opens.
        consent().click("tv_sure_btn_for_common_remind")
        assertTrue(SPHelper.isAgreePrivacy() && ad.isFinishing)
        val guide = next().get() as GuideActivity
        guide.window.decorView.click("btn_immediate_experience")
        // Leaving the guide clears the first-launch flag and opens the login screen.
        assertFalse(SPHelper.isFirstLaunch())
        assertTrue(next().get() is ActivityLogin)
    }

    @Test
    fun theConsentLinkOpensTheUserAgreementOnTheStandIn() {
        launch()
        val terms = consent().findViewById<TextView>(app.resources.getIdentifier("tv_remind_for_common_remind", "id", app.packageName)).text as Spanned
        val name = app.getString(com.velrivik.tsmart.app.R.string.user_login_top_title_hint_protocol)
        // Finds where the agreement's title sits in the consent text. `single()` then requires
        // exactly one clickable span over that range.
        val at = terms.indexOf(name)
        terms.getSpans(at, at + name.length, ClickableSpan::class.java).single().onClick(View(app))
        val page = next().get() as CommonWebPageActivity
        assertEquals("http://127.0.0.1:8930/doc/user-agreement",
            shadowOf(page.findViewById<WebView>(com.velrivik.base.R.id.wv_h5_content)).lastLoadedUrl)
    }

    @Test
    fun refusingTheTermsCloses() {
        val ad = launch()
        consent().click("tv_cancel_btn_for_common_remind")
        assertTrue(ad.isFinishing)
        assertFalse(SPHelper.isAgreePrivacy())
        // Refusing the terms starts no further screen.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aLaterRunLogsInThenPassesTheAdToTheMapTab() {
        // With both flags preset, neither the consent pop-up nor the guide appears, so the
        // launcher leads from the ad screen straight to the login screen.
        SPHelper.setAgreePrivacy(true)
        SPHelper.setFirstLaunch(false)
        launch()
        val login = next()
        assertTrue(login.get() is ActivityLogin)
        login.get().window.decorView.click("btn_login")
        val details = next().get() as ActivityLoginDetails
        details.getViewBinding().inputLayoutAccount.setText("13800000001")
        details.getViewBinding().inputLayoutPassword.setText("123456")
        details.getViewBinding().cbPolicy.isChecked = true
        details.getViewBinding().btnLogin.performClick()
        // `takeIf { it }` turns `false` into null, so `until` keeps waiting until the details
        // screen finishes.
        until("login") { details.isFinishing.takeIf { it } }
        // The login screen is paused and resumed so it sees the stored login on resume. The
        // asserts that follow expect it then to open the home page and finish.
        login.pause().resume()
        assertTrue(next().get() is HomePageActivity)
        assertTrue(login.get().isFinishing)

        // A second launch, with the login now stored, goes from the ad screen straight to the home
        // page on page 0.
        launch()
        val home = next().get() as HomePageActivity
        assertEquals(0, home.page())
        assertEquals(View.GONE, home.findViewById<android.view.ViewGroup>(com.velrivik.tsmart.home.R.id.ll_tabs).getChildAt(2).visibility)
        // Each visible tab opens its page (a tab click counts half a second after the last).
        for (tab in listOf(1, 3, 4)) {
            Thread.sleep(500)
            home.tab(tab)
            // Each tab index matches both its fragment's index and its pager page. Both must agree
            // before the next tab is clicked.
            until("page $tab") { home.fragments[tab].takeIf { it.isResumed && home.page() == tab } }
        }
    }

    @Test
    fun theMineTabAsksALoggedOutUserToLogIn() {
        val home = home()
        home.tab(4)
        // A logged-out user gets the no-login toast and the login screen, and the pager stays on
        // page 0.
        assertEquals(app.getString(com.velrivik.exchangebatterylib.R.string.home_no_login_tips), toast())
        assertTrue(next().get() is ActivityLogin)
        assertEquals(0, home.page())
    }

    @Test
    fun thePackagesTabAsksForTheUsedProvince() {
        logIn("friend@example.com")
        val home = home()
        home.tab(1)
        // For this account the packages tab shows a tip dialog in place of switching pages.
        assertTrue(ShadowDialog.getLatestDialog() is CommonTipDialog && ShadowDialog.getLatestDialog().isShowing)
        assertEquals(0, home.page())
        // The dialog is dismissed so it does not stay open after the test.
        DialogUtil.dismissDialog()
    }

    @Test
    fun aSecondBackWithinThreeSecondsLeaves() {
        val home = home()
        home.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // The first back press only shows the exit hint; a second press within the window finishes
        // the home page.
        assertEquals(app.getString(com.velrivik.tsmart.home.R.string.app_exit), toast())
        assertFalse(home.isFinishing)
        home.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(home.isFinishing)
    }
}
