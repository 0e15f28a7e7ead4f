package com.velrivik.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velrivik.standin.server.StandInCloud
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The program's start as Android does it, run by the README's start command (not a test: surefire's
 * patterns skip it): with the stand-in cloud running, the manifest's application and its launcher
 * activity start, then each activity the app starts, on a first run where the user agrees to the
 * privacy terms and finishes the guide. Each screen reached is printed (activity, visible texts)
 * and drawn to target/start-screen-N.png; the last also to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ProgramStart {
    private val app = RuntimeEnvironment.getApplication()
    private var screens = 0

    @Test
    fun start() {
        val cloud = StandInCloud().start(8930)
        try {
            var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            while (intent != null) {
                val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
                intent = nextStarted()
                show(activity)
                if (intent == null) {
                    // The user's part on a first run: agree to the terms, then leave the guide.
                    val popup = shadowOf(app).latestPopupWindow
                    val button = if (popup?.isShowing == true) popup.contentView.findViewById<View>(id("tv_sure_btn_for_common_remind"))
                    else activity.window.decorView.findViewById<View>(id("btn_immediate_experience"))
                    button?.performClick()
                    intent = nextStarted()
                }
            }
        } finally {
            cloud.stop()
        }
    }

    /** The next activity the app starts, waiting up to 3 s for the app's own background work. */
    private fun nextStarted(): android.content.Intent? {
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)

    private fun show(activity: Activity) {
        val popup = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }
        val root = popup?.contentView ?: activity.window.decorView
        val texts = mutableListOf<String>()
        fun collect(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank() && v.getGlobalVisibleRect(Rect())) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(activity.window.decorView)
        popup?.let { collect(it.contentView) }
        screens++
        println("Screen $screens: ${activity.javaClass.name}${if (popup != null) " with ${popup.javaClass.simpleName}" else ""}")
        texts.forEach { println("    $it") }
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        if (root !== decor) root.draw(canvas)
        for (name in listOf("start-screen-$screens.png", "start-screen.png")) {
            File("target", name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
