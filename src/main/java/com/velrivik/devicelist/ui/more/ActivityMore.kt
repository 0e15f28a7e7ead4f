/*
 * Shows the per-device "more" screen with six rows: rename, firmware update, repair, user guide,
 * feedback and delete. initData reads the device id and demo flag from the intent, hands them to
 * the view model and builds three reusable dialog configurations. onClick then shows those dialogs
 * or opens other screens. In demo mode every row shows a tip dialog with a row-specific message
 * instead of acting. The observers in initLiveData turn view model results into label text, toasts
 * and navigation. The dialog entities are lateinit and are only assigned in initData, so any click
 * that uses them must come after initData has run.
 */
package com.velrivik.devicelist.ui.more

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.base.view.DialogCommonBottomEntity
import com.velrivik.base.view.DialogCommonEntity
import com.velrivik.devicelist.vm.more.MoreViewModel
import com.velrivik.tsmart.cloud.entity.TBProduct
import com.velrivik.tsmart.devicelist.R

@Route(path = "/device_list/ActivityMore")
class ActivityMore : BaseActivity<androidx.viewbinding.ViewBinding, MoreViewModel>() {

    /**
     * One tip dialog config shared by all six demo branches; each branch overwrites msg right
     * before showing it, so the text always matches the row just tapped.
     */
    private lateinit var mTipEntity: DialogCommonEntity

    /**
     * Rename dialog config; its input is refilled from the on-screen name on every tap, not only
     * once here.
     */
    private lateinit var mEditDeviceNameEntity: DialogCommonEntity

    /**
     * Bottom-sheet config for confirming device deletion; its confirm action triggers
     * vm.unBindDevice.
     */
    private lateinit var mDeleteDeviceEntity: DialogCommonBottomEntity

    override fun getCenterLayoutId(): Int {
        return R.layout.activity_more
    }

    /**
     * The activity itself is the listener for all six rows, and onClick dispatches on the view id.
     */
    override fun initUi() {
        mTitleBar.setTitleText(resources.getString(R.string.more_activity_title))
        val deviceName = findViewById<TextView>(R.id.tv_more_device_name_bg)
        deviceName.setOnClickListener(this)
        val deviceUpdate = findViewById<TextView>(R.id.tv_more_device_update_bg)
        deviceUpdate.setOnClickListener(this)
        val deviceRepair = findViewById<TextView>(R.id.tv_more_device_repair_bg)
        deviceRepair.setOnClickListener(this)
        val userGuide = findViewById<TextView>(R.id.tv_more_user_guide)
        userGuide.setOnClickListener(this)
        val deviceFeedback = findViewById<TextView>(R.id.tv_more_device_feedback_bg)
        deviceFeedback.setOnClickListener(this)
        val deleteDevice = findViewById<TextView>(R.id.tv_more_delete_device)
        deleteDevice.setOnClickListener(this)
    }

    override fun initData() {
        // A missing extra becomes an empty string, which is what vm.init and getDeviceName then
        // receive.
        val deviceId=intent.getStringExtra("deviceId") ?:""
        vm.init(deviceId,intent.getBooleanExtra("demo",false))
        /**
         * 使用提示（取消不可用）
         */
        mTipEntity= DialogCommonEntity().apply {
            cancelable=false
            canceledOnTouchOutside=false
            title= getString(R.string.common_prompt)
            msgGravity= Gravity.CENTER
            leftTextColorRes=R.color.color_text_garnet
            leftBtnText=getString(R.string.device_list_i_know)
        }
        /**
         * 设备重命名
         */
        mEditDeviceNameEntity= DialogCommonEntity().apply {
            cancelable=false
            canceledOnTouchOutside=false
            title=getString(R.string.more_device_name)
            inputHint = getString(R.string.more_device_name_input_hint)
            inputColor = ContextCompat.getColor(this@ActivityMore, R.color.color_text_normal)
            inputHintColor = ContextCompat.getColor(this@ActivityMore, R.color.color_text_hint)
            leftBtnText=getString(R.string.common_string_cancel)
            rightBtnText=getString(R.string.common_text_confirm)
            inputClick= object : DialogCommonEntity.OnInputClickListener{
                override fun onLeft(obj: Any?) {
                    DialogUtil.dismissDialog()
                }

                // Blank or whitespace-only input leaves the dialog open and sends nothing.
                // Otherwise the untrimmed text is sent, so " Lamp " is submitted as " Lamp ".
                override fun onRight(obj: Any?) {
                    //为空，提交按钮不可用
                    if (obj.toString().trim().isNotEmpty()) {
                        vm.modifyDeviceName(obj.toString())
                        DialogUtil.dismissDialog()
                    }
                }

            }
        }
        /**
         * 删除设备
         */
        mDeleteDeviceEntity= DialogCommonBottomEntity().apply {
            setTitle(getString(R.string.more_delete_device_dialog_hint))
            contentText2=getString(R.string.more_delete_device_dialog_confirm)
            contentColor2=ContextCompat.getColor(this@ActivityMore,R.color.color_text_red)
            setContentClick2(object:View.OnClickListener{
                override fun onClick(v: View) {
                    // The sheet is closed before the request starts, and the outcome arrives later
                    // through unbindLiveData.
                    DialogUtil.dismissDialog()
                    vm.unBindDevice()
                }
            })
            setCancelClick(View.OnClickListener { DialogUtil.dismissDialog() })
        }
        val deviceNameTv=findViewById<TextView>(R.id.tv_more_device_name)
        // This is only the initial name; deviceDetailInfo and modifyNameLiveData overwrite the
        // same label later.
        deviceNameTv.text=vm.getDeviceName(deviceId) ?:""
        // The delete row is shown only for userType 0 or 3; any other value, for example 1, hides
        // it.
        if (vm.getFamily().userType==0 || vm.getFamily().userType==3){
            findViewById<TextView>(R.id.tv_more_delete_device).visibility =View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_more_delete_device).visibility =View.GONE
        }
    }

    override fun initLiveData() {
        // On a non-null unbind result the code shows a toast, broadcasts the action string and
        // navigates home. A null result is ignored.
        vm.unbindLiveData.observe(this, Observer {
            it?.let {
                playToast(resources.getString(R.string.common_delete_success))
                sendBroadcast(Intent("ACTION_RN_DEVICE_DETAIL_ACTIVITY"))
                RouterRuler.getInstance().startHomeActivity(this)
            }
        })
        vm.modifyNameLiveData.observe(this, Observer {nickName->
            nickName?.let {
                playToast(resources.getString(R.string.common_save_success))
                val deviceNameTv=findViewById<TextView>(R.id.tv_more_device_name)
                deviceNameTv.text=nickName
            }
        })
        // The label is cleared first and then set from the first entry with a non-null
        // firmwareUpdateTask. Status 0 or -2 reads as updating, and any other status, such as 1,
        // reads as a new version found. A null list, or a list with no task, leaves the label
        // empty.
        vm.checkVersionLiveData.observe(this, Observer { list ->
            val deviceUpdateTv=findViewById<TextView>(R.id.tv_more_device_update)
            deviceUpdateTv.text=""
            list?.forEach { version ->
                version.firmwareUpdateTask?.let {
                    val deviceUpdateTv=findViewById<TextView>(R.id.tv_more_device_update)
                    deviceUpdateTv.text =
                            when (version.updateStatus) {
                                0, -2 -> getString(R.string.device_list_more_updating)
                                else -> getString(R.string.device_list_more_new_version_found)
                            }
                    // This returns from the observer lambda, so later entries cannot overwrite the
                    // first match.
                    return@Observer
                }
            }
        })
        // Writes to the same label as checkVersionLiveData, so whichever of the two emits last
        // decides the text.
        vm.meshNewVersionLiveData.observe(this, Observer {
            val deviceUpdateTv=findViewById<TextView>(R.id.tv_more_device_update)
            deviceUpdateTv.text= if (it) getString(R.string.device_list_more_new_version_found) else ""
        })
        // The version check is started only after the device detail has arrived, so the update
        // label depends on the detail loading first.
        vm.deviceDetailInfo.observe(this, Observer {
            it?.let {device->
                val deviceNameTv=findViewById<TextView>(R.id.tv_more_device_name)
                deviceNameTv.text=device.deviceName
                //获取升级信息
                vm.checkNewVersion()
            }
        })
    }


    /**
     * super.onClick runs first, and every branch below is gated on vm.isDemo.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.tv_more_device_name_bg -> {
                if (!vm.isDemo){
                    val deviceNameTv=findViewById<TextView>(R.id.tv_more_device_name)
                    // Seeds the input with the currently displayed name, which may already be a
                    // name saved in this session.
                    mEditDeviceNameEntity.input=deviceNameTv.text.toString()
                    DialogUtil.showCommonInputDialog(this,mEditDeviceNameEntity)
                }else{
                    mTipEntity.msg = getString(R.string.device_list_virtual_1)
                    DialogUtil.showCommonTipDialog(this,mTipEntity)
                }
            }
            R.id.tv_more_device_update_bg -> {
                if (!vm.isDemo){
                    val intent = Intent(this, ActivityFirmwareUpdate::class.java)
                    intent.putExtra("deviceId", vm.mTBDevice?.deviceId)
                    // Request code 100 is matched in onActivityResult to refresh the update label.
                    startActivityForResult(intent, 100)
                }else{
                    mTipEntity.msg = getString(R.string.device_list_virtual_2)
                    DialogUtil.showCommonTipDialog(this,mTipEntity)
                }
            }
            R.id.tv_more_device_repair_bg -> {
                if (!vm.isDemo){
                    val intent = Intent(this, ActivityMaintain::class.java)
                    intent.putExtra("deviceId", vm.mTBDevice?.deviceId)
                    startActivity(intent)
                }else{
                    mTipEntity.msg = getString(R.string.device_list_virtual_3)
                    DialogUtil.showCommonTipDialog(this,mTipEntity)
                }
            }
            R.id.tv_more_user_guide -> {
                if (!vm.isDemo){
                    /*使用引导*/
                    val tbProduct= TBProduct().apply {
                        // Both fields come from mTBDevice and are null if the device has not been
                        // loaded yet.
                        id = vm.mTBDevice?.productId
                        name=vm.mTBDevice?.deviceName
                    }
                    RouterRuler.getInstance().startUserGuideActivity(this,tbProduct)
                }else{
                    mTipEntity.msg = getString(R.string.device_list_virtual_4)
                    DialogUtil.showCommonTipDialog(this,mTipEntity)
                }

            }
            R.id.tv_more_device_feedback_bg -> {
                if (!vm.isDemo){
                    /*意见反馈*/
                    RouterRuler.getInstance().startFeedbackActivity(this,true,vm.mTBDevice?.deviceId)
                }else{
                    mTipEntity.msg = getString(R.string.device_list_virtual_5)
                    DialogUtil.showCommonTipDialog(this,mTipEntity)
                }
            }
            /*删除设备*/
            R.id.tv_more_delete_device -> {
                if (!vm.isDemo){
                    DialogUtil.showCommonBottomDialog(this, mDeleteDeviceEntity)
                }else{
                    mTipEntity.msg = getString(R.string.device_list_virtual_6)
                    DialogUtil.showCommonTipDialog(this,mTipEntity)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 100 with RESULT_OK qualifies. The label is blanked at once, and
        // checkNewVersion is posted on mHandler to run 5000 ms later, so the label stays empty
        // until that check reports back.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val deviceUpdateTv=findViewById<TextView>(R.id.tv_more_device_update)
            deviceUpdateTv.text= ""
            mHandler.postDelayed(object : Runnable {
                override fun run() {
                    //获取升级信息
                    vm.checkNewVersion()
                }
            }, 5000)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any dialog still open through DialogUtil when this screen is destroyed.
        DialogUtil.dismissDialog()
    }

}
