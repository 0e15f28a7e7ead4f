// What the kotlin-android-extensions plugin generated for the layout roomba_activity_consumable_timing:
// one property per view id, which finds the view (the plugin has no version for this build's Kotlin).

package kotlinx.android.synthetic.main.roomba_activity_consumable_timing

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.velrivik.roomba.device.R

val Activity.vp_consumable: ViewPager get() = findViewById(R.id.vp_consumable)
val Activity.btn_reset: TextView get() = findViewById(R.id.btn_reset)
val Activity.btn_buy_now: TextView get() = findViewById(R.id.btn_buy_now)
val Activity.indicator: View get() = findViewById(R.id.indicator)
val Activity.indicator_point: LinearLayout get() = findViewById(R.id.indicator_point)

val View.vp_consumable: ViewPager get() = findViewById(R.id.vp_consumable)
val View.btn_reset: TextView get() = findViewById(R.id.btn_reset)
val View.btn_buy_now: TextView get() = findViewById(R.id.btn_buy_now)
val View.indicator: View get() = findViewById(R.id.indicator)
val View.indicator_point: LinearLayout get() = findViewById(R.id.indicator_point)
