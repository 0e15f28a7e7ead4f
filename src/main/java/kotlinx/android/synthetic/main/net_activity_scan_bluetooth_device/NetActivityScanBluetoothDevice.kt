// What the kotlin-android-extensions plugin generated for the layout net_activity_scan_bluetooth_device: one
// property per view id, which finds the view (the plugin has no version for this build's Kotlin).
package kotlinx.android.synthetic.main.net_activity_scan_bluetooth_device

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.tsmart.setupnet.R

/**
 * Each read runs findViewById again and keeps nothing, so code that reads one of these often (a
 * bind or a loop) should hold the result in a local. The Activity form searches the window's
 * content, so it finds the views only once this layout has been set; an id missing from it makes
 * the read throw, because the declared types are non-null.
 */
val Activity.rv_ble_product: RecyclerView get() = findViewById(R.id.rv_ble_product)
val Activity.image_add_bluetooth_scan: ImageView get() = findViewById(R.id.image_add_bluetooth_scan)
val Activity.image_add_bluetooth_scan_small: ImageView get() = findViewById(R.id.image_add_bluetooth_scan_small)
val Activity.text_tip: TextView get() = findViewById(R.id.text_tip)
val Activity.text_tip_small: TextView get() = findViewById(R.id.text_tip_small)
val Activity.text_bluetooth_not_found: TextView get() = findViewById(R.id.text_bluetooth_not_found)

/**
 * The View form searches only the given view and its children, e.g. a fragment's or a row's root;
 * Kotlin picks the form from the receiver's static type.
 */
val View.rv_ble_product: RecyclerView get() = findViewById(R.id.rv_ble_product)
val View.image_add_bluetooth_scan: ImageView get() = findViewById(R.id.image_add_bluetooth_scan)
val View.image_add_bluetooth_scan_small: ImageView get() = findViewById(R.id.image_add_bluetooth_scan_small)
val View.text_tip: TextView get() = findViewById(R.id.text_tip)
val View.text_tip_small: TextView get() = findViewById(R.id.text_tip_small)
val View.text_bluetooth_not_found: TextView get() = findViewById(R.id.text_bluetooth_not_found)
