/*
 * Screen where the user draws up to five walls on the robot's map and saves them through
 * AddWallViewModel. initData reads the device id from the intent, loads the device and the cached
 * map bytes, and registers a MapAdapter as an observer of mCustomView. initData uses mCustomView,
 * which initUi assigns, so initUi has to run first. The LiveData observers set up in initListener
 * feed each map layer into the adapter and refresh the status subtitle. Editing while the device
 * status is 4 or 5 sends a substitute clean status, and its remembered counterpart is returned as
 * the activity result after a successful save.
 */
package com.velrivik.roomba.device.ui.map

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.RouterRuler
import com.velrivik.base.utils.SPHelper
import com.velrivik.lib.itv.Tools
import com.velrivik.roomba.device.R
import com.velrivik.roomba.device.destureviewbinder.GestureViewBinder
import com.velrivik.roomba.device.destureviewbinder.ScaleGestureListener
import com.velrivik.roomba.device.destureviewbinder.ScrollGestureListener
import com.velrivik.roomba.device.utils.DeviceSP
import com.velrivik.roomba.device.utils.MapDataHolder
import com.velrivik.roomba.device.viewModel.AddWallViewModel
import com.velrivik.roomba.device.views.map.CustomWallView
import com.velrivik.roomba.device.views.map.MapAdapter
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.interfaces.TSmartApi

class AddWallActivity : BaseActivity<androidx.viewbinding.ViewBinding, AddWallViewModel>(),
    ScaleGestureListener.OnScaleListener, ScrollGestureListener.OnScrollListener,
    CustomWallView.onDrawWallFinishedListener, CustomWallView.onEditCallback {

    /**
     * Set from the "deviceId" extra; it stays an empty string when the intent has no extras, and
     * device lookup is then skipped.
     */
    private var deviceId: String? = ""
    private lateinit var mCustomView: CustomWallView
    private lateinit var mGroupView: FrameLayout
    private var mDevice: TBDevice? = null
    private var mapByteArr: ByteArray? = null
    private lateinit var mapAdapter: MapAdapter
    private var mDeviceName: String? = null
    private var mDeviceOnline = false
    /**
     * Starts from the "DeviceStatus" data point and is then updated by LiveData; onEdit checks for
     * 4 or 5, and the save observer checks for 6.
     */
    private var mDeviceStatus: Int = 0
    private var mCurrentCleanStatus = 0
    /**
     * Set only by onEdit and never cleared in this class, so one qualifying edit affects every
     * later successful save.
     */
    private var needReverse = false
    /**
     * The clean status that onEdit pairs with the status it sends; the save observer passes it
     * back in the "cleanStatus" extra.
     */
    private var mReverseCleanStatus = 0

    override fun getCenterLayoutId(): Int {
        return R.layout.roomba_activity_add_wall
    }

    fun getViewModel(): AddWallViewModel {
        return getVm()
    }

    override fun initData() {
        if (this.intent != null && this.intent.extras != null) {
            deviceId = this.intent.extras!!.getString("deviceId")
            if (!TextUtils.isEmpty(deviceId)) {
                mDevice = TSmartApi.TSmartDevice()?.getDeviceByDeviceId(deviceId)
                parseDeviceInfo()
            }
        }
        // The map bytes come from the shared MapDataHolder singleton rather than from the intent.
        mapByteArr = MapDataHolder.getInstance().mapData
        getVm().initData(this, deviceId)
        mapAdapter = MapAdapter()
        // From here on, the LiveData observers push map, path, charger, forbidden, region and wall
        // data into this adapter, and mCustomView observes it.
        mCustomView.addObserver(mapAdapter)
    }

    private fun parseDeviceInfo() {
        if (null != mDevice) {
            mDeviceName = mDevice!!.deviceName
            if (mDeviceName != null) {
                // The title is left unchanged when the device has no name.
                mTitleBar.setTitleText(mDeviceName!!)
            }

            // Both data points are read as signed ints; onEdit and the save observer compare them
            // against fixed codes.
            mDeviceStatus = mDevice!!.getDataPoint("DeviceStatus").asSignedInt
            mCurrentCleanStatus = mDevice!!.getDataPoint("CleanStatus").asSignedInt
            mDeviceOnline = mDevice!!.isOnline
            updateDeviceStatus()
        }
    }

    override fun initUi() {
        setStatusBarBg(R.color.white)
        mCustomView = findViewById(R.id.targetView)
        mGroupView = findViewById(R.id.groupView)
        mCustomView.setOnDrawWallFinishedListener(this)
        // mCustomView.tempScale is passed so the map data is parsed at the view's current zoom;
        // onScale keeps that value current.
        getVm().parseMapData(mCustomView.tempScale)
        initListener()
    }

    override fun initLiveData() {

    }

    fun initListener() {
        // Pinch and drag gestures on mGroupView are applied to mCustomView, and the callbacks come
        // back to onScale and onScroll in this activity.
        val bind = GestureViewBinder.bind(this, mGroupView, mCustomView)
        bind.setFullGroup(false)
        bind.setOnScrollListener(this@AddWallActivity)
        bind.setOnScaleListener(this@AddWallActivity)
        findViewById<TextView>(R.id.tv_exit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_add_wall).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_save_wall).setOnClickListener(this)
        mTitleBar.tv_right1!!.setOnClickListener(this)
        getVm().setOnlineStatusCallback()
        mCustomView.setEditCallback(this)

        // Example: the device status is 6, onEdit stored 3, and the current clean status is 2, so
        // the result carries cleanStatus 3. With status 6 and a mismatched pair, finish() runs
        // without setResult, and the caller gets the Activity default canceled result.
        getVm().saveWallResult.observe(this) {
            assert(it != null)
            if (it!!) {
                if (needReverse) {
                    if (mDeviceStatus == 6) {
                        if ((mReverseCleanStatus == 3
                                    && mCurrentCleanStatus == 2) || (mReverseCleanStatus == 6
                                    && mCurrentCleanStatus == 5) || (mReverseCleanStatus == 12
                                    && mCurrentCleanStatus == 11) || (mReverseCleanStatus == 0
                                    && mCurrentCleanStatus == 0)
                        ) {
                            val intent = Intent()
                            intent.putExtra("cleanStatus", mReverseCleanStatus)
                            setResult(Activity.RESULT_OK, intent)
                        }
                    } else {
                        setResult(Activity.RESULT_OK)
                    }
                } else {
                    setResult(Activity.RESULT_OK)
                }
                finish()
            } else {
                // A false result keeps the screen open, so the drawn walls stay in place for
                // another try.
                playToast(getString(R.string.roomba_rename_save_fail))
            }
        }

        // A refreshed device reparses its status and then the map, which keeps the subtitle and
        // the drawn map in step with the cloud state.
        getVm().tbDeviceInfo.observe(this) {
            mDevice = it
            parseDeviceInfo()
            getVm().parseMapData(mCustomView.tempScale)
        }

        getVm().cleanStatus.observe(this) {
            mCurrentCleanStatus = it!!
        }

        getVm().getDeviceStatus1().observe(this) {
            mDeviceStatus = it!!
            updateDeviceStatus()
        }

        getVm().deviceOnlineStatus.observe(this) {
            mDeviceOnline = it!!
            updateDeviceStatus()
        }

        // The map and path arrive as hex strings; an empty string leaves that layer unchanged, and
        // only a new map triggers a reparse.
        getVm().lastMapData.observe(this) {
            if (!TextUtils.isEmpty(it.map)) {
                mapAdapter.setMapData(Tools.hexStringToBytes(it.map))
                getVm().parseMapData(mCustomView.tempScale)
            }
            if (!TextUtils.isEmpty(it.path)) {
                mapAdapter.setPathData(Tools.hexStringToBytes(it.path), true)
            }
        }

        getVm().path.observe(this) {
            mapAdapter.setPathData(it, true)
        }

        getVm().map.observe(this) {
            mapAdapter.setMapData(it)
        }

        getVm().chargeLocation.observe(this) {
            mapAdapter.setChargeLocation(it, true)
        }

        getVm().forbiddenData.observe(this) {
            mapAdapter.setForbiddenData(it, true)
        }

        getVm().regionData.observe(this) {
            mapAdapter.setRegionData(it, true)
        }

        getVm().wallData.observe(this) {
            mapAdapter.setWallData(it, true)
        }
        getVm().deviceLocation.observe(this) {
            mCustomView.setRobotLocation(it)
        }
    }

    /**
     * The offline state takes precedence over any status code. When the device is online and
     * parseDeviceStatus returns an empty string, a placeholder subtitle is shown.
     */
    private fun updateDeviceStatus() {
        if (mDeviceOnline) {
            val s1 = getVm().parseDeviceStatus(this@AddWallActivity, mDeviceStatus)
            if (!TextUtils.isEmpty(s1)) {
                setSubTitle(s1)
            } else {
                setSubTitle(getString(R.string.roomba_state_acquisition))
            }
        } else {
            setSubTitle(getString(R.string.roomba_offline))
        }
    }

    /**
     * Buttons are matched by reference, and findViewById looks up each candidate on every click.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v === mTitleBar.tv_right1) {
            RouterRuler.getInstance()
                .startMoreActivity(this, deviceId)
        } else if (v === findViewById<TextView>(R.id.tv_exit)) {
            onBackPressed()
        } else if (v === findViewById<TextView>(R.id.tv_add_wall)) {
            // The reminder dialog comes before the limit check, so it can appear together with the
            // limit toast.
            showAlertDialog()
            // Five walls is the limit. Below it, the view enters drawing mode and the button stays
            // selected until onDrawWallFinished clears it.
            if (mCustomView.wallPathList.size >= 5) {
                playToast(R.string.roomba_add_wall_upper_limit_toast)
            } else {
                mCustomView.setIsDrawWallFinish(false)
                findViewById<TextView>(R.id.tv_add_wall).isSelected = true
            }
        } else if (v === findViewById<TextView>(R.id.tv_save_wall)) {
            // An empty list is saved without validation, so all walls can be removed. A non-empty
            // list is sent only when checkWallValid passes; otherwise nothing is saved.
            if (mCustomView.wallPathList.isEmpty()) {
                getVm().saveWall(mCustomView.wallPathList)
            } else {
                if (mCustomView.checkWallValid()) {
                    getVm().saveWall(mCustomView.wallPathList)
                }
            }
        }
    }

    private fun showAlertDialog() {
        if ((SPHelper.getBoolean(DeviceSP.NEED_SHOW_ADD_WALL_REMIND_DIALOG, true))) {
            val builder = AlertDialog.Builder(this)
            val view = View.inflate(this, R.layout.roomba_pop_for_draw_line, null)
            val iKnowClose = view.findViewById<TextView>(R.id.tv_i_know)
            val dialog = builder.create()
            dialog.show()
            // These window changes come after show(), which is the point at which the dialog
            // window is set up to accept them.
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.window!!.setContentView(view)
            dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            iKnowClose.setOnClickListener {
                SPHelper.put(DeviceSP.NEED_SHOW_ADD_WALL_REMIND_DIALOG, false)
                dialog.dismiss()
            }
        }
    }

    override fun onScrollX(distantX: Float) {
    }

    override fun onScrollY(distantY: Float) {
    }

    override fun onScaleBegin() {
    }

    override fun onScale(scale: Float) {
        // Only the scale is forwarded, because the scroll callbacks do nothing here.
        mCustomView.setTempScale(scale)
    }

    override fun onScaleEnd() {
    }

    override fun onDrawWallFinished() {
        findViewById<TextView>(R.id.tv_add_wall).isSelected = false
    }

    /**
     * Pairs of sent and remembered statuses: 1 or 3 sends 2 and stores 3; 4 or 6 sends 5 and
     * stores 6; 10 or 12 sends 11 and stores 12; 7 sends 0 and stores 0. Any other value still
     * sets needReverse but leaves mReverseCleanStatus as it was.
     */
    override fun onEdit() {
        if (mDeviceStatus == 4 || mDeviceStatus == 5) {
            needReverse = true
            when (mCurrentCleanStatus) {
                1 -> {
                    mReverseCleanStatus = 3
                    getVm().setCleanStatus(2)
                }
                10 -> {
                    mReverseCleanStatus = 12
                    getVm().setCleanStatus(11)
                }
                12 -> {
                    mReverseCleanStatus = 12
                    getVm().setCleanStatus(11)
                }
                3 -> {
                    mReverseCleanStatus = 3
                    getVm().setCleanStatus(2)
                }
                4 -> {
                    mReverseCleanStatus = 6
                    getVm().setCleanStatus(5)
                }
                6 -> {
                    mReverseCleanStatus = 6
                    getVm().setCleanStatus(5)
                }
                7 -> {
                    mReverseCleanStatus = 0
                    getVm().setCleanStatus(0)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view's resources are released after the base class teardown.
        mCustomView.recycleView()
    }
}
