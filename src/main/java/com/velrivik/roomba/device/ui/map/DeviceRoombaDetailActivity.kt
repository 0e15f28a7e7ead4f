/*
 * Shows one robot vacuum's detail screen: a zoomable map, a status subtitle, cleaning statistics
 * and a bottom sheet of command tabs. The view model pushes device info, online state, clean
 * status, fault codes, and map, path, zone and robot-position data through LiveData. Each observer
 * copies those values into the title bar, text views, the map view, or the map adapter that the
 * map view observes. Tab clicks become numeric clean-status commands, or they open zone-editing
 * screens whose results come back through onActivityResult. mDeviceOnline and vm.cleanStatuss are
 * the shared state that decides which tab is selected, enabled and labelled after each status
 * change.
 */
package com.velrivik.roomba.device.ui.map

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.DensityUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.lib.itv.Tools
import com.velrivik.roomba.device.R
import com.velrivik.roomba.device.destureviewbinder.GestureViewBinder
import com.velrivik.roomba.device.destureviewbinder.ScaleGestureListener
import com.velrivik.roomba.device.destureviewbinder.ScrollGestureListener
import com.velrivik.roomba.device.dialog.BookingSuctionAdjustmentDialog
import com.velrivik.roomba.device.ui.more.ActivityForDeviceMore
import com.velrivik.roomba.device.utils.DeviceConstants
import com.velrivik.roomba.device.viewModel.DeviceDetailVM
import com.velrivik.roomba.device.views.map.CustomView
import com.velrivik.roomba.device.views.map.MapAdapter
import com.velrivik.tsmart.cloud.entity.LastMapAndPathData

/**
 * 设备详情，监听设备状态，地图数据
 */
@Route(path = "/device/DeviceRoombaDetailActivity")
class DeviceRoombaDetailActivity : BaseActivity<androidx.viewbinding.ViewBinding, DeviceDetailVM>(), ScaleGestureListener.OnScaleListener,
    ScrollGestureListener.OnScrollListener {
    /**
     * Container around the map view; initUi fixes its size, and the gesture binder attaches drag
     * and pinch handling to it.
     */
    private lateinit var mGroupView: FrameLayout
    /**
     * Map drawing view, assigned in initUi; it observes mapAdapter and also holds the local UI
     * mode (current mode, point-setting flag, chosen point) that the click handling reads.
     */
    private lateinit var mCustomView: CustomView
    /**
     * Bottom sheet holding the tabs; it is collapsed whenever point setting begins.
     */
    private lateinit var mBehavior: BottomSheetBehavior<*>
    /**
     * Created in initData; the map observers in initLiveData call it, so initData must run before
     * any of them fires.
     */
    private lateinit var mapAdapter: MapAdapter
    /**
     * Starts as an empty string and stays that way if the intent has no extras; if extras exist
     * but lack "deviceId", getString yields null. The value goes to the view model and to every
     * screen this activity opens.
     */
    private var deviceId: String? = ""
    /**
     * Both option dialogs are the same class built from different option lists; initListener turns
     * a picked position into a command value.
     */
    private lateinit var mbookingSuctionDialog: BookingSuctionAdjustmentDialog
    private lateinit var mWaterAdjustDialog: BookingSuctionAdjustmentDialog
    /**
     * Written by both the device-info observer and the online-status observer, whichever fires
     * last; it gates tab enabling, the icons chosen in resetTabState and the suction tab icon.
     */
    private var mDeviceOnline = false
    /**
     * Last fault text produced by vm.parseFaultCode; a null or empty value hides the fault label.
     */
    private var mFaultMessage: String? = null
    /**
     * Reads the device id, passes it to the view model, then creates the map adapter and registers
     * it on the map view; mCustomView must already be assigned by initUi, or the lateinit access
     * throws.
     */
    override fun initData() {
        if (intent != null && intent.extras != null) {
            deviceId = intent.extras?.getString("deviceId")
        }
        vm.initData(this, deviceId)
        mapAdapter = MapAdapter()
        mCustomView.addObserver(mapAdapter)
    }

    public override fun getCenterLayoutId(): Int {
        return R.layout.roomba_activity_device_detail
    }

    /**
     * Sizes the map container, looks up views and builds both dialogs; initListener has to come
     * last because it registers confirm callbacks on the dialogs created just above it.
     */
    public override fun initUi() {
        mTitleBar.setRight2Drawable(R.drawable.selector_more_press_btn)

        mGroupView = findViewById(R.id.groupView)
        val params = mGroupView.layoutParams
        val width = DensityUtil.getScreenWidth(this)
        // Height is the screen width times DeviceConstants.MAP_RATIO, truncated to whole pixels;
        // for example, a 1080 px width with a ratio of 0.8 gives an 864 px tall map area.
        val height = (width * DeviceConstants.MAP_RATIO).toInt()
        params.width = width
        params.height = height
        mGroupView.layoutParams = params
        mGroupView.layoutParams = params
        mCustomView = findViewById(R.id.targetView)
        mBehavior = BottomSheetBehavior.from(findViewById<LinearLayout>(R.id.ll_bottom_sheet))
        // Each dialog gets its option list once, here; the current selection string is supplied
        // later, each time the dialog is shown.
        mbookingSuctionDialog = BookingSuctionAdjustmentDialog(this, vm.getSuctionData(this))
        mWaterAdjustDialog = BookingSuctionAdjustmentDialog(this, vm.getWaterAdjustData(this))
        mWaterAdjustDialog.setDialogTitle(getString(R.string.roomba_tab_water_adjust))
        initListener()
    }

    /**
     * Registers one observer per view-model stream, each tied to this activity's lifecycle.
     */
    public override fun initLiveData() {
        // Device info sets the title and refreshes the online flag but does not redraw the tabs;
        // only the status-change and online-status observers call updateDeviceStatus.
        vm.tbDeviceInfo.observe(this, Observer{
            val deviceName = it.getDeviceName()
            mTitleBar.setTitleText(deviceName)
            mDeviceOnline = it.isOnline
        })
        vm.statusChange.observe(this, Observer{  updateDeviceStatus()})
        // A non-empty parsed message shows the fault label with that text; otherwise the label
        // becomes INVISIBLE, so it still takes its layout space.
        vm.faultCode.observe(this, Observer{
            mFaultMessage = vm.parseFaultCode(this, it)
            if (!TextUtils.isEmpty(mFaultMessage)) {
                //显示故障
                findViewById<TextView>(R.id.tv_faultInfo).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_faultInfo).text = mFaultMessage
            } else {
                //隐藏故障
                findViewById<TextView>(R.id.tv_faultInfo).visibility = View.INVISIBLE
            }
        })
        vm.cleanTime.observe(this, Observer{ findViewById<TextView>(R.id.tv_clean_time).setText(it.toString()) })
        vm.cleanAreas.observe(this, Observer{ findViewById<TextView>(R.id.tv_clean_area).setText(it.toString()) })
        vm.batteryLeft.observe(this, Observer{ findViewById<TextView>(R.id.tv_battery_left).setText(it.toString()) })
        // While online, the suction tab gets the roomba_tab_selector_suction icon for every mode
        // value, null included; offline, it gets nav_windregulation_dis.
        vm.suctionMode.observe(this, Observer{
            if (mDeviceOnline) {
                if (it == null) {
                    setDrawableTop(findViewById<TextView>(R.id.tv_tab_suction), R.drawable.roomba_tab_selector_suction)
                } else if (it==1) {
                    setDrawableTop(findViewById<TextView>(R.id.tv_tab_suction), R.drawable.roomba_tab_selector_suction)
                } else if (it==2) {
                    setDrawableTop(findViewById<TextView>(R.id.tv_tab_suction), R.drawable.roomba_tab_selector_suction)
                } else if (it==3) {
                    setDrawableTop(findViewById<TextView>(R.id.tv_tab_suction), R.drawable.roomba_tab_selector_suction)
                } else if (it==4) {
                    setDrawableTop(findViewById<TextView>(R.id.tv_tab_suction), R.drawable.roomba_tab_selector_suction)
                } else {
                    setDrawableTop(findViewById<TextView>(R.id.tv_tab_suction), R.drawable.roomba_tab_selector_suction)
                }
            } else {
                setDrawableTop(findViewById<TextView>(R.id.tv_tab_suction), R.drawable.nav_windregulation_dis)
            }
        })
        vm.waterMode.observe(this, Observer{//不做处理
        })
        // The value is force-unwrapped, so a null emission throws; every change re-runs
        // updateDeviceStatus, so the subtitle and tabs follow connectivity.
        vm.getDeviceOnlineStatus().observe(this, Observer {
            mDeviceOnline = it!!
            updateDeviceStatus()
        })
        // The stored map and path arrive as hex strings and are converted to bytes for the
        // adapter; null or empty strings are skipped. After new map bytes are set, parseMapData
        // re-derives the overlays at the map view's current temporary scale.
        vm.getLastMapData().observe(this, Observer { it: LastMapAndPathData ->
            if (!TextUtils.isEmpty(it.map)) {
                mapAdapter.setMapData(Tools.hexStringToBytes(it.map!!))
                vm.parseMapData(mCustomView.getTempScale())
            }
            if (!TextUtils.isEmpty(it.path)) {
                mapAdapter.setPathData(Tools.hexStringToBytes(it.path!!), true)
            }
        })
        // Live map and path updates already arrive as bytes and are force-unwrapped, so these two
        // streams must never post null.
        vm.getPath().observe(this, Observer {mapAdapter.setPathData(it!!, true)})
        vm.getMap().observe(this, Observer{ mapAdapter.setMapData(it!!) })
        // Charge location and the forbidden, region and wall overlays go to the adapter; only the
        // robot position goes straight to the map view.
        vm.chargeLocation.observe(this, Observer {mapAdapter.setChargeLocation(it, true)})
        vm.forbiddenData.observe(this, Observer{ mapAdapter.setForbiddenData(it, true) })
        vm.regionData.observe(this, Observer{ mapAdapter.setRegionData(it, true) })
        vm.wallData.observe(this, Observer {mapAdapter.setWallData(it, true)})
        vm.deviceLocation.observe(this, Observer {mCustomView.setRobotLocation(it)})
        vm.pointCleanResult.observe(this, Observer { success: Boolean -> })
        // Setting a region triggers the same overlay re-parse at the current scale that follows a
        // freshly stored map.
        vm.isSetRegion.observe(this, Observer { vm.parseMapData(mCustomView.getTempScale()) })
        vm.pointCleanPos.observe(this, Observer{ mCustomView.setPointCleanPos(it)})
        // A true value gives the same local setup the point tab performs at status 0:
        // point-setting mode with no point chosen, the point tab selected with the "add point
        // here" label, the sheet collapsed and a prompt shown. A false value only clears the
        // point-setting flag.
        vm.canSetPoint.observe(this, Observer { canSetPoint ->
            mCustomView.setIsPointSetting(canSetPoint!!)
            if (canSetPoint) {
                mCustomView.setIsPointSetting(true)
                mCustomView.setHasSetPoint(false)
                findViewById<TextView>(R.id.tv_tab_point_clean).isSelected = true
                findViewById<TextView>(R.id.tv_tab_point_clean).setText(R.string.roomba_add_point_here)
                bottomSheetExpanded(BottomSheetBehavior.STATE_COLLAPSED)
                setDrawableTop(findViewById<TextView>(R.id.tv_tab_point_clean), R.drawable.nav_totlclean_select)
                playToast(R.string.roomba_click_to_add_point)
            }
        })
    }

    /**
     * Picks one of three states. Offline shows the offline subtitle. Online with a status the view
     * model cannot name shows the acquisition text. In both of these cases every control is
     * disabled. Online with a named status enables controls, then redraws tabs through
     * onCleanStatusChange.
     */
    private fun updateDeviceStatus() {
        if (mDeviceOnline) {
            val s: String? = vm.parseDeviceStatus(this, vm.getDeviceStatus())
            if (!TextUtils.isEmpty(s)) {
                setSubTitle(s!!)
                // Enabling has to come before onCleanStatusChange; otherwise it would overwrite
                // the suction tab disabling that statuses 10 to 12 apply.
                setTabEnable(true)
                onCleanStatusChange()
            } else {
                val string: String = getString(R.string.roomba_state_acquisition)
                setSubTitle(string)
                setTabEnable(false)
            }
        } else {
            val string: String = getString(R.string.roomba_offline)
            setSubTitle(string)
            setTabEnable(false)
        }
    }

    /**
     * 清扫状态改变
     */
    private fun onCleanStatusChange() {
        // Every redraw starts from the default look, so only the tab for the current status ends
        // up selected; a status with no branch below leaves just that default look.
        resetTabState()
        if (mDeviceOnline) {
            // Codes 1-3 drive the global tab, 4-6 the region tab, 7-9 the point tab and 10-12 the
            // back-charge tab. In each group except the point group, the first and third codes
            // show the pause label and the middle code shows the tab's own label. Code 7 instead
            // shows the stop label and marks a point as already set.
            when (vm.cleanStatuss) {
                0 -> {
                    // At status 0, a point selection in progress survives the reset: the point tab
                    // is re-selected and any chosen point is cleared.
                    if (mCustomView.isPointSetting()) {
                        findViewById<TextView>(R.id.tv_tab_point_clean).isSelected = true
                        findViewById<TextView>(R.id.tv_tab_point_clean).setText(R.string.roomba_add_point_here)
                        mCustomView.setHasSetPoint(false)
                        setDrawableTop( findViewById<TextView>(R.id.tv_tab_point_clean),
                            R.drawable.nav_totlclean_select)
                    }
                    mCustomView.setCurrentMode(DeviceConstants.MODE_STOP_CLEAN)
                }
                1 -> {
                    findViewById<TextView>(R.id.tv_tab_global_clean).isSelected = true
                    findViewById<TextView>(R.id.tv_tab_global_clean).setText(R.string.roomba_tab_global_clean_pause)
                    mCustomView.setCurrentMode(DeviceConstants.MODE_GLOBAL_CLEAN)
                    // Codes 1, 4, 7, 10 and 12 also leave point-setting mode; the other codes keep
                    // the flag as it was.
                    mCustomView.setIsPointSetting(false)
                    setDrawableTop(findViewById<TextView>(R.id.tv_tab_global_clean), R.drawable.tab_zant_pre)
                }
                2 -> {
                    findViewById<TextView>(R.id.tv_tab_global_clean).isSelected = true
                    findViewById<TextView>(R.id.tv_tab_global_clean).setText(R.string.roomba_tab_global_clean)
                    mCustomView.setCurrentMode(DeviceConstants.MODE_GLOBAL_CLEAN)
                    setDrawableTop(findViewById<TextView>(R.id.tv_tab_global_clean), R.drawable.tba_cleanwhole_pre)
                }
                3 -> {
                    findViewById<TextView>(R.id.tv_tab_global_clean).isSelected = true
                    findViewById<TextView>(R.id.tv_tab_global_clean).setText(R.string.roomba_tab_global_clean_pause)
                    mCustomView.setCurrentMode(DeviceConstants.MODE_GLOBAL_CLEAN)
                    setDrawableTop(findViewById<TextView>(R.id.tv_tab_global_clean), R.drawable.tab_zant_pre)
                }
                4 -> {
                    findViewById<TextView>(R.id.tv_tab_region_clean).isSelected = true
                    findViewById<TextView>(R.id.tv_tab_region_clean).setText(R.string.roomba_tab_global_clean_pause)
                    mCustomView.setCurrentMode(DeviceConstants.MODE_REGION_CLEAN)
                    mCustomView.setIsPointSetting(false)
                    setDrawableTop(findViewById<TextView>(R.id.tv_tab_region_clean), R.drawable.tab_zant_pre)
                }
                5 -> {
                    findViewById<TextView>(R.id.tv_tab_region_clean).isSelected = true
                    findViewById<TextView>(R.id.tv_tab_region_clean).setText(R.string.roomba_tab_region_clean)
                    mCustomView.setCurrentMode(DeviceConstants.MODE_REGION_CLEAN)
                    setDrawableTop(findViewById<TextView>(R.id.tv_tab_region_clean), R.drawable.nav_selectedarea_pre)
                }
                6 -> {
                    findViewById<TextView>(R.id.tv_tab_region_clean).isSelected = true
                    findViewById<TextView>(R.id.tv_tab_region_clean).setText(R.string.roomba_tab_global_clean_pause)
                    mCustomView.setCurrentMode(DeviceConstants.MODE_REGION_CLEAN)
                    setDrawableTop(findViewById<TextView>(R.id.tv_tab_region_clean), R.drawable.tab_zant_pre)
                }
                7 -> {
                    findViewById<TextView>(R.id.tv_tab_point_clean).isSelected = true
                    findViewById<TextView>(R.id.tv_tab_point_clean).setText(R.string.roomba_tab_stop_clean)
                    mCustomView.setCurrentMode(DeviceConstants.MODE_POINT_CLEAN)
                    mCustomView.setIsPointSetting(false)
                    mCustomView.setHasSetPoint(true)
                    setDrawableTop(findViewById<TextView>(R.id.tv_tab_point_clean), R.drawable.tab_zant_pre)
                }
                8 -> {
                    findViewById<TextView>(R.id.tv_tab_point_clean).isSelected = true
                    findViewById<TextView>(R.id.tv_tab_point_clean).setText(R.string.roomba_tab_point_clean)
                    mCustomView.setCurrentMode(DeviceConstants.MODE_POINT_CLEAN)
                    setDrawableTop(findViewById<TextView>(R.id.tv_tab_point_clean), R.drawable.nav_toclane_pre)
                }
                9 -> {
                    findViewById<TextView>(R.id.tv_tab_point_clean).isSelected = true
                    findViewById<TextView>(R.id.tv_tab_point_clean).setText(R.string.roomba_tab_global_clean_pause)
                    mCustomView.setCurrentMode(DeviceConstants.MODE_POINT_CLEAN)
                    setDrawableTop(findViewById<TextView>(R.id.tv_tab_point_clean), R.drawable.tab_zant_pre)
                }
                10 -> {
                    findViewById<TextView>(R.id.tv_tab_back_charge).isSelected = true
                    findViewById<TextView>(R.id.tv_tab_back_charge).setText(R.string.roomba_tab_global_clean_pause)
                    // Statuses 10, 11 and 12 disable the suction tab again after resetTabState
                    // enabled it for an online device.
                    findViewById<TextView>(R.id.tv_tab_suction).isEnabled = false
                    mCustomView.setCurrentMode(DeviceConstants.MODE_CHARGE)
                    mCustomView.setIsPointSetting(false)
                    setDrawableTop(findViewById<TextView>(R.id.tv_tab_back_charge), R.drawable.tab_zant_pre)
                }
                11 -> {
                    findViewById<TextView>(R.id.tv_tab_back_charge).isSelected = true
                    findViewById<TextView>(R.id.tv_tab_back_charge).setText(R.string.roomba_tab_back_charge)
                    findViewById<TextView>(R.id.tv_tab_suction).isEnabled = false
                    mCustomView.setCurrentMode(DeviceConstants.MODE_CHARGE)
                    setDrawableTop(findViewById<TextView>(R.id.tv_tab_back_charge), R.drawable.nav_backtocharge_pre)
                }
                12 -> {
                    findViewById<TextView>(R.id.tv_tab_back_charge).isSelected = true
                    findViewById<TextView>(R.id.tv_tab_back_charge).setText(R.string.roomba_tab_global_clean_pause)
                    findViewById<TextView>(R.id.tv_tab_suction).isEnabled = false
                    mCustomView.setCurrentMode(DeviceConstants.MODE_CHARGE)
                    mCustomView.setIsPointSetting(false)
                    setDrawableTop(findViewById<TextView>(R.id.tv_tab_back_charge), R.drawable.tab_zant_pre)
                }
            }
        }
    }

    /**
     * Binds drag and pinch gestures on the container to the map view, routes every tab and icon
     * click to onClick, and installs the dialog confirm handlers.
     */
    fun initListener() {
        val binder = GestureViewBinder.bind(this, mGroupView, mCustomView)
        binder.setFullGroup(false)
        binder.setOnScrollListener(this)
        binder.setOnScaleListener(this)
        mTitleBar.getTv_right1()!!.setOnClickListener(this)
        mTitleBar.getTv_right2()!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_tab_global_clean).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_tab_point_clean).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_tab_back_charge).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_tab_suction).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_tab_region_clean).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_tab_forbidden_setting).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_tab_wall_setting).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_tab_water_adjust).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_robot_setting).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_location).setOnClickListener(this)
        mbookingSuctionDialog.setOnClickListener(object : BookingSuctionAdjustmentDialog.OnClickListener {
            override fun onConfirm(position: Int, item: String) {
                // Positions are zero-based while suction modes start at 1: the first entry sends 1
                // and the fourth sends 4.
                vm.sendSuctionMode(position + 1)
            }
        })
        mWaterAdjustDialog.setOnClickListener(object : BookingSuctionAdjustmentDialog.OnClickListener {
            override fun onConfirm(position: Int, item: String) {
                // Water options map in reverse: position 0 sends 3, position 1 sends 2 and
                // position 2 sends 1.
                vm.sendWaterMode(3 - position)
            }
        })
    }

    @SuppressLint("RestrictedApi")
    override fun onClick(v: View) {
        // Views are matched by identity against a fresh lookup, so each branch fires only for that
        // exact view object.
        super.onClick(v)
        if (v === mTitleBar.getTv_right1()) {
            // Asks for both storage permissions under request code 100.
            permissionsManager!!.requestPermissions(
                100, this,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        } else if (v === mTitleBar.getTv_right2()) {
            RouterRuler.getInstance().startMoreActivity(this, deviceId)
        } else if (v === findViewById<View>(R.id.tv_tab_global_clean)) {
            // Outside global mode this sends 1; in global mode, status 2 sends 3 and any other
            // status sends 2, so repeated clicks alternate between the two.
            if (mCustomView.getCurrentMode() != DeviceConstants.MODE_GLOBAL_CLEAN) {
                vm.setCleanStatus(1)
            } else {
                if (vm.cleanStatuss == 2) {
                    vm.setCleanStatus(3)
                } else {
                    vm.setCleanStatus(2)
                }
            }
        } else if (v === findViewById<View>(R.id.tv_tab_point_clean)) {
            // Outside point mode, the first click enters point setting locally at status 0, or
            // otherwise calls stopCleanAndSetPoint(true). Once point setting is on, a click sends
            // the map view's down point to pointClean if a point is chosen, or repeats the prompt
            // if not. Inside point mode, only status 7 reacts.
            if (mCustomView.getCurrentMode() != DeviceConstants.MODE_POINT_CLEAN) {
                if (!mCustomView.isPointSetting()) {
                    if (vm.cleanStatuss == 0) {
                        mCustomView.setIsPointSetting(true)
                        mCustomView.setHasSetPoint(false)
                        findViewById<TextView>(R.id.tv_tab_point_clean).isSelected = true
                        findViewById<TextView>(R.id.tv_tab_point_clean).setText(R.string.roomba_add_point_here)
                        bottomSheetExpanded(BottomSheetBehavior.STATE_COLLAPSED)
                        setDrawableTop(findViewById<TextView>(R.id.tv_tab_point_clean),
                            R.drawable.nav_totlclean_select)
                        playToast(R.string.roomba_click_to_add_point)
                    } else {
                        vm.stopCleanAndSetPoint(true)
                    }
                } else {
                    if (mCustomView.hasSetPoint()) {
                        vm.pointClean(mCustomView.getDownPoint())
                    } else {
                        playToast(R.string.roomba_click_to_add_point)
                    }
                }
            } else {
                if (vm.cleanStatuss == 7) {
                    vm.stopCleanAndSetPoint(false)
                }
            }
        } else if (v === findViewById<View>(R.id.tv_tab_back_charge)) {
            // Outside charge mode this sends 10; in charge mode, status 11 sends 12 and any other
            // status sends 11.
            if (mCustomView.getCurrentMode() != DeviceConstants.MODE_CHARGE) {
                vm.setCleanStatus(10)
            } else {
                if (vm.cleanStatuss == 11) {
                    vm.setCleanStatus(12)
                } else {
                    vm.setCleanStatus(11)
                }
            }
        } else if (v === findViewById<View>(R.id.tv_tab_suction)) {
            // Each dialog opens preselected with the view model's current value string.
            mbookingSuctionDialog.show(vm.getSuctionString())
        } else if (v === findViewById<View>(R.id.tv_tab_water_adjust)) {
            mWaterAdjustDialog.show(vm.getWaterAdjustString())
        } else if (v === findViewById<View>(R.id.tv_tab_region_clean)) {
            // Outside region mode the click opens the region editor rather than sending a code,
            // and the chosen status comes back through onActivityResult; in region mode, status 5
            // sends 6 and any other status sends 5.
            if (mCustomView.getCurrentMode() != DeviceConstants.MODE_REGION_CLEAN) {
                val intent = Intent(this@DeviceRoombaDetailActivity, AddRegionActivity::class.java)
                intent.putExtra("deviceId", deviceId)
                startActivityForResult(intent, DeviceConstants.REQUEST_ADD_REGION_CODE)
            } else {
                if (vm.cleanStatuss == 5) {
                    vm.setCleanStatus(6)
                } else {
                    vm.setCleanStatus(5)
                }
            }
        } else if (v === findViewById<View>(R.id.tv_tab_forbidden_setting)) {
            // The forbidden-zone and wall editors open regardless of mode and report back through
            // onActivityResult in the same way.
            val intent = Intent(this@DeviceRoombaDetailActivity, AddForbiddenActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            startActivityForResult(intent, DeviceConstants.REQUEST_ADD_FORBIDDEN_CODE)
        } else if (v === findViewById<View>(R.id.tv_tab_wall_setting)) {
            val intent = Intent(this@DeviceRoombaDetailActivity, AddWallActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            startActivityForResult(intent, DeviceConstants.REQUEST_ADD_WALL_CODE)
        } else if (v === findViewById<View>(R.id.iv_robot_setting)) {
            val intent = Intent(this@DeviceRoombaDetailActivity, ActivityForDeviceMore::class.java)
            intent.putExtra("deviceId", deviceId)
            startActivity(intent)
        } else if (v === findViewById<View>(R.id.iv_location)) {
            // The location icon triggers the map view's location action and the view model's
            // location voice command together.
            mCustomView.clickLocation()
            vm.locationVoice()
        }
    }

    /**
     * Sets the sheet state to the value given; every caller in this class passes STATE_COLLAPSED.
     */
    private fun bottomSheetExpanded(top: Int) {
        mBehavior.state = top
    }

    /**
     * Clears selection and restores default labels on the four action tabs, and picks enabled or
     * disabled icons for seven tabs from mDeviceOnline. Only the suction, global, point and
     * back-charge tabs are re-enabled here; the region, forbidden, wall and water tabs keep
     * whatever setTabEnable set last.
     */
    private fun resetTabState() {
        findViewById<TextView>(R.id.tv_tab_global_clean).isSelected = false
        findViewById<TextView>(R.id.tv_tab_point_clean).isSelected = false
        findViewById<TextView>(R.id.tv_tab_back_charge).isSelected = false
        findViewById<TextView>(R.id.tv_tab_region_clean).isSelected = false
            findViewById<TextView>(R.id.tv_tab_suction).isEnabled = mDeviceOnline!!
            findViewById<TextView>(R.id.tv_tab_global_clean).isEnabled = mDeviceOnline!!
            findViewById<TextView>(R.id.tv_tab_point_clean).isEnabled = mDeviceOnline!!
            findViewById<TextView>(R.id.tv_tab_back_charge).isEnabled = mDeviceOnline!!
        findViewById<TextView>(R.id.tv_tab_global_clean).setText(R.string.roomba_tab_global_clean)
        findViewById<TextView>(R.id.tv_tab_point_clean).setText(R.string.roomba_add_point_and_clean)
        findViewById<TextView>(R.id.tv_tab_back_charge).setText(R.string.roomba_tab_back_charge)
        findViewById<TextView>(R.id.tv_tab_region_clean).setText(R.string.roomba_tab_region_clean)

            setDrawableTop(findViewById<TextView>(R.id.tv_tab_global_clean), if (mDeviceOnline!!) R.drawable.roomba_tab_selector_global_clean else R.drawable.tba_cleanwhole_dis)
            setDrawableTop(findViewById<TextView>(R.id.tv_tab_point_clean), if (mDeviceOnline!!) R.drawable.roomba_tab_selector_point_clean else R.drawable.nav_totlclean_dis)
            setDrawableTop(findViewById<TextView>(R.id.tv_tab_back_charge), if (mDeviceOnline!!) R.drawable.roomba_tab_selector_back_charge else R.drawable.nav_backtocharge_dis)
            setDrawableTop(findViewById<TextView>(R.id.tv_tab_region_clean), if (mDeviceOnline!!) R.drawable.roomba_tab_selector_region_clean else R.drawable.nav_selectedarea_dis)
            setDrawableTop(findViewById<TextView>(R.id.tv_tab_forbidden_setting), if (mDeviceOnline!!) R.drawable.roomba_tab_selector_forbidden_setting else R.drawable.nav_penaltyzone_dis)
            setDrawableTop(findViewById<TextView>(R.id.tv_tab_wall_setting), if (mDeviceOnline!!) R.drawable.roomba_tab_selector_wall_setting else R.drawable.tab_virtualwall_dis)
            setDrawableTop(findViewById<TextView>(R.id.tv_tab_water_adjust), if (mDeviceOnline!!) R.drawable.roomba_tab_selector_water_adjust else R.drawable.nav_waterregulation_nor)

    }

    /**
     * Switches every tab, both icons, the first title-bar button and the map view together; the
     * second title-bar button is untouched, so it stays clickable offline.
     */
    private fun setTabEnable(enabled: Boolean) {
        findViewById<TextView>(R.id.tv_tab_global_clean).isEnabled = enabled
        findViewById<TextView>(R.id.tv_tab_point_clean).isEnabled = enabled
        findViewById<TextView>(R.id.tv_tab_back_charge).isEnabled = enabled
        findViewById<TextView>(R.id.tv_tab_region_clean).isEnabled = enabled
        findViewById<TextView>(R.id.tv_tab_forbidden_setting).isEnabled = enabled
        findViewById<TextView>(R.id.tv_tab_wall_setting).isEnabled = enabled
        findViewById<TextView>(R.id.tv_tab_water_adjust).isEnabled = enabled
        findViewById<TextView>(R.id.tv_tab_suction).isEnabled = enabled
        findViewById<ImageView>(R.id.iv_location).isEnabled = enabled
        findViewById<ImageView>(R.id.iv_robot_setting).isEnabled = enabled
        mTitleBar.getTv_right1()!!.isEnabled = enabled
        mCustomView.isEnabled = enabled
    }

    /**
     * Replaces the top compound drawable at its intrinsic size, clears the other three, and
     * resolves the drawable without a theme.
     */
    private fun setDrawableTop(view: TextView, drawableId: Int) {
        val drawable: Drawable = getResources().getDrawable(drawableId, null)
        view.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
    }

    /**
     * Only RESULT_OK results with data from the three editors count. A missing "cleanStatus" extra
     * reads as 0, which just leaves point-setting mode; any other value is sent as a clean-status
     * command.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == DeviceConstants.REQUEST_ADD_REGION_CODE || requestCode == DeviceConstants.REQUEST_ADD_FORBIDDEN_CODE || requestCode == DeviceConstants.REQUEST_ADD_WALL_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                val status: Int = data.getIntExtra("cleanStatus", 0)
                if (status == 0) {
                    //退出作图模式
                    mCustomView.setIsPointSetting(false)
                } else {
                    vm.setCleanStatus(status)
                }
            }
        }
    }

    override fun onScale(scale: Float) {
        // The pinch factor becomes the map view's temporary scale, which later parseMapData calls
        // read through getTempScale.
        mCustomView.setTempScale(scale)
    }

    override fun onScrollX(distantX: Float) {
    }

    override fun onScrollY(distantY: Float) {
    }

    override fun onScaleBegin() {
        // Begin and end bracket the pinch so the map view knows a scale gesture is in progress.
        mCustomView.isOnScale(true)
    }

    override fun onScaleEnd() {
        mCustomView.isOnScale(false)
    }

    /**
     * Dismisses any dialog still showing so it does not outlive the window, releases the view
     * model, then clears point setting and recycles the map view.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mbookingSuctionDialog.isShowing) {
            mbookingSuctionDialog.dismiss()
        }
        if (mWaterAdjustDialog.isShowing) {
            mWaterAdjustDialog.dismiss()
        }
        vm.release()
        mCustomView.setIsPointSetting(false)
        mCustomView.recycleView()
    }
}
