// What the kotlin-android-extensions plugin generated for the layout user_acivity_add_room: one
// property per view id, which finds the view (the plugin has no version for this build's Kotlin).

package kotlinx.android.synthetic.main.user_acivity_add_room

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.tsmart.user.R

val Activity.rv_room: RecyclerView get() = findViewById(R.id.rv_room)
val Activity.et_room_name: EditText get() = findViewById(R.id.et_room_name)
val Activity.image_delete: ImageView get() = findViewById(R.id.image_delete)

val View.rv_room: RecyclerView get() = findViewById(R.id.rv_room)
val View.et_room_name: EditText get() = findViewById(R.id.et_room_name)
val View.image_delete: ImageView get() = findViewById(R.id.image_delete)
