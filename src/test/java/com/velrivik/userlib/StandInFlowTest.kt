package com.velrivik.userlib

import com.velrivik.standin.server.startStandInCloud
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import com.velrivik.base.BaseListActivity
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.httplib.TSmartCore
import com.velrivik.httplib.constant.Environment
import com.velrivik.standin.server.StandInCloud
import com.velrivik.userlib.ui.loginregister.ActivityLoginDetails
import com.velrivik.userlib.views.CustomSmsCode
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * Runs userlib's screens against the stand-in cloud: the SDK started as the app starts it, helpers
 * to follow one screen to the next, hand results back, type codes and read toasts.
 */
abstract class StandInFlowTest {
    protected lateinit var cloud: StandInCloud
    protected val app get() = RuntimeEnvironment.getApplication()

    /** The seeded user (standin-seed.json) */
    protected val seedAccount = "13800000001"
    protected val seedPassword = "123456"

    @Before
    open fun setUp() {
        // FileProvider keeps the folders of the first test that used it; each test has its own.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        cloud = startStandInCloud()
        TSmartCore.instance.init(app, Environment.DEVELOP, false)
        TSmartCore.instance.clearLoginInfo()
    }

    @After
    open fun tearDown() {
        cloud.stop()
    }

    protected fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /** The intent of the screen [from] starts next (Robolectric keeps them in two lists). */
    protected fun started(from: Activity): Intent {
        waitFor("a screen after ${from.javaClass.simpleName}") { shadowOf(from).peekNextStartedActivityForResult() != null }
        shadowOf(from).nextStartedActivity
        return shadowOf(from).nextStartedActivityForResult.intent
    }

    /** The screen [from] starts next, created and resumed. */
    @Suppress("UNCHECKED_CAST")
    protected fun <A : Activity> next(from: Activity): A {
        val intent = started(from)
        val type = Class.forName(intent.component!!.className) as Class<A>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Hands the result [done] set back to [to], which started it. */
    protected fun returnResult(done: Activity, to: Activity) {
        waitFor("${done.javaClass.simpleName} to finish") { done.isFinishing }
        shadowOf(to).receiveResult(done.intent, shadowOf(done).resultCode, shadowOf(done).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A small PNG in the app's cache, as a picture the gallery hands back. */
    protected fun picture(name: String) = File(app.cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    protected fun typeCode(code: CustomSmsCode, value: String) =
        code.findViewById<EditText>(R.id.et_code).setText(value)

    protected fun toast(): String? = ShadowToast.getLatestToast()?.view
        ?.findViewById<TextView>(R.id.tv_common_toast_msg)?.text?.toString()

    protected fun waitForToast(text: String) = waitFor("toast \"$text\"") { toast() == text }

    protected fun loggedIn() = TSmartCore.instance.getTSToken()?.token != null

    /** Logs in on the password login screen and waits until it closes. */
    protected fun logIn(account: String, password: String): ActivityLoginDetails {
        val login = Robolectric.buildActivity(ActivityLoginDetails::class.java).setup().get()
        login.getViewBinding().inputLayoutAccount.setText(account)
        login.getViewBinding().inputLayoutPassword.setText(password)
        login.getViewBinding().cbPolicy.isChecked = true
        login.getViewBinding().btnLogin.performClick()
        waitFor("login to close") { login.isFinishing }
        return login
    }

    protected fun clickRow(screen: BaseListActivity<*, *>, position: Int) = clickRow(screen.getListAdapter(), position)

    protected fun clickRow(adapter: BaseRvAdapter<*>, position: Int) {
        val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)
        adapter.onBindViewHolder(holder, position)
        holder.itemView.performClick()
    }
}
