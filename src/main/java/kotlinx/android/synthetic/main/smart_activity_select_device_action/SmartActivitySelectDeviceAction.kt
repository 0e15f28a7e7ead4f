// What the kotlin-android-extensions plugin generated for the layout
// smart_activity_select_device_action: one property per view id, which finds the view (the plugin
// has no version for this build's Kotlin).
package kotlinx.android.synthetic.main.smart_activity_select_device_action

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.smartlib.R

val Activity.rv_content: RecyclerView get() = findViewById(R.id.rv_content)

val View.rv_content: RecyclerView get() = findViewById(R.id.rv_content)
