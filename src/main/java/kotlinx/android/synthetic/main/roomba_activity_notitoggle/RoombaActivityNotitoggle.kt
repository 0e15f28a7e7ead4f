// What the kotlin-android-extensions plugin generated for the layout roomba_activity_notitoggle: one
// property per view id, which finds the view (the plugin has no version for this build's Kotlin).

package kotlinx.android.synthetic.main.roomba_activity_notitoggle

import android.app.Activity
import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.velrivik.roomba.device.R

val Activity.text_start_time: TextView get() = findViewById(R.id.text_start_time)
val Activity.text_end_time: TextView get() = findViewById(R.id.text_end_time)
val Activity.text_start_time_value: TextView get() = findViewById(R.id.text_start_time_value)
val Activity.text_end_time_value: TextView get() = findViewById(R.id.text_end_time_value)
val Activity.switch_notitoggle: Switch get() = findViewById(R.id.switch_notitoggle)

val View.text_start_time: TextView get() = findViewById(R.id.text_start_time)
val View.text_end_time: TextView get() = findViewById(R.id.text_end_time)
val View.text_start_time_value: TextView get() = findViewById(R.id.text_start_time_value)
val View.text_end_time_value: TextView get() = findViewById(R.id.text_end_time_value)
val View.switch_notitoggle: Switch get() = findViewById(R.id.switch_notitoggle)
