/*
 * Runs CommonWebPageActivity on Robolectric's WebView shadow, which records loadUrl, history and
 * destroy calls without fetching anything. The tests check the url and title extras, a back key
 * that steps back through history until there is none and then finishes, the WebView teardown
 * after the title bar's close, and the title hint extra hiding the bar.
 */
package com.velrivik.base

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.velrivik.base.constant.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommonWebPageActivityTest {

    @Test
    fun showsTheNamedPageAndStepsBackThroughItsHistory() {
        val start = "http://127.0.0.1:8930/doc/user-agreement"
        val intent = Intent(RuntimeEnvironment.getApplication(), CommonWebPageActivity::class.java)
            .putExtra(Constant.KEY_FOR_WEB_PAGE_URL, start)
            .putExtra(Constant.KEY_FOR_WEB_PAGE_TITLE, "User agreement")
        val activity = Robolectric.buildActivity(CommonWebPageActivity::class.java, intent).setup().get()
        val web = activity.findViewById<WebView>(R.id.wv_h5_content)
        assertEquals("User agreement", activity.findViewById<TextView>(R.id.tv_title).text)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.title_bar).visibility)
        // The url extra is passed to loadUrl unchanged.
        assertEquals(start, shadowOf(web).lastLoadedUrl)

        // A link followed inside the page, then back: the page steps back instead of closing.
        shadowOf(web).pushEntryToHistory(start)
        // Two history entries let the shadow report that it can go back.
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:8930/doc/privacy-policy")
        pressBack(activity)
        assertFalse(activity.isFinishing)
        // Back went to goBack once instead of finishing.
        assertEquals(1, shadowOf(web).goBackInvocations)

        // On the start page back closes the screen.
        shadowOf(web).setCanGoBack(false)
        pressBack(activity)
        assertTrue(activity.isFinishing)
    }

    private fun pressBack(activity: CommonWebPageActivity) {
        // Sends a whole press, down then up.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    @Test
    fun closingThePageFromTheTitleBarReleasesItsWebView() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CommonWebPageActivity::class.java)
            .putExtra(Constant.KEY_FOR_WEB_PAGE_URL, "http://127.0.0.1:8930/doc/user-agreement")
        val controller = Robolectric.buildActivity(CommonWebPageActivity::class.java, intent).setup()
        // The view is held before teardown, since afterwards it is no longer in the activity.
        val web = controller.get().findViewById<WebView>(R.id.wv_h5_content)
        // tv_left closes the page the same way back does at the start page.
        controller.get().findViewById<View>(R.id.tv_left).performClick()
        assertTrue(controller.get().isFinishing)
        controller.pause().stop().destroy()
        // After destroy the WebView is removed from its parent, loads a blank page, and has its
        // history cleared and itself destroyed.
        assertEquals(null, web.parent)
        assertEquals("about:blank", shadowOf(web).lastLoadedUrl)
        assertTrue(shadowOf(web).wasClearHistoryCalled() && shadowOf(web).wasDestroyCalled())
    }

    @Test
    fun titleHintHidesTheTitleBar() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CommonWebPageActivity::class.java)
            .putExtra(Constant.KEY_FOR_WEB_PAGE_URL, "http://127.0.0.1:8930/doc/privacy-policy")
            .putExtra(Constant.KEY_FOR_WEB_PAGE_TITLE_HINT, true)
        val activity = Robolectric.buildActivity(CommonWebPageActivity::class.java, intent).setup().get()
        // With the hint set, the title bar is gone, even without a title extra.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.title_bar).visibility)
    }
}
