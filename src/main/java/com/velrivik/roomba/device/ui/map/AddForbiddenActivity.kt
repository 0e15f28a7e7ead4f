/*
 * Runs the screen where the user draws forbidden areas on the robot's map and saves them. The view
 * model pushes device info, status and map layers through LiveData. Observers feed the map layers
 * into a MapAdapter registered on CustomForbiddenView, and keep the subtitle in step with online
 * and device status. Pinch gestures pass their scale to the view, and the view model reads that
 * scale back when it parses map data. Editing a region while the device status is 4 or 5 changes
 * the clean status through the view model, and a successful save finishes the activity with a
 * result that can carry the clean status to restore.
 */
package com.velrivik.roomba.device.ui.map

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.RouterRuler
import com.velrivik.lib.itv.Tools
import com.velrivik.roomba.device.R
import com.velrivik.roomba.device.destureviewbinder.GestureViewBinder
import com.velrivik.roomba.device.destureviewbinder.ScaleGestureListener
import com.velrivik.roomba.device.destureviewbinder.ScrollGestureListener
import com.velrivik.roomba.device.entity.AreaBean
import com.velrivik.roomba.device.utils.MapDataHolder
import com.velrivik.roomba.device.viewModel.AddForbiddenViewModel
import com.velrivik.roomba.device.views.map.CustomForbiddenView
import com.velrivik.roomba.device.views.map.MapAdapter

class AddForbiddenActivity : BaseActivity<androidx.viewbinding.ViewBinding, AddForbiddenViewModel>(),
    ScaleGestureListener.OnScaleListener,
    ScrollGestureListener.OnScrollListener, CustomForbiddenView.onEditCallback {

    /**
     * Last clean status reported by vm.cleanStatus. onEdit reads it to choose which status to set,
     * and the save observer compares it with mReverseCleanStatus.
     */
    private var mCurrentCleanStatus: Int = 0
    /**
     * Clean status handed back in the "cleanStatus" result extra. Only onEdit sets it, so it stays
     * 0 until an edit happens while the device status is 4 or 5.
     */
    private var mReverseCleanStatus: Int = 0

    override fun getCenterLayoutId(): Int {
        return R.layout.roomba_activity_add_forbidden
    }

    private lateinit var mCustomView: CustomForbiddenView
    private lateinit var mapAdapter: MapAdapter
    private var needReverse = false//是否需要状态回滚
    private var mDeviceStatus: Int = 0
    private var mDeviceOnline: Boolean = false
    private var mapByteArr: ByteArray? = null
    private lateinit var mGroupView: FrameLayout
    private var deviceId: String? = ""

    /**
     * Reads deviceId from the extras, which is null when the key is missing, and registers the
     * adapter with the map view. mCustomView is lateinit, so initUi must have run first or this
     * access throws.
     */
    override fun initData() {
        intent?.extras?.let {
            deviceId = it.getString("deviceId")
        }
        mapByteArr = MapDataHolder.getInstance().mapData
        vm.initData(this, deviceId)
        mapAdapter = MapAdapter()
        mCustomView.addObserver(mapAdapter)
    }


    override fun initUi() {
        setStatusBarBg(R.color.white)
        mCustomView = findViewById(R.id.targetView)
        mGroupView = findViewById(R.id.groupView)
        // Parses map data at the view's current scale. The tbDeviceInfo observer repeats this each
        // time device info arrives.
        vm.parseMapData(mCustomView.getTempScale())
        initListener()
    }

    fun initListener() {
        val gestureViewBinder = GestureViewBinder.bind(this, mGroupView, mCustomView)
        gestureViewBinder.setFullGroup(false)
        gestureViewBinder.setOnScrollListener(this)
        gestureViewBinder.setOnScaleListener(this)
        findViewById<TextView>(R.id.tv_exit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_add_forbidden).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_save_forbidden).setOnClickListener(this)
        mTitleBar.tv_right1!!.setOnClickListener(this)
        vm.setOnlineStatusCallback()
        mCustomView.setEditCallback(this)
        vm.saveForbiddenResult.observe(this, Observer {
            assert(it != null)
            if (it) {
                if (needReverse) {
                    // needReverse is set while the device status is 4 or 5, but the extra is only
                    // considered if the status reported since then is 6. Any other status gives a
                    // plain RESULT_OK.
                    if (mDeviceStatus == 6) {
                        // Each pair is the status onEdit stored and the one it set, so the extra
                        // is returned only when the reported clean status still equals what onEdit
                        // set. For example, current 1 makes onEdit store 3 and set 2, and a later
                        // report of 2 makes the result carry 3. With no match no result is set,
                        // and the activity finishes with the default canceled result.
                        if (mReverseCleanStatus == 3 && mCurrentCleanStatus == 2 ||
                            mReverseCleanStatus == 6 && mCurrentCleanStatus == 5 ||
                            mReverseCleanStatus == 12 && mCurrentCleanStatus == 11 ||
                            mReverseCleanStatus == 0 && mCurrentCleanStatus == 0
                        ) {
                            var intent = Intent()
                            intent.putExtra("cleanStatus", mReverseCleanStatus)
                            setResult(RESULT_OK, intent)
                        }
                    } else {
                        setResult(RESULT_OK)
                    }
                } else {
                    setResult(RESULT_OK)
                }
                finish()
            } else {
                // A failed save keeps the screen open with the drawn regions in place.
                playToast(getString(com.velrivik.roomba.device.R.string.roomba_rename_save_fail))
            }
        })
        vm.tbDeviceInfo.observe(this, Observer {
            mTitleBar.setTitleText(it.deviceName)
            mDeviceOnline = it.isOnline
            // Re-parses the map at the current zoom on every device info update, not only once in
            // initUi.
            vm.parseMapData(mCustomView.getTempScale())
            updateDeviceStatus()
        })
        vm.cleanStatus.observe(this, Observer {
            mCurrentCleanStatus = it
        })
        vm.deviceStatus1.observe(this, Observer {
            mDeviceStatus = it
            updateDeviceStatus()
        })
        vm.deviceOnlineStatus.observe(this, Observer {
            mDeviceOnline = it
            updateDeviceStatus()
        })
        vm.lastMapData.observe(this, Observer {
            // Hex strings are decoded to bytes. An empty map or path leaves that layer of the
            // adapter unchanged.
            if (!TextUtils.isEmpty(it.map)) {
                mapAdapter.setMapData(Tools.hexStringToBytes(it.map))
            }
            if (!TextUtils.isEmpty(it.path)) {
                mapAdapter.setPathData(
                    Tools.hexStringToBytes(it.path),
                    true
                )
            }
        })
        vm.path.observe(this, Observer {
            mapAdapter.setPathData(it, true)
        })
        vm.map.observe(this, Observer {
            mapAdapter.setMapData(it)
        })
        vm.chargeLocation.observe(this, Observer {
            mapAdapter.setChargeLocation(it, true)
        })

        vm.forbiddenData.observe(this, Observer {
            mapAdapter.setForbiddenData(it, true)
        })
        vm.regionData.observe(this, Observer {
            mapAdapter.setRegionData(it, true)
        })
        vm.wallData.observe(this, Observer {
            mapAdapter.setWallData(it, true)
        })

        vm.deviceLocation.observe(this, Observer {
            mCustomView.setRobotLocation(it)
        })
    }


    private fun updateDeviceStatus() {
        if (mDeviceOnline) {
            // Uses the view model's text for the status, and an empty text falls back to the
            // acquiring-state string. Offline overrides both.
            val status = vm.parseDeviceStatus(this, mDeviceStatus)
            if (!TextUtils.isEmpty(status)) {
                setSubTitle(status)
            } else {
                setSubTitle(getString(R.string.roomba_state_acquisition))
            }
        } else {
            setSubTitle(getString(R.string.roomba_offline))
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Views are matched by identity against a fresh findViewById on each click, so each branch
        // depends on the same view instances that initListener registered.
        if (v == mTitleBar.tv_right1) {
            RouterRuler.getInstance().startMoreActivity(this, deviceId)
        } else if (v == findViewById<TextView>(R.id.tv_exit)) {
            onBackPressed()
        } else if (v == findViewById<TextView>(R.id.tv_add_forbidden)) {
            mCustomView.addRegion()
        } else if (v == findViewById<TextView>(R.id.tv_save_forbidden)) {
            var regionPathList: MutableList<AreaBean> = mCustomView.getRectPathList()
            // An empty list is saved without validation, which lets the user clear all forbidden
            // areas. A non-empty list is sent only if checkForbiddenValid passes; otherwise the
            // click does nothing here.
            if (regionPathList.isEmpty()) {
                vm.saveForbidden(regionPathList)
            } else {
                if (mCustomView.checkForbiddenValid()) {
                    vm.saveForbidden(regionPathList)
                }
            }
        }
    }

    override fun initLiveData() {
    }

    override fun onScrollX(distantX: Float) {
    }

    override fun onScrollY( distantY: Float) {
    }

    override fun onScaleBegin() {

    }

    override fun onScaleEnd() {

    }

    override fun onScale(scale: Float) {
        // Stores the gesture scale in the view so that later parseMapData calls use it.
        mCustomView.setTempScale(scale)
    }


    // While the device is busy, switch to the matching paused status and remember the one to restore
    override fun onEdit() {
        if (mDeviceStatus == 4 || mDeviceStatus == 5) {
            needReverse = true
            // Statuses 1 and 3 both store 3 and set 2, 4 and 6 store 6 and set 5, 10 and 12 store
            // 12 and set 11, and 7 stores and sets 0. Any other value changes nothing, but
            // needReverse still becomes true and mReverseCleanStatus keeps its earlier value.
            when (mCurrentCleanStatus) {
                3 -> {
                    mReverseCleanStatus = 3
                    vm.setCleanStatus(2)
                }
                1 -> {
                    mReverseCleanStatus = 3
                    vm.setCleanStatus(2)
                }
                4 -> {
                    mReverseCleanStatus = 6
                    vm.setCleanStatus(5)
                }
                10 -> {
                    mReverseCleanStatus = 12
                    vm.setCleanStatus(11)
                }
                12 -> {
                    mReverseCleanStatus = 12
                    vm.setCleanStatus(11)
                }
                6 -> {
                    mReverseCleanStatus = 6
                    vm.setCleanStatus(5)
                }
                7 -> {
                    mReverseCleanStatus = 0
                    vm.setCleanStatus(0)
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Calls the map view's recycle step after the base teardown. Like initData, this requires
        // initUi to have assigned mCustomView.
        mCustomView.recycleView();

    }
}
