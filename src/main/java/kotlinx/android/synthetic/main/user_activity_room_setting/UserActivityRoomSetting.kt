// What the kotlin-android-extensions plugin generated for the layout user_activity_room_setting: one
// property per view id, which finds the view (the plugin has no version for this build's Kotlin).
package kotlinx.android.synthetic.main.user_activity_room_setting

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velrivik.tsmart.user.R

val Activity.text_room_name: TextView get() = findViewById(R.id.text_room_name)
val Activity.text_room_name_value: TextView get() = findViewById(R.id.text_room_name_value)
val Activity.image_icon: ImageView get() = findViewById(R.id.image_icon)
val Activity.image_edit: ImageView get() = findViewById(R.id.image_edit)

val View.text_room_name: TextView get() = findViewById(R.id.text_room_name)
val View.text_room_name_value: TextView get() = findViewById(R.id.text_room_name_value)
val View.image_icon: ImageView get() = findViewById(R.id.image_icon)
val View.image_edit: ImageView get() = findViewById(R.id.image_edit)
