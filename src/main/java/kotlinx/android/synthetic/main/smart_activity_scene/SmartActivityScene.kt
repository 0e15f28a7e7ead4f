// What the kotlin-android-extensions plugin generated for the layout smart_activity_scene: one
// property per view id, which finds the view (the plugin has no version for this build's Kotlin).
package kotlinx.android.synthetic.main.smart_activity_scene

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.smartlib.R

/**
 * A read is a fresh findViewById on the window, with no cache, so each read walks the view tree
 * again; reading before this layout is set throws, because the property type is non-null.
 */
val Activity.rv_scene: RecyclerView get() = findViewById(R.id.rv_scene)
val Activity.tv_scene_name: TextView get() = findViewById(R.id.tv_scene_name)
val Activity.tv_scene_name_value: TextView get() = findViewById(R.id.tv_scene_name_value)
val Activity.tv_scene_icon: TextView get() = findViewById(R.id.tv_scene_icon)
val Activity.tv_scene_right: TextView get() = findViewById(R.id.tv_scene_right)
/**
 * The generic findViewById result is cast to the declared type, so a layout whose view under this
 * id is no ImageView fails with a ClassCastException at the read.
 */
val Activity.image_scene_icon_value: ImageView get() = findViewById(R.id.image_scene_icon_value)
val Activity.tv_delete_scene: TextView get() = findViewById(R.id.tv_delete_scene)

/**
 * These resolve against any root passed as receiver, such as an inflated row or dialog; inside an
 * Activity an unqualified name takes the Activity form.
 */
val View.rv_scene: RecyclerView get() = findViewById(R.id.rv_scene)
val View.tv_scene_name: TextView get() = findViewById(R.id.tv_scene_name)
val View.tv_scene_name_value: TextView get() = findViewById(R.id.tv_scene_name_value)
val View.tv_scene_icon: TextView get() = findViewById(R.id.tv_scene_icon)
val View.tv_scene_right: TextView get() = findViewById(R.id.tv_scene_right)
val View.image_scene_icon_value: ImageView get() = findViewById(R.id.image_scene_icon_value)
val View.tv_delete_scene: TextView get() = findViewById(R.id.tv_delete_scene)
