/*
 * Drives each shared dialog in a Robolectric activity as a user would: it reads the views the
 * dialog fills from its data object, clicks, taps or drags them, and checks what comes back
 * through the callbacks set on that data object. No draw pass runs, so list and wheel views are
 * measured and laid out by hand. The main looper is idled so posted work runs before views are
 * read.
 */
package com.velrivik.commondialoglib

import android.app.Activity
import android.content.pm.PackageInfo
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.commoncustomviewlib.inputlayoutview.InputLayoutView
import com.velrivik.commoncustomviewlib.wheel.WheelPicker
import com.velrivik.commondialoglib.data.DialogCommonData
import com.velrivik.commondialoglib.data.InputDialogData
import com.velrivik.commondialoglib.data.SeekDialogData
import com.velrivik.commondialoglib.data.SelectDialogData
import com.velrivik.commondialoglib.dialog.input.CommonInputDialog
import com.velrivik.commondialoglib.dialog.navigation.ChooseNavigationAppDialog
import com.velrivik.commondialoglib.dialog.seek.BottomSeekDialog
import com.velrivik.commondialoglib.dialog.select.BottomWheelDialog
import com.velrivik.commondialoglib.dialog.selectdistrict.SelectDistrictDialog
import com.velrivik.commondialoglib.dialog.tips.CommonTipDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CommonDialogsTest {

    /**
     * One started activity per test instance; each dialog uses it as its window owner.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Idles the main looper so posted adapter updates land, measures the list 1080 wide and at
     * most 1920 high, lays it out, and returns the attached child rows. Rows past that height are
     * not created, so index 0 is the first item only while the list is at its top.
     */
    private fun rows(rv: RecyclerView): List<View> {
        ShadowLooper.idleMainLooper()
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    @Test
    fun tipDialogShowsTitleAndMessageAndRunsRightAction() {
        var confirmed = false
        val dialog = CommonTipDialog(activity, DialogCommonData().apply {
            title = "Unbind bike"
            msg = "The bike will leave your account."
            leftBtnText = "Cancel"
            rightBtnText = "Unbind"
            rightClick = View.OnClickListener { confirmed = true }
        })
        // The dialog is showing straight after construction, with no call to show.
        assertTrue(dialog.isShowing)
        assertEquals("Unbind bike", dialog.findViewById<TextView>(R.id.text_title).text)
        assertEquals("The bike will leave your account.", dialog.findViewById<TextView>(R.id.text_content).text)
        // The confirm button runs the rightClick listener from the data object.
        dialog.findViewById<View>(R.id.text_confirm).performClick()
        assertTrue(confirmed)
        dialog.findViewById<View>(R.id.text_cancel).performClick()
        // Cancel dismisses the dialog.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun inputDialogHandsBackTypedTextAndBlocksEmpty() {
        var handed: Any? = null
        val dialog = CommonInputDialog(activity, InputDialogData().apply {
            title = "Bike name"
            inputClick = object : InputDialogData.OnInputClickListener {
                override fun onLeft(content: String?) {}
                override fun onRight(content: String?) { handed = content }
            }
        })
        val confirm = dialog.findViewById<TextView>(R.id.text_confirm)
        // With empty input not allowed and nothing preset, confirm starts disabled.
        assertFalse(confirm.isEnabled)
        // Blank text counts as empty, so three spaces keep confirm disabled.
        dialog.findViewById<InputLayoutView>(R.id.input_content).input.setText("   ")
        assertFalse(confirm.isEnabled)
        dialog.findViewById<InputLayoutView>(R.id.input_content).input.setText("My bike")
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        // onRight receives the text as it was typed.
        assertEquals("My bike", handed)
    }

    @Test
    fun wheelDialogHandsBackThePickedItem() {
        val data = SelectDialogData().apply { title = "Gear"; options = listOf("Low", "Mid", "High") }
        var picked: String? = null
        // The listener reads the picked index back from the data object, so the dialog must write
        // selectedOption before it runs rightClick.
        data.rightClick = View.OnClickListener { picked = data.options[data.selectedOption] }
        val dialog = BottomWheelDialog(activity, data)
        val wheel = dialog.findViewById<WheelPicker>(R.id.wheel_picker)
        ShadowLooper.idleMainLooper()
        // The wheel is measured and laid out at 600 by 500, so touch positions map to rows.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        wheel.layout(0, 0, 600, 500)
        // A tap one row below the middle scrolls that row into the middle.
        val y = 250f + 500f / 5
        val t = SystemClock.uptimeMillis()
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300f, y, 0))
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300f, y, 0))
        // Twenty rounds of 50 ms advance one second of looper time, which runs the scroll until
        // Mid rests in the middle.
        repeat(20) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); wheel.computeScroll() }
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("Mid", picked)
    }

    @Test
    fun seekDialogHandsBackTheValueFromItsRange() {
        val data = SeekDialogData().apply { title = "Speed limit"; min = 16; max = 30; value = 16; unit = "km/h" }
        var handed = -1
        data.rightClick = View.OnClickListener { handed = data.value }
        val dialog = BottomSeekDialog(activity, data)
        val seek = dialog.findViewById<SeekBar>(R.id.seekbar)
        // The bar runs from 0 to max minus min: 30 - 16 = 14.
        assertEquals(14, seek.max)
        // Progress is an offset from min: 16 + 5 = 21, shown with the unit appended.
        seek.progress = 5
        assertEquals("21km/h", dialog.findViewById<TextView>(R.id.tv_value).text.toString())
        // The value is written back to the data object when tracking stops, so the test calls the
        // stop callback that a drag would end with.
        shadowOf(seek).onSeekBarChangeListener.onStopTrackingTouch(seek)
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals(21, handed)
    }

    @Test
    fun districtDialogWalksProvinceCityDistrict() {
        val dialog = SelectDistrictDialog(activity)
        val asked = mutableListOf<String>()
        var result: List<String>? = null
        dialog.setSelectDistrictListener(object : SelectDistrictDialog.SelectDistrictListener {
            // Each callback answers at once by setting the next level's items, so the walk needs
            // no waiting.
            override fun onGetProvinceData() { asked += "provinces"; dialog.setProvinceData(listOf("Guangdong", "Zhejiang")) }
            override fun onGetCityData(province: String) { asked += province; dialog.setCityData(listOf("Shenzhen", "Guangzhou")) }
            override fun onGetDistrictData(city: String) { asked += city; dialog.setDistrictData(listOf("Nanshan", "Futian")) }
            override fun onFinish(province: String, city: String, district: String) { result = listOf(province, city, district) }
        })
        dialog.show()
        val rv = dialog.findViewById<RecyclerView>(R.id.rcv_data)
        // The rows are read again before each click, because each level replaces the list's items:
        // Guangdong, then Shenzhen, then Futian at index 1.
        rows(rv)[0].performClick()
        rows(rv)[0].performClick()
        rows(rv)[1].performClick()
        // Choosing a district calls onFinish instead of asking for more data, so no district name
        // is recorded here.
        assertEquals(listOf("provinces", "Guangdong", "Shenzhen"), asked)
        assertEquals(listOf("Guangdong", "Shenzhen", "Futian"), result)
    }

    @Test
    fun navigationChooserOffersOnlyAmapAndOpensItWhenInstalled() {
        val dialog = ChooseNavigationAppDialog(activity, 22.5, 113.9, "station")
        val rv = dialog.findViewById<RecyclerView>(R.id.rcv_app)
        // Exactly one app is offered.
        assertEquals(1, rv.adapter!!.itemCount)
        rows(rv)[0].performClick()
        // Idling, then 200 ms of looper time, lets the toast for a missing app appear.
        ShadowLooper.idleMainLooper()
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertEquals(1, ShadowToast.shownToastCount())
        // Nothing is started while the app is not installed.
        assertNull(shadowOf(activity).nextStartedActivity)
        // Installing that package in the shadow package manager makes the same tap start an
        // activity in it.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.autonavi.minimap" })
        rows(rv)[0].performClick()
        assertEquals("com.autonavi.minimap", shadowOf(activity).nextStartedActivity.`package`)
        // A tap that starts the app also dismisses the dialog.
        assertFalse(dialog.isShowing)
    }
}
