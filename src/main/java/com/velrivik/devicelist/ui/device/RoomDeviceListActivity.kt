/*
 * Shows one room's devices in a hosted fragment and runs a multi-select edit mode on top of them.
 * The room comes in as a parcelable intent extra. The fragment and this activity talk through
 * EventBus XgEvent actions, which show or hide the top and bottom bars and add or remove devices
 * in mMapDevice. Rename, move and delete act on that selection. The view model's LiveData results
 * clear the selection and broadcast list changes. Opening a device looks up and downloads its
 * panel bundle, with ConnectDeviceDialog showing progress or an error before routing to the detail
 * screen.
 */
package com.velrivik.devicelist.ui.device

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.JsonObject
import com.velrivik.base.BaseActivity
import com.velrivik.base.bean.XgEvent
import com.velrivik.base.constant.Constant
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.base.view.ConnectDeviceDialog
import com.velrivik.base.view.DialogCommonBottomEntity
import com.velrivik.base.view.DialogCommonEntity
import com.velrivik.devicelist.vm.device.RoomDeviceListActivityVM
import com.velrivik.lib.rn.TBReactNative
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.cloud.entity.RnVersionEntity
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.devicelist.R
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The route path lets other modules open this screen through the router instead of by class.
 */
@Route(path = "/device_list/RoomDeviceListActivity")
class RoomDeviceListActivity : BaseActivity<androidx.viewbinding.ViewBinding, RoomDeviceListActivityVM>() {
    /**
     * Holds the single list fragment added in initUi; the transaction attaches index 0.
     */
    private val mFragmentList = arrayListOf<Fragment>()
    /**
     * Set in initUi from the "room" extra and updated in place when a room-change event carries
     * the same id.
     */
    private lateinit var mFamilyRoomEntity: FamilyRoomEntity
    /**
     * A show-operation event that arrives while the activity is paused is ignored, so a screen in
     * the background doesn't enter edit mode.
     */
    private var isResume = true
    /**
     * The current selection, keyed by deviceId, so selecting the same device twice keeps one
     * entry; its size decides which buttons updateOperationUI enables.
     */
    private val mMapDevice = HashMap<String, TBDevice>()
    /**
     * True from showOperationUI until hideOperationUI; while it is false, hide, select and
     * unselect events are ignored.
     */
    private var isShowOperation = false

    /**
     * Dialog configurations are built once in initData and reused each time the matching dialog is
     * shown.
     */
    private lateinit var mTipEntity: DialogCommonEntity
    private lateinit var deleteDeviceEntity: DialogCommonBottomEntity
    /**
     * Created lazily by the download observers, reused across progress and error states, and
     * nulled in onDestroy.
     */
    private var mConnectDeviceDialog: ConnectDeviceDialog? = null
    private lateinit var mEditDeviceNameEntity: DialogCommonEntity

    override fun getCenterLayoutId() = R.layout.device_list_room_device_list

    override fun initData() {
        vm.init(this)
        // Pairs with the unregister in onDestroy; without it onEvent receives nothing from the
        // fragment.
        EventBus.getDefault().register(this)
        mTipEntity = DialogCommonEntity()
        mTipEntity.cancelable = false
        mTipEntity.canceledOnTouchOutside = false
        mTipEntity.leftBtnText = getString(R.string.device_list_i_know)
        mTipEntity.title = getString(R.string.device_list_not_permissions)
        mTipEntity.msg = getString(R.string.device_list_not_permissions_tip)
        mTipEntity.msgGravity = Gravity.START
        mTipEntity.leftTextColorRes = R.color.color_text_garnet
        // Bottom sheet for delete: the second content row confirms, cancel only closes.
        deleteDeviceEntity = DialogCommonBottomEntity()
        deleteDeviceEntity.setTitle(getString(R.string.more_delete_device_dialog_hint))
        deleteDeviceEntity.setContentText2(getString(R.string.more_delete_device_dialog_confirm))
        deleteDeviceEntity.setContentColor2(ContextCompat.getColor(this, R.color.color_text_red))
        deleteDeviceEntity.setContentClick2(object : View.OnClickListener {
            override fun onClick(v: View) {
                DialogUtil.dismissDialog()
                // Delete is enabled only when exactly one device is selected (see
                // updateOperationUI), so the first map value is that device.
                vm.unBindDevice(mMapDevice.values.toList()[0])
            }
        })
        deleteDeviceEntity.setCancelClick(object : View.OnClickListener {
            override fun onClick(v: View) {
                DialogUtil.dismissDialog()
            }
        })
        // Input dialog for renaming; it is prefilled with the current name each time rename is
        // clicked.
        mEditDeviceNameEntity = DialogCommonEntity()
        mEditDeviceNameEntity.cancelable = false
        mEditDeviceNameEntity.canceledOnTouchOutside = false
        mEditDeviceNameEntity.title = getString(R.string.more_device_name)
        mEditDeviceNameEntity.inputHint = getString(R.string.more_device_name_input_hint)
        mEditDeviceNameEntity.inputColor = ContextCompat.getColor(this, R.color.color_text_normal)
        mEditDeviceNameEntity.inputHintColor = ContextCompat.getColor(this, R.color.color_text_hint)
        mEditDeviceNameEntity.leftBtnText = getString(R.string.common_string_cancel)
        mEditDeviceNameEntity.rightBtnText = getString(R.string.common_text_confirm)
        mEditDeviceNameEntity.inputClick = object : DialogCommonEntity.OnInputClickListener {
            override fun onLeft(obj: Any?) {
                DialogUtil.dismissDialog()
            }

            override fun onRight(obj: Any?) {
                // A blank or whitespace-only name leaves the dialog open and sends nothing. A
                // non-blank name is sent untrimmed, e.g. "  Lamp " is passed as typed.
                if (obj.toString().trim().isNotEmpty()) {
                    // Rename is enabled only for a single selection, so index 0 is the selected
                    // device.
                    vm.modifyDeviceName(mMapDevice.values.toList()[0], obj.toString())
                    DialogUtil.dismissDialog()
                }
            }
        }
    }

    override fun initUi() {
        val familyRoomEntity =
            intent.getParcelableExtra<FamilyRoomEntity>("room")
        // Without a room there is nothing to list, so the activity closes and skips the fragment
        // setup.
        if (null == familyRoomEntity) {
            finish()
            return
        }
        // The base title bar is hidden; this layout has its own title text and back and more
        // buttons.
        setTitleBarVisibility(View.GONE)
        mFamilyRoomEntity = familyRoomEntity
        findViewById<TextView>(R.id.text_title).text = mFamilyRoomEntity.roomName
        // The fragment gets the same room entity, so it lists that room's devices.
        mFragmentList.add(FragmentFamilyDeviceList.newInstance(mFamilyRoomEntity))
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_container, mFragmentList[0], "device")
            .commit()

    }

    override fun initLiveData() {
        // Every button routes to onClick, which dispatches on the view id.
        findViewById<ImageView>(R.id.image_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_more).setOnClickListener(this)
        findViewById<TextView>(R.id.text_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.text_complete).setOnClickListener(this)
        findViewById<TextView>(R.id.text_rename).setOnClickListener(this)
        findViewById<TextView>(R.id.text_move).setOnClickListener(this)
        findViewById<TextView>(R.id.text_delete).setOnClickListener(this)
        // A non-null result clears the selection and hides the bars. It then posts two events: one
        // asks device lists to refresh, the other tells listeners to leave edit mode.
        vm.modifyNameLiveData.observe(this, Observer<JsonObject?> { t: JsonObject? ->
            if (null == t) {
                return@Observer
            }
            mMapDevice.clear()
            hideOperationUI()
            val xgEvent = XgEvent()
            xgEvent.action = "com.velrivik.tsmart.base.TAG_FOR_DEVICE_LIST_CHANGE"
            EventBus.getDefault().post(xgEvent)
            val xgEvent1 = XgEvent()
            xgEvent1.action = Constant.EVENT_ACTION_FOR_DELETE_OPERATION_HIDE
            EventBus.getDefault().post(xgEvent1)
        })
        // Unbinding is handled the same way as a rename: reset the selection and bars, refresh
        // lists, and close edit mode elsewhere.
        vm.unbindLiveData.observe(this, Observer<JsonObject?> { t: JsonObject? ->
            if (null == t) {
                return@Observer
            }
            mMapDevice.clear()
            hideOperationUI()
            val xgEvent = XgEvent()
            xgEvent.action = "com.velrivik.tsmart.base.TAG_FOR_DEVICE_LIST_CHANGE"
            EventBus.getDefault().post(xgEvent)
            val xgEvent1 = XgEvent()
            xgEvent1.action = Constant.EVENT_ACTION_FOR_DELETE_OPERATION_HIDE
            EventBus.getDefault().post(xgEvent1)
        })
        // The result map is read by the keys "rn", "productId" and "deviceId". Without a version
        // entry or with an empty product id, the flow stops with no dialog.
        vm.getPanelRnVersionLiveData.observe(this,
            androidx.lifecycle.Observer<Map<String, Any?>?> { t ->
                if (null == t) {
                    return@Observer
                }
                val rnVersion = t["rn"] as? RnVersionEntity
                val productId = t["productId"] as String
                val deviceId = t["deviceId"] as String
                if (null == rnVersion || TextUtils.isEmpty(productId)) {
                    return@Observer
                }
                vm.downloadRnVersion(productId, deviceId, rnVersion)
            })
        vm.downloadRnVersionProgressLiveData.observe(this,
            androidx.lifecycle.Observer<Int?> { t ->
                if (null == t) return@Observer
                // Cancels a delayed dismiss left by an earlier failure, so it can't close the
                // dialog that this progress update reuses.
                mHandler.removeCallbacksAndMessages(null)
                if (null == mConnectDeviceDialog) {
                    mConnectDeviceDialog = ConnectDeviceDialog(this)
                }
                mConnectDeviceDialog?.setProgress(t)
            })
        // A null map, a missing version, a bundle file that isn't on disk, or an empty product id
        // all fall through to the error branch below.
        vm.downloadRnVersionSuccessLiveData.observe(this,
            androidx.lifecycle.Observer<Map<String, Any?>?> { t ->
                mHandler.removeCallbacksAndMessages(null)
                if (null != t) {
                    val rnVersion = t["rn"] as? RnVersionEntity
                    val productId = t["productId"] as String
                    val deviceId = t["deviceId"] as String
                    if (null != rnVersion && File(rnVersion.filePath).exists() && !TextUtils.isEmpty(
                            productId
                        )) {
                        mConnectDeviceDialog?.dismiss()
                        // Points the shared TBReactNative settings at the downloaded file rather
                        // than a packaged asset, then routes to the detail screen.
                        TBReactNative.rnBundleName = rnVersion.filePath
                        TBReactNative.rnAsset = false
                        // A version of type 1 uses the shared template component. Any other type
                        // uses the product id as the component name, e.g. type 2 with productId
                        // "P1" gives "P1".
                        TBReactNative.rnName = if (rnVersion.type == 1) "DeviceDetailTemplate" else productId
                        RouterRuler.getInstance()
                            .startDeviceDetailActivity(this, productId, deviceId)
                        return@Observer
                    }
                }
                if (null == mConnectDeviceDialog) {
                    mConnectDeviceDialog = ConnectDeviceDialog(this)
                }
                // Shows the error state and dismisses it after 2000 ms. A later progress or
                // success callback cancels that dismiss through removeCallbacksAndMessages.
                mConnectDeviceDialog?.error()
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        mConnectDeviceDialog?.dismiss()
                    }
                }, 2000)
            })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.image_back -> onBackPressed()
            // Room settings get both the view model's family and this room.
            R.id.image_more -> RouterRuler.getInstance()
                .startRoomSettingActivity(this, vm.family, mFamilyRoomEntity)
            // Cancel only posts the hide event; onEvent does the clearing, so this activity and
            // any other subscriber leave edit mode on the same event.
            R.id.text_cancel -> {
                val xgEvent = XgEvent()
                xgEvent.action = Constant.EVENT_ACTION_FOR_DELETE_OPERATION_HIDE
                EventBus.getDefault().post(xgEvent)
            }
            // Complete posts the sort action, which onEvent handles like hide by clearing the
            // selection and sliding the bars out.
            R.id.text_complete -> {
                val xgEvent = XgEvent()
                xgEvent.action = "com.velrivik.tsmart.base.TAG_FOR_DEVICE_LIST_SORT"
                EventBus.getDefault().post(xgEvent)
            }
            R.id.text_rename -> {
                // Rename is enabled only for a single selection, so the dialog is prefilled with
                // that device's name.
                mEditDeviceNameEntity.input = mMapDevice.values.toList()[0].deviceName
                DialogUtil.showCommonInputDialog(this, mEditDeviceNameEntity)
            }
            R.id.text_move -> {
                // Joins the selected ids in map iteration order and cuts the trailing comma, e.g.
                // keys a and b give "a,b," and then "a,b". Move is enabled only with at least one
                // selection.
                val ids = StringBuilder()
                for (t in mMapDevice.keys) {
                    ids.append(t).append(",")
                }
                RouterRuler.getInstance().startMoveToRoomActivity(
                    this,
                    ids.substring(0, ids.length - 1)
                )
            }
            // Shows the confirm sheet; the actual unbind runs from its confirm click set up in
            // initData.
            R.id.text_delete -> DialogUtil.showCommonBottomDialog(this, deleteDeviceEntity)
        }
    }

    /**
     * Slides the top bar in, and also the bottom bar unless the family's userType is 1.
     */
    private fun showOperationUI() {
        isShowOperation = true
        val topAnimation = AnimationUtils.loadAnimation(this, R.anim.base_slide_in_top)
        topAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        // Made visible before animating so the slide-in is drawn; clearAnimation stops any slide
        // still running on the bar.
        findViewById<RelativeLayout>(R.id.ll_device_top).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.ll_device_top).clearAnimation()
        findViewById<RelativeLayout>(R.id.ll_device_top).startAnimation(topAnimation)
        // With userType 1 only the top bar appears, and the bottom bar keeps its current
        // visibility.
        if (vm.family.userType == 1) {
            return
        }
        val anim = AnimationUtils.loadAnimation(this, R.anim.base_slide_in_bottom)
        topAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        findViewById<LinearLayout>(R.id.ll_device_bottom).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_device_bottom).clearAnimation()
        findViewById<LinearLayout>(R.id.ll_device_bottom).startAnimation(anim)
    }

    /**
     * Visibility switches to GONE only in onAnimationEnd, so each bar stays drawn while it slides
     * out.
     */
    private fun hideOperationUI() {
        isShowOperation = false
        val topAnimation = AnimationUtils.loadAnimation(this, R.anim.base_slide_out_top)
        topAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {

                findViewById<RelativeLayout>(R.id.ll_device_top).visibility =
                    View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        findViewById<RelativeLayout>(R.id.ll_device_top).clearAnimation()
        findViewById<RelativeLayout>(R.id.ll_device_top).startAnimation(topAnimation)
        // The same userType gate as showOperationUI, so the bottom bar is only animated when it
        // was shown.
        if (vm.family.userType == 1) {
            return
        }
        val anim = AnimationUtils.loadAnimation(this, R.anim.base_slide_out_bottom)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                findViewById<LinearLayout>(R.id.ll_device_bottom).visibility =
                    View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        findViewById<LinearLayout>(R.id.ll_device_bottom).clearAnimation()
        findViewById<LinearLayout>(R.id.ll_device_bottom).startAnimation(anim)
    }

    /**
     * 订阅事件
     *
     * @param event 事件bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: XgEvent) {
        // Selection events only count while edit mode is showing, so stray select events can't
        // build a hidden selection.
        when (event.action) {
            // The show event opens edit mode and seeds the selection with the device it carries,
            // if any. Repeating it while already showing only adds or replaces that key.
            Constant.EVENT_ACTION_FOR_DELETE_OPERATION_SHOW -> {
                if (!isResume) {
                    return
                }
                showOperationUI()
                val device = event.objArg as? TBDevice
                if (null != device) {
                    mMapDevice[device.deviceId] = device
                }
                updateOperationUI()
            }
            // Hide and sort both drop the selection; when edit mode is already off, they do
            // nothing.
            Constant.EVENT_ACTION_FOR_DELETE_OPERATION_HIDE, "com.velrivik.tsmart.base.TAG_FOR_DEVICE_LIST_SORT" -> {
                if (!isShowOperation) {
                    return
                }
                mMapDevice.clear()
                hideOperationUI()
            }
            // Adds the device under its id and refreshes which buttons are enabled.
            Constant.EVENT_ACTION_FOR_DELETE_OPERATION_SELECT -> {
                if (!isShowOperation) {
                    return
                }
                val selectDevice = event.objArg as? TBDevice
                if (null != selectDevice) {
                    mMapDevice[selectDevice.deviceId] = selectDevice
                }
                updateOperationUI()
            }
            // Removes by id; an unknown id leaves the map unchanged, but the buttons are still
            // re-evaluated.
            Constant.EVENT_ACTION_FOR_DELETE_OPERATION_UNSELECT -> {
                if (!isShowOperation) {
                    return
                }
                val unselectDevice = event.objArg as? TBDevice
                if (null != unselectDevice) {
                    mMapDevice.remove(unselectDevice.deviceId)
                }
                updateOperationUI()
            }
            // Only intArg 1 starts the panel version lookup. The product id comes from objArg and
            // the device id from strArg, and each becomes empty when missing or of the wrong type.
            Constant.EVENT_ACTION_FOR_DEVICE_LOADING -> {
                val productId = event.objArg as? String ?: ""
                val deviceId = event.strArg ?: ""
                if (1 == event.intArg) {
                    vm.getPanelRnVersion(productId, deviceId)
                }
            }
            "com.velrivik.tsmart.base.TAG_FOR_ROOM_LIST_CHANGE" -> {
                // Only the room this screen shows is updated. room?.id is null for a missing or
                // mistyped payload, so that case matches only if this room's id is also null.
                val room = event.objArg as? FamilyRoomEntity
                if (mFamilyRoomEntity.id == room?.id) {
                    mFamilyRoomEntity.roomName = room?.roomName
                    mFamilyRoomEntity.image = room?.image
                    findViewById<TextView>(R.id.text_title).text = mFamilyRoomEntity.roomName
                }
            }
        }
    }

    /**
     * Enables buttons by selection size: 0 disables all three, 1 enables all three, and 2 or more
     * leaves only move enabled, since rename and delete act on one device.
     */
    private fun updateOperationUI() {
        if (mMapDevice.isEmpty()) {
            findViewById<TextView>(R.id.text_rename).isEnabled = false
            findViewById<TextView>(R.id.text_move).isEnabled = false
            findViewById<TextView>(R.id.text_delete).isEnabled = false
        } else if (mMapDevice.size < 2) {
            findViewById<TextView>(R.id.text_rename).isEnabled = true
            findViewById<TextView>(R.id.text_move).isEnabled = true
            findViewById<TextView>(R.id.text_delete).isEnabled = true
        } else {
            findViewById<TextView>(R.id.text_rename).isEnabled = false
            findViewById<TextView>(R.id.text_move).isEnabled = true
            findViewById<TextView>(R.id.text_delete).isEnabled = false
        }
    }

    override fun onResume() {
        super.onResume()
        // Lets onEvent accept the show-operation event again once the screen is in front.
        isResume = true
    }

    override fun onPause() {
        super.onPause()
        // Cleared on pause, so show events from other screens don't open edit mode here.
        isResume = false
    }

    override fun onBackPressed() {
        // While the top bar is visible, back leaves edit mode through the hide event instead of
        // closing. During the slide-out the bar is still VISIBLE, so a second back posts a hide
        // that onEvent ignores because isShowOperation is already false.
        if (findViewById<RelativeLayout>(R.id.ll_device_top).visibility == View.VISIBLE) {
            val xgEvent = XgEvent()
            xgEvent.action = Constant.EVENT_ACTION_FOR_DELETE_OPERATION_HIDE
            EventBus.getDefault().post(xgEvent)
            return
        }
        super.onBackPressed()
    }

    /**
     * Releases the view model, closes any shared or download dialog, and unregisters so EventBus
     * no longer delivers to this finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        vm.release()
        DialogUtil.dismissDialog()
        mConnectDeviceDialog?.dismiss()
        mConnectDeviceDialog = null
        EventBus.getDefault().unregister(this)
    }
}
