package com.velrivik.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velrivik.base.CommonWebPageActivity
import com.velrivik.base.constant.Constant
import com.velrivik.standin.server.StandInCloud
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The program's start under Robolectric, with the stand-in cloud running: run by the README's start
 * command, not by `mvn test`. It prints the screen shown and its visible texts, and writes
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStart {

    @Test
    fun start() {
        val cloud = StandInCloud().start(8930)
        try {
            val intent = Intent(RuntimeEnvironment.getApplication(), CommonWebPageActivity::class.java)
                .putExtra(Constant.KEY_FOR_WEB_PAGE_URL, cloud.httpUrl() + "doc/user-agreement")
                .putExtra(Constant.KEY_FOR_WEB_PAGE_TITLE, "User agreement")
            val activity = Robolectric.buildActivity(CommonWebPageActivity::class.java, intent).setup().get()
            ShadowLooper.idleMainLooper()
            show(activity)
        } finally {
            cloud.stop()
        }
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        println("Screen: " + activity.javaClass.name)
        texts(root).forEach { println("  text: $it") }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: " + png.absolutePath)
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
