/*
 * Lets the user draw cleaning rectangles on the robot's map, choose one or two passes and save
 * them as a region clean. Device data from the intent and the view model fills the title and the
 * status subtitle. LiveData streams for map, path, charger, forbidden zones, regions and walls
 * feed a MapAdapter that CustomRegionView observes, while the robot position goes straight to the
 * view. Pan and zoom come from GestureViewBinder, and the latest zoom is kept in tempScale so the
 * view model parses map data at that scale. A successful save closes the screen with RESULT_OK.
 */
package com.velrivik.roomba.device.ui.map

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.RouterRuler
import com.velrivik.lib.itv.Tools
import com.velrivik.roomba.device.R
import com.velrivik.roomba.device.destureviewbinder.GestureViewBinder
import com.velrivik.roomba.device.destureviewbinder.ScaleGestureListener
import com.velrivik.roomba.device.destureviewbinder.ScrollGestureListener
import com.velrivik.roomba.device.utils.MapDataHolder
import com.velrivik.roomba.device.viewModel.AddRegionViewModel
import com.velrivik.roomba.device.views.map.CustomRegionView
import com.velrivik.roomba.device.views.map.MapAdapter
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.interfaces.TSmartApi

class AddRegionActivity : BaseActivity<androidx.viewbinding.ViewBinding, AddRegionViewModel>(), ScaleGestureListener.OnScaleListener,
    ScrollGestureListener.OnScrollListener {
    /**
     * Taken from the "deviceId" extra; when it is null or empty, no device is looked up and the
     * title and subtitle stay unset until the device LiveData fires.
     */
    private var deviceId: String? = ""
    private var mDevice: TBDevice? = null
    private var mDeviceName: String? = null
    private lateinit var mGroupView: FrameLayout
    private lateinit var mCustomView: CustomRegionView
    private lateinit var mapAdapter: MapAdapter
    private var mapByteArr: ByteArray? = null
    /**
     * Raw signed value of the DeviceStatus data point, turned into text by vm.parseDeviceStatus.
     */
    private var mDeviceStatus: Int = 0
    private var mDeviceOnline = false
    private var mChargeLocation : Long = 0

    /**
     * 清扫遍数，默认为1
     */
    private var mCleanTimes: Int = 1

    override fun getCenterLayoutId(): Int {
        return R.layout.roomba_activity_add_region
    }

    override fun initData() {
        if (null != intent) {
            if (intent.extras != null) {
                val bundle = intent.extras
                // The bundle was null-checked just above; getString may still return null, which
                // the isEmpty test below treats like an empty id.
                deviceId = bundle!!.getString("deviceId")
                if (!TextUtils.isEmpty(deviceId)) {
                    mDevice =
                        TSmartApi.TSmartDevice()?.getDeviceByDeviceId(deviceId)
                    parseDeviceInfo()
                }
            }
        }
        mapByteArr = MapDataHolder.getInstance().getMapData()
        vm.initData(this, deviceId)
        mapAdapter = MapAdapter()
        // mCustomView is lateinit and only assigned in initUi, so initUi must already have run or
        // this line throws.
        mCustomView.addObserver(mapAdapter!!)
    }

    /**
     * Copies name, status, online flag and charger coordinate from mDevice and refreshes the
     * subtitle; called at start and on each device update.
     */
    private fun parseDeviceInfo() {
        if (mDevice != null) {
            mDeviceName = mDevice!!.deviceName
            if (null != mDeviceName) {
                mTitleBar!!.setTitleText(mDeviceName!!)
            }
            mDeviceStatus = mDevice!!.getDataPoint("DeviceStatus").asSignedInt
            mDeviceOnline = mDevice!!.isOnline
            mChargeLocation = mDevice!!.getDataPoint("ChargingCoord").asUnsignedInt
            updateDeviceStatus()
        }
    }

    override fun initUi() {
        setStatusBarBg(R.color.white)
        mGroupView = findViewById(R.id.groupView)
        mCustomView = findViewById(R.id.targetView)
        // Parses map data at the view's current zoom, which before any pinch is the view's own
        // initial tempScale.
        vm.parseMapData(mCustomView.tempScale)
        initListener()
    }

    override fun initLiveData() {
    }

    fun initListener() {
        GestureViewBinder.bind(this, mGroupView, mCustomView).apply {
            // Passes false to setFullGroup on the binder that drives both mGroupView and
            // mCustomView.
            setFullGroup(false)
            setOnScrollListener(this@AddRegionActivity)
            setOnScaleListener(this@AddRegionActivity)
        }
        findViewById<TextView>(R.id.tv_exit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_add_region).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_start_clean).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_region_clean_times).setOnClickListener(this)
        mTitleBar!!.tv_right1!!.setOnClickListener(this)
        vm.setOnlineStatusCallback()
        // True means the regions were saved, so the caller gets RESULT_OK and the screen closes;
        // false keeps the screen open with a failure toast.
        vm.getSaveRegionResult().observe(this, {
            assert(it != null)
            if (it!!) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                playToast(getString(R.string.roomba_rename_save_fail))
            }
        })
        //监听设备状态改变
        vm.getTbDeviceInfo()!!.observe(this, {
            // Replaces the device, re-derives title and status, and re-parses the map at the
            // current zoom.
            mDevice = it
            parseDeviceInfo()
            vm.parseMapData(mCustomView.tempScale)
        })
        vm.getStatusChange().observe(this, {
            mDeviceStatus = vm.getDeviceStatus()
            updateDeviceStatus()
        })
        vm.getDeviceOnlineStatus().observe(this, {
            mDeviceOnline = it
            updateDeviceStatus()
        })
        vm.getLastMapData().observe(this, {
            // Map and path arrive as hex strings; an empty string skips that layer instead of
            // sending an empty array to the adapter.
            if (!TextUtils.isEmpty(it.map)) {
                mapAdapter.setMapData(Tools.hexStringToBytes(it.map))
                //初始化tempScale，避免因为没有缩放拿不到scale得数据
                vm.parseMapData(mCustomView.tempScale)
            }
            if (!TextUtils.isEmpty(it.path)) {
                mapAdapter.setPathData(Tools.hexStringToBytes(it.path), true)
            }
        })
        vm.getPath().observe(this, {
            mapAdapter.setPathData(it, true)
        })
        vm.getMap().observe(this, {
            mapAdapter.setMapData(it)
        })

        vm.chargeLocation.observe(this,{
            mapAdapter.setChargeLocation(it,true)
        })

        vm.forbiddenData.observe(this, {
            mapAdapter.setForbiddenData(it, true)
        })
        vm.regionData.observe(this, {
            mapAdapter.setRegionData(it, true)
        })
        vm.wallData.observe(this, {
            mapAdapter.setWallData(it, true)
        })
        vm.deviceLocation.observe(this, {
            mCustomView.setRobotLocation(it)
        })
    }

    /**
     * Offline always wins; online with no parsed text shows the "acquiring state" placeholder
     * instead of a blank subtitle.
     */
    private fun updateDeviceStatus() {
        val status: String
        if (mDeviceOnline) {
            status = vm.parseDeviceStatus(this, mDeviceStatus)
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
        // Branches compare the clicked view by equality with views fetched again on every click.
        when (v) {
            mTitleBar!!.tv_right1 -> {
                RouterRuler.getInstance().startMoreActivity(this,deviceId)
            }
            findViewById<TextView>(R.id.tv_exit) -> {
                onBackPressed()
            }
            findViewById<TextView>(R.id.tv_add_region) -> {
                vm.addRegion(mCustomView)
            }
            findViewById<TextView>(R.id.tv_start_clean) -> {
                // With no rectangle drawn, only a reminder is shown; if checkRegionValid returns
                // false, nothing is saved from here.
                if (mCustomView.rectPathList.isEmpty()) {
                    playToast(R.string.roomba_add_region_first_remind)
                } else if (mCustomView.checkRegionValid()) {
                    vm.saveRegion(mCustomView.rectPathList,mCleanTimes)
                }
            }
            findViewById<TextView>(R.id.tv_region_clean_times) -> {
                // Toggles the pass count: 2 becomes 1, and any other value becomes 2, so the
                // default 1 goes to 2, and the top icon changes to match.
                if (mCleanTimes == 2) {
                    mCleanTimes = 1
                    setDrawableTop(
                        findViewById(R.id.tv_region_clean_times),
                        R.drawable.roomba_tab_selector_clean_times1
                    )
                } else {
                    mCleanTimes = 2
                    setDrawableTop(
                        findViewById(R.id.tv_region_clean_times),
                        R.drawable.roomba_tab_selector_clean_times2
                    )
                }
            }
        }
    }

    override fun onScaleBegin() {
    }

    override fun onScale(scale: Float) {
        // Stored on the view so later parseMapData calls use the zoom the user last pinched to.
        mCustomView.tempScale = scale
    }

    override fun onScaleEnd() {
    }

    override fun onScrollX(distantX: Float) {
    }

    override fun onScrollY(distantY: Float) {
    }

    private fun setDrawableTop(textView: TextView, res: Int) {
        // Loaded with a null theme; setCompoundDrawablesWithIntrinsicBounds sizes it to its
        // intrinsic bounds and clears the other three sides.
        val drawable = resources.getDrawable(res, null)
        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the custom view's resources after the base class has run its own teardown.
        mCustomView.recycleView()
    }
}
