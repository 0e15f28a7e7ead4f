/*
 * Runs one battery exchange, borrow or return at a charging cabinet and shows its steps as a grid
 * of images. Intent extras set the operation type, cabinet, package, meal, battery count and
 * payment flag. Once the view model reports a WebSocket connection, the activity subscribes to the
 * cabinet and sends one start command. Every update on processInfoLiveData then passes through two
 * switches, one on `result` and one on `processResult`, which show tip or repair dialogs, reset
 * the steps, or finish with a success toast. The `started` flag, set by the start result, keeps
 * reconnections from sending the start command again.
 */
package com.velrivik.exchangebatterylib.ui.exchange

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.RouterRuler
import com.velrivik.commondialoglib.data.DialogCommonData
import com.velrivik.commondialoglib.dialog.SingleToast
import com.velrivik.commondialoglib.dialog.tips.CommonTipDialog
import com.velrivik.exchangebatterylib.R
import com.velrivik.exchangebatterylib.adapter.ProcessStepImageAdapter
import com.velrivik.exchangebatterylib.databinding.ActivityProcessStepBinding
import com.velrivik.exchangebatterylib.entity.ProcessStepEntity
import com.velrivik.exchangebatterylib.vm.ProcessStepVM
import com.velrivik.httplib.entity.CabinetDetailEntity
import com.velrivik.httplib.entity.RepairOrderDetailEntity

/**
 * The screen's state comes only from the intent extras read in initData and from the view model's
 * LiveData, so initData must run before initLiveData's observers use cabinetDetailEntity.
 */
class ProcessStepActivity : BaseActivity<ActivityProcessStepBinding, ProcessStepVM>() {

    companion object {
        /**
         * Builds the launch intent, and its keys must match the ones initData reads. The activity
         * also reads a "Voltage" key that this builder does not put, so that value falls back to
         * an empty string.
         */
        fun newInstance(
            context: Context,
            cabinetDetailEntity: CabinetDetailEntity,
            type: Int,
            replacePackageId: String,
            setMealId: String,
            batteryNum: Int,
            isPay: Boolean? = false
        ): Intent {
            return Intent(context, ProcessStepActivity::class.java).apply {
                putExtra("CabinetDetailEntity", cabinetDetailEntity)
                putExtra("type", type)
                putExtra("ReplacePackageId", replacePackageId)
                putExtra("SetMealId", setMealId)
                putExtra("BatteryNum", batteryNum)
                putExtra("IsPay", isPay)
            }
        }

        //换电
        val TYPE_EXCHANGE = 1

        //借电
        val TYPE_BORROW = 2

        //还电
        val TYPE_RETURN = 3
    }

    /**
     * Late-initialised in initData from the parcelable extra; its `id` is used for the
     * subscription and its `sn` for commands and repair orders.
     */
    private lateinit var cabinetDetailEntity: CabinetDetailEntity
    /**
     * Decides the payment mode sent with exchange and borrow commands: 2 when true, 1 when false.
     */
    private var isPay: Boolean = false

    //是否已启动流程
    private var started = false

    /**
     * Lazy, so the adapter is first built when initUi attaches it to the RecyclerView.
     */
    private val stepAdapter: ProcessStepImageAdapter by lazy {
        ProcessStepImageAdapter(this)
    }

    override fun initViewBinding(): ActivityProcessStepBinding {
        return ActivityProcessStepBinding.inflate(layoutInflater)
    }

    //交换电池 借电池 还电池
    private var type: Int = TYPE_EXCHANGE

    //电池数量
    private var batteryNum: Int = 1
    /**
     * A missing ReplacePackageId ends initData early (see there), so this empty default can
     * remain.
     */
    private var replacePackageId = ""
    private var setMealId = ""
    private var voltage = ""
    /**
     * Set again to 180 for exchange or 150 for borrow and return each time showANewProcess runs.
     */
    private var countDown = 180
    /**
     * Reconnects on each return to the foreground unless the view model already reports a live
     * connection; a successful connection re-enters the wsConnected observer in initLiveData.
     */
    override fun onResume() {
        super.onResume()
        if (vm.wsConnectedLiveData.value != true) {
            vm.connect()
        }
    }

    override fun initData() {
        super.initData()
        type = intent.getIntExtra("type", TYPE_EXCHANGE)
        batteryNum = intent.getIntExtra("BatteryNum", 1)
        // A missing ReplacePackageId returns here, so cabinetDetailEntity, voltage and isPay keep
        // their defaults and vm.init() is skipped.
        replacePackageId = intent.getStringExtra("ReplacePackageId") ?: return
        setMealId = intent.getStringExtra("SetMealId") ?: ""
        // The `!!` throws if the cabinet extra is absent, because the field is used without a null
        // check later.
        cabinetDetailEntity = intent.getParcelableExtra("CabinetDetailEntity")!!
        voltage = intent.getStringExtra("Voltage") ?: ""
        isPay = intent.getBooleanExtra("IsPay", false)
        // Runs only after all extras are stored, so the view model starts with the fields already
        // set.
        vm.init()
    }

    override fun initUi() {
        layoutBase?.setBackgroundResource(R.drawable.device_bg)
        layoutTitle?.setBackgroundResource(R.color.transparency)
        layoutStatusBar?.setBackgroundResource(R.color.transparency)
        layoutCenter?.setBackgroundResource(R.color.transparency)
        viewBinding.rcvProcess.adapter = stepAdapter
        // Packs three images per row with uneven widths. The span count of 3 passed to the
        // constructor is replaced by 351.
        viewBinding.rcvProcess.layoutManager =
            GridLayoutManager(this, 3).apply {
                setSpanCount(351)
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Positions 0 and 1 of each row take 127 spans and position 2 takes 96, so a
                    // row sums to 350 of the 351 spans and a fourth item wraps. For example,
                    // position 5 gives (5 + 1) % 3 == 0, so it gets 96.
                    override fun getSpanSize(position: Int): Int {
                        return if ((position + 1) % 3 == 0) {
                            96
                        } else {
                            127
                        }
                    }
                }
            }

        // Any type other than exchange or borrow, including an unknown value, gets the return
        // title and process name.
        showTitle(
            when (type) {
                TYPE_EXCHANGE -> getString(R.string.exchange_exchange_battery)
                TYPE_BORROW -> getString(R.string.exchange_borrow_battery)
                else -> getString(R.string.setmeal_return_battery)
            }
        )
        viewBinding.tvProcessName.text = when (type) {
            TYPE_EXCHANGE -> getString(R.string.exchange_exchange_battery_process)
            TYPE_BORROW -> getString(R.string.exchange_borrow_battery_process)
            else -> getString(R.string.exchange_return_battery_process)
        }

        // Fills the grid before any server message arrives; processResult 26 calls the same method
        // later to reset it.
        showANewProcess()
    }

    /**
     * Replaces the adapter's list with the step images for the current type and resets countDown
     * as a side effect inside each branch.
     */
    private fun showANewProcess() {
        stepAdapter.updateList(
            when (type) {
                TYPE_EXCHANGE -> {
                    countDown = 180
                    // Exchange has six steps in two rows. In display order the ids run 1, 2, 3 on
                    // the first row and 6, 5, 4 on the second, so id 4 (open door) sits in the
                    // last grid slot.
                    listOf(
                        ProcessStepEntity(1, R.string.exchange_open_door, R.drawable.replace_image_opendoor),
                        ProcessStepEntity(2, R.string.exchange_put_battery, R.drawable.replace_image_repay),
                        ProcessStepEntity(3, R.string.exchange_close_door, R.drawable.replace_image_closedoor),
                        ProcessStepEntity(6, R.string.exchange_close_door, R.drawable.replace_image_closedoor),
                        ProcessStepEntity(5, R.string.exchange_take_battery, R.drawable.replace_image_loan),
                        ProcessStepEntity(4, R.string.exchange_open_door, R.drawable.replace_image_opendoor),
                    )
                }

                TYPE_BORROW -> {
                    countDown = 150
                    listOf(
                        ProcessStepEntity(1, R.string.exchange_open_door, R.drawable.replace_image_opendoor),
                        ProcessStepEntity(2, R.string.exchange_take_battery, R.drawable.replace_image_loan),
                        ProcessStepEntity(3, R.string.exchange_close_door, R.drawable.replace_image_closedoor),
                    )
                }

                else -> {
                    countDown = 150
                    listOf(
                        ProcessStepEntity(1, R.string.exchange_open_door, R.drawable.replace_image_opendoor),
                        ProcessStepEntity(2, R.string.exchange_put_battery, R.drawable.replace_image_repay),
                        ProcessStepEntity(3, R.string.exchange_close_door, R.drawable.replace_image_closedoor),
                    )
                }
            }
        )
    }

    /**
     * The view model is unsubscribed, then disconnected, then released, so the subscription ends
     * before the connection closes.
     */
    override fun onDestroy() {
        super.onDestroy()
        vm.unsubscribe()
        vm.disconnect()
        vm.release()
    }

    override fun initLiveData() {

        // Any emission, whatever its value, opens the login screen.
        vm.needLoginLiveData.observe(this) {
            RouterRuler.getInstance().startLoginActivity(this)
        }

        //监听WebSocket连接成功
        vm.wsConnectedLiveData.observe(this) {
            // The cabinet subscription is sent on every successful connection, including
            // reconnections from onResume. The start command is sent only while `started` is
            // false, so it can be sent again if the connection drops before startResultLiveData
            // delivers a value.
            if (it == true) {
                vm.subscribe(cabinetDetailEntity.id)
                if (started) {
                    return@observe
                }
                //连接成功之后发消息到服务器
                Log.i("ExchangeLog", "isPay == $isPay")
                // Exchange and borrow send the cabinet serial, package, meal, battery count and
                // payment mode. Return sends only the serial and count. A type outside the three
                // constants sends nothing.
                when (type) {
                    TYPE_EXCHANGE -> {
                        vm.exchangeBattery(
                            cabinetDetailEntity.sn,
                            replacePackageId,
                            setMealId,
                            batteryNum,
                            if (isPay) 2 else 1
                        )
                    }

                    TYPE_BORROW -> {
                        vm.borrowBattery(
                            cabinetDetailEntity.sn,
                            replacePackageId,
                            setMealId,
                            batteryNum,
                            if (isPay) 2 else 1
                        )
                    }

                    TYPE_RETURN -> {
                        vm.returnBattery(cabinetDetailEntity.sn, batteryNum)
                    }
                }
            }
        }

        // Both switches below run for every non-null update, so a single update can ask dialogUtil
        // for two dialogs in turn, first for `result` and then for `processResult`.
        vm.processInfoLiveData.observe(this) { info ->
            if (info == null) {
                return@observe
            }
            Log.i("ProcessInfoLog", info.toString())

            // Branches on `result`: 1 shows nothing, 4 and 2 offer a repair order, and any other
            // value is looked up as a string resource.
            when (info.result) {
                1 -> {
                    //不提示
                }

                // Offers the user a repair order for the cabinet with fault type 3007 and the
                // matching description string. The confirm button has no click handler set here.
                4 -> {
                    dialogUtil.showDialog(
                        with(DialogCommonData()) {
                            title = getString(R.string.common_tips)
                            msg = getString(R.string.exchange_error_no_empty_cabinet)
                            leftBtnText = getString(R.string.common_confirm)
                            leftTextColorRes = R.color.color_text_theme
                            rightBtnText = getString(R.string.exchange_one_key_repair)
                            rightTextColorRes = R.color.color_text_red
                            rightClick = View.OnClickListener {
                                RouterRuler.getInstance().startCreateRepairOrder(
                                    this@ProcessStepActivity,
                                    Bundle().apply {
                                        putParcelable(
                                            "entity",
                                            RepairOrderDetailEntity().apply {
                                                productType = 3
                                                faultType = 3007
                                                mac = cabinetDetailEntity.sn
                                                describe =
                                                    getString(R.string.exchange_process_report_des_999999)
                                            })
                                    }
                                )
                                dialogUtil.dismissDialog()
                            }
                            CommonTipDialog(this@ProcessStepActivity, this)
                        }
                    )
                }

                // Same layout as case 4, but with fault type 3006 and the matching message and
                // description strings.
                2 -> {
                    dialogUtil.showDialog(
                        with(DialogCommonData()) {
                            title = getString(R.string.common_tips)
                            msg = getString(R.string.exchange_scan_cabinet_error_999998)
                            leftBtnText = getString(R.string.common_confirm)
                            leftTextColorRes = R.color.color_text_theme
                            rightBtnText = getString(R.string.exchange_one_key_repair)
                            rightTextColorRes = R.color.color_text_red
                            rightClick = View.OnClickListener {
                                RouterRuler.getInstance().startCreateRepairOrder(
                                    this@ProcessStepActivity,
                                    Bundle().apply {
                                        putParcelable(
                                            "entity",
                                            RepairOrderDetailEntity().apply {
                                                productType = 3
                                                faultType = 3006
                                                mac = cabinetDetailEntity.sn
                                                describe =
                                                    getString(R.string.exchange_process_report_des_999998)
                                            })
                                    }
                                )
                                dialogUtil.dismissDialog()
                            }
                            CommonTipDialog(this@ProcessStepActivity, this)
                        }
                    )
                }

                else -> {
                    val dialogData = DialogCommonData().apply {
                        title = getString(R.string.common_tips)
                        // Finds a string named "exchange_process_error_" plus the result, so
                        // result 7 looks up "exchange_process_error_7". getIdentifier returns 0
                        // when no such resource exists, and in that case the unknown-error text is
                        // shown with the number appended directly, with no space.
                        msg = resources.getIdentifier(
                            "exchange_process_error_${info.result}",
                            "string",
                            packageName
                        ).let { id ->
                            if (id != -1 && id != 0) {
                                getString(id)
                            } else {
                                getString(R.string.exchange_unknown_error) + info.result
                            }
                        }
                        leftBtnText = getString(R.string.exchange_i_know)
                        leftTextColorRes = R.color.color_text_theme
                        leftClick = View.OnClickListener {
                            dialogUtil.dismissDialog()
                            // Closing this dialog also ends the activity.
                            finish()
                        }
                    }
                    dialogUtil.showDialog(CommonTipDialog(this, dialogData))
                }
            }

            // Branches on `processResult`: 26 restarts the step display, 30 means success, 0, 200
            // and 401 show nothing, and the other values show error dialogs that end the activity
            // when dismissed.
            when (info.processResult) {
                26 -> {
                    showANewProcess()
                }

                // finish() is called before the toast; the toast uses applicationContext so it
                // does not depend on this activity.
                30 -> {
                    finish()
                    SingleToast.show(
                        applicationContext,
                        getString(R.string.common_operation_success),
                        R.drawable.toast_secess
                    )
                }

                0,
                200,
                401,
                -> {
                }

                // These codes offer a repair order. The message still comes from `result`, and
                // when no matching string exists the unknown-error text is shown without the
                // number.
                22,
                23,
                24,
                28,
                -> {
                    dialogUtil.showDialog(
                        with(DialogCommonData()) {
                            title = getString(R.string.common_tips)
                            msg = resources.getIdentifier(
                                "exchange_process_error_${info.result}",
                                "string",
                                packageName
                            ).let { id ->
                                if (id != -1 && id != 0) {
                                    getString(id)
                                } else {
                                    getString(R.string.exchange_unknown_error)
                                }
                            }
                            leftBtnText = getString(R.string.common_confirm)
                            leftTextColorRes = R.color.color_text_theme
                            leftClick = View.OnClickListener {
                                dialogUtil.dismissDialog()
                                finish()
                            }
                            rightBtnText = getString(R.string.exchange_one_key_repair)
                            rightTextColorRes = R.color.color_text_red
                            rightClick = View.OnClickListener {
                                RouterRuler.getInstance().startCreateRepairOrder(
                                    this@ProcessStepActivity,
                                    Bundle().apply {
                                        putParcelable(
                                            "entity",
                                            RepairOrderDetailEntity().apply {
                                                // The repair payload depends on processResult. 28
                                                // gives product type 4 and fault 4005 and sets no
                                                // mac. 24 gives product type 3 and fault 3005. 22
                                                // and 23 give product type 3 and fault 3004, and all
                                                // three of these set the cabinet serial as mac.
                                                productType =
                                                    if (info.processResult == 28) 4 else 3
                                                faultType = when (info.processResult) {
                                                    24 -> 3005
                                                    28 -> 4005
                                                    else -> 3004
                                                }
                                                // The description is looked up from `result`, not
                                                // `processResult`, and becomes an empty string when
                                                // no "exchange_process_report_des_" resource
                                                // matches.
                                                describe = resources.getIdentifier(
                                                    "exchange_process_report_des_${info.result}",
                                                    "string",
                                                    packageName
                                                ).let { id ->
                                                    if (id != -1 && id != 0) getString(id) else ""
                                                }
                                                if (info.processResult != 28) {
                                                    mac = cabinetDetailEntity.sn
                                                }
                                            }
                                        )
                                    }
                                )
                                // Going to the repair screen also closes this activity, unlike the
                                // repair buttons for result 4 and 2.
                                dialogUtil.dismissDialog()
                                finish()
                            }
                            CommonTipDialog(this@ProcessStepActivity, this)
                        }
                    )
                }

                // Shows the `result` message with only an acknowledge button, and pressing it ends
                // the activity.
                21 -> {
                    dialogUtil.showDialog(
                        with(DialogCommonData()) {
                            title = getString(R.string.common_tips)
                            msg = resources.getIdentifier(
                                "exchange_process_error_${info.result}",
                                "string",
                                packageName
                            ).let { id ->
                                if (id != -1 && id != 0) {
                                    getString(id)
                                } else {
                                    getString(R.string.exchange_unknown_error)
                                }
                            }
                            leftBtnText = getString(R.string.exchange_i_know)
                            leftTextColorRes = R.color.color_text_theme
                            leftClick = View.OnClickListener {
                                dialogUtil.dismissDialog()
                                finish()
                            }
                            CommonTipDialog(this@ProcessStepActivity, this)
                        }
                    )
                }

                // Shows a timeout message chosen by operation type, not by `result`, then finishes
                // the activity when acknowledged.
                504 -> {
                    val dialogData = DialogCommonData().apply {
                        title = getString(R.string.common_tips)
                        msg = when (type) {
                            TYPE_EXCHANGE -> {
                                getString(R.string.exchange_exchange_battery_overtime)
                            }

                            TYPE_BORROW -> {
                                getString(R.string.exchange_borrow_battery_overtime)
                            }

                            else -> {
                                getString(R.string.exchange_return_battery_overtime)
                            }
                        }
                        leftBtnText = getString(R.string.exchange_i_know)
                        leftTextColorRes = R.color.color_text_theme
                        leftClick = View.OnClickListener {
                            dialogUtil.dismissDialog()
                            finish()
                        }
                    }
                    dialogUtil.showDialog(CommonTipDialog(this, dialogData))
                }

                else -> {
                    // Fallback for any other processResult. It uses the same `result` lookup as
                    // above, but puts a space before the number when no string exists.
                    val dialogData = DialogCommonData().apply {
                        title = getString(R.string.common_tips)
                        msg = resources.getIdentifier(
                            "exchange_process_error_${info.result}",
                            "string",
                            packageName
                        ).let { id ->
                            if (id != -1 && id != 0) {
                                getString(id)
                            } else {
                                getString(R.string.exchange_unknown_error) + " " + info.result
                            }
                        }
                        leftBtnText = getString(R.string.common_confirm)
                        leftTextColorRes = R.color.color_text_theme
                        leftClick = View.OnClickListener {
                            dialogUtil.dismissDialog()
                            finish()
                        }
                    }
                    dialogUtil.showDialog(CommonTipDialog(this, dialogData))
                }
            }

            // A doorLock value of 0 is treated as open. The value is only logged here and does not
            // change the UI.
            val isOpen = info.doorLock == 0
            Log.i("ExchangeLog", "isOpen == $isOpen")

        }
        //监听启动流程结果
        vm.startResultLiveData.observe(this) {
            // Any non-null start result marks the process as started for the rest of the
            // activity's life. Nothing here resets the flag, not even a restart through
            // processResult 26.
            if (it != null) {
                started = true
            }
        }
    }
}
