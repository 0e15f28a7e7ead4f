/*
 * Shows one cleaning record's map, path, area and duration, and lets the user share a screenshot
 * of it. The area and duration come from the intent extras, while the record id drives a
 * view-model query whose result arrives in the detail observer. That observer decodes the hex map
 * and path strings to bytes and hands them to MapAdapter, which feeds CustomView. The share icon
 * asks for storage permission, then swaps the info block, captures the screenshot area and opens
 * CleanHistoryShareActivity with the saved file path. initData uses mCustomView, which initUi
 * assigns, so initUi must run first or the lateinit access throws.
 */
package com.velrivik.roomba.device.ui.more

import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.DensityUtil
import com.velrivik.lib.itv.Tools
import com.velrivik.roomba.device.R
import com.velrivik.roomba.device.destureviewbinder.GestureViewBinder
import com.velrivik.roomba.device.destureviewbinder.ScaleGestureListener
import com.velrivik.roomba.device.destureviewbinder.ScrollGestureListener
import com.velrivik.roomba.device.utils.DeviceConstants
import com.velrivik.roomba.device.utils.FileConstant
import com.velrivik.roomba.device.viewModel.CleanHistoryDetailViewModel
import com.velrivik.roomba.device.views.map.CustomView
import com.velrivik.roomba.device.views.map.MapAdapter
import com.velrivik.tsmart.utils.MyLogger

class CleanHistoryDetailActivity : BaseActivity<androidx.viewbinding.ViewBinding, CleanHistoryDetailViewModel>(),
    ScaleGestureListener.OnScaleListener, ScrollGestureListener.OnScrollListener {

    private lateinit var mGroupView: FrameLayout
    private lateinit var mCustomView: CustomView
    private var recordId: String? = null
    private var area: String? = null
    private var duration: Int = 0
    private lateinit var mapAdapter: MapAdapter


    override fun getCenterLayoutId(): Int {
        return R.layout.roomba_activity_clean_history_detail
    }

    /**
     * Without extras, recordId stays null and is still passed to the query, the area text stays
     * null and the duration shows as "0".
     */
    override fun initData() {
        if (intent != null && intent.extras != null) {
            val bundle = intent.extras
            recordId = bundle!!.getString("recordId")
            area = bundle.getString("area")
            duration = bundle.getInt("duration")
        }
        vm.queryCleanDetailData(recordId)
        findViewById<TextView>(R.id.tv_clean_history_area).text = area
        // The duration is shown as the plain integer with no unit conversion, so 125 is displayed
        // as "125".
        findViewById<TextView>(R.id.tv_clean_history_time).text = "" + duration.toString()
        findViewById<TextView>(R.id.tv_clean_time_text2).text = "" + duration.toString()
        findViewById<TextView>(R.id.tv_clean_area_text2).text = area

        // The adapter is registered with the view, so any map or path data later set on the
        // adapter reaches the drawing view.
        mapAdapter = MapAdapter()
        mCustomView.addObserver(mapAdapter)
    }


    override fun initUi() {
        setStatusBarBg(R.color.color_page_bg)
        mTitleBar.setTitleText(getString(R.string.roomba_map))
        mTitleBar.setRight2Drawable(R.drawable.roomba_selector_share_icon)
        mGroupView = findViewById(R.id.groupView)
        //视图高度 = 屏幕宽度 * MAP_RATIO
        val viewWidth = DensityUtil.getScreenWidth(this)
        // For example, if MAP_RATIO were 0.75, a 1080 px wide screen would give a 1080 x 810 px
        // map area.
        val viewHeight = (viewWidth * DeviceConstants.MAP_RATIO).toInt()
        // The new params replace any from the layout XML, so margins set there are dropped.
        mGroupView.layoutParams = LinearLayout.LayoutParams(viewWidth, viewHeight)
        mCustomView = findViewById(R.id.targetView)
        initListener()

    }

    override fun initLiveData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // The map view's resources are released only when the activity is destroyed.
        mCustomView.recycleView()
    }

    override fun onResume() {
        super.onResume()
        // On return from the share page, this restores the normal info block that
        // onPermissionsSuccess hid for the capture.
        findViewById<ConstraintLayout>(R.id.cl_screenshot_info).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_common_info).visibility = View.VISIBLE
    }

    fun initListener() {
        // Pinch and drag gestures on the group are applied to the map view and reported back
        // through this activity's scale and scroll callbacks.
        val binder = GestureViewBinder.bind(this, mGroupView, mCustomView)
        binder.setFullGroup(false)
        binder.setOnScrollListener(this)
        binder.setOnScaleListener(this)
        mTitleBar.tv_right2!!.setOnClickListener(this)
        vm.getScreenshotValue().observe(this, Observer { path ->
            if (!TextUtils.isEmpty(path)) {
                val intent =
                    Intent(this@CleanHistoryDetailActivity, CleanHistoryShareActivity::class.java)
                // The "picture" key must match the one CleanHistoryShareActivity reads.
                intent.putExtra("picture", path)
                startActivity(intent)
            } else {
                MyLogger.commLog().i("截图失败!!!")
            }
        })
        vm.getCleanDetailData().observe(this, Observer { history ->
            if (history != null) {
                // The map and the path are decoded independently, so a record that has only a map
                // still draws it.
                if (!TextUtils.isEmpty(history.map)) {
                    val data = Tools.hexStringToBytes(history.map)
                    mapAdapter.setMapData(data)
                }
                if (!TextUtils.isEmpty(history.path)) {
                    val paths = Tools.hexStringToBytes(history.path)
                    mapAdapter.setPathData(paths, true)
                }
            }
        })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v == mTitleBar.tv_right2) {
            // Request code 100 is the one checked in onPermissionsSuccess and
            // onPermissionsFailure.
            permissionsManager!!.requestPermissions(
                100, this,
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"
            )
        }
    }

    override fun onPermissionsSuccess(requestCode: Int) {
        super.onPermissionsSuccess(requestCode)
        if (requestCode == 100) {
            findViewById<LinearLayout>(R.id.ll_common_info).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_screenshot_info).visibility = View.VISIBLE
            //等一会儿再截屏
            Handler().postDelayed({
                vm.screenshot(
                    findViewById<LinearLayout>(R.id.ll_screenshot_view),
                    FileConstant.getCleanHistoryDir() + "topband_" + System.currentTimeMillis() + ".png"
                )
            }, 50)

        }
    }

    override fun onPermissionsFailure(requestCode: Int) {
        super.onPermissionsFailure(requestCode)
        if (requestCode == 100) {
            playToast(R.string.roomba_open_permission_fail)
        }
    }

    override fun onScale(scale: Float) {
        // The live factor is passed on during the gesture, and onScaleBegin and onScaleEnd bracket
        // it with the scaling flag.
        mCustomView.setTempScale(scale)
    }

    override fun onScaleBegin() {
        mCustomView.isOnScale(true)
    }

    override fun onScaleEnd() {
        mCustomView.isOnScale(false)
    }

    override fun onScrollX(distantX: Float) {

    }

    override fun onScrollY(distantY: Float) {

    }
}
