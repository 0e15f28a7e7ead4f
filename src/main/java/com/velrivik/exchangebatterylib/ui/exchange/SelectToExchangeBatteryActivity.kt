/*
 * Lets the user pick a set meal, a business type (exchange or borrow) and a battery count from one
 * to six, then starts ProcessStepActivity for a cabinet. initData reads the cabinet, the set meal
 * list and two optional override set meals from the intent bundle. initUi then builds three linked
 * three-column option grids: the chosen set meal decides which business option is shown or forced,
 * and the business choice decides how many counts stay enabled. The Next button asks the view
 * model to scan the cabinet. The observer on checkCabinetErrorLiveData then either shows an error
 * dialog or checks empty slots, stocked batteries and remaining times before launching the process
 * screen and finishing.
 */
package com.velrivik.exchangebatterylib.ui.exchange

import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.DensityUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.commondialoglib.data.DialogCommonData
import com.velrivik.commondialoglib.dialog.tips.CommonTipDialog
import com.velrivik.exchangebatterylib.R
import com.velrivik.exchangebatterylib.adapter.SelectOptionAdapter
import com.velrivik.exchangebatterylib.databinding.ActivitySelectToExchangeBatteryBinding
import com.velrivik.exchangebatterylib.vm.SelectToExchangeBatteryVM
import com.velrivik.httplib.entity.AvailableSetMealEntity
import com.velrivik.httplib.entity.CabinetDetailEntity
import com.velrivik.httplib.entity.RepairOrderDetailEntity

class SelectToExchangeBatteryActivity : BaseActivity<ActivitySelectToExchangeBatteryBinding, SelectToExchangeBatteryVM>() {
    /**
     * When present, this set meal's rentNum and powerNum drive the business and count grids
     * instead of the chosen one, and its id is the one passed on.
     */
    private var activeSetMeal: AvailableSetMealEntity ? = null
    /**
     * When present, its times and availableTimes are used for the remaining-times check, and its
     * id becomes the times id passed to ProcessStepActivity.
     */
    private var timesPackage: AvailableSetMealEntity ? = null
    /**
     * The set meal picked in the grid, or the only one when the list has one entry; it stays null
     * when the list is empty, and then the non-return success path does nothing.
     */
    private var currentSetMealEntity: AvailableSetMealEntity ? = null
    private lateinit var setMealList: ArrayList<AvailableSetMealEntity>
    private lateinit var cabinetDetailEntity: CabinetDetailEntity
    /**
     * When true, the screen keeps the return title and skips the battery and times checks,
     * checking free slots instead.
     */
    private var isReturn = false

    private val setMealAdapter by lazy {
        SelectOptionAdapter(this)
    }
    private val businessAdapter by lazy {
        SelectOptionAdapter(this)
    }
    private val batteryNumberAdapter by lazy {
        SelectOptionAdapter(this)
    }

    /**
     * Shared by all three grids. Every cell gets an 8dp right margin. Cells in the first column
     * (position % 3 == 0) also get a left margin, and cells from the second row on (position >= 3)
     * get a top margin. For example, position 4 gets right and top margins but no left margin.
     */
    private val itemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            outRect.right = DensityUtil.dip2px(this@SelectToExchangeBatteryActivity, 8f)
            if (position % 3 == 0) {
                outRect.left = DensityUtil.dip2px(this@SelectToExchangeBatteryActivity, 8f)
            }
            if (position >= 3) {
                outRect.top = DensityUtil.dip2px(this@SelectToExchangeBatteryActivity, 8f)
            }
        }
    }

    override fun initViewBinding(): ActivitySelectToExchangeBatteryBinding {
        return ActivitySelectToExchangeBatteryBinding.inflate(layoutInflater)
    }

    /**
     * setMealList is lateinit, so initData must have assigned it before this runs, or the access
     * throws.
     */
    override fun initUi() {
        showTitle(getString(R.string.exchange_select))
        val businessList = listOf(getString(R.string.exchange_exchange_battery), getString(R.string.exchange_borrow_battery))
        // Index i in this list means i + 1 batteries, which is why later code passes selected + 1
        // as the count.
        val batteryNumberList = listOf("1${getString(R.string.map_individual)}", "2${getString(R.string.map_individual)}", "3${getString(R.string.map_individual)}", "4${getString(R.string.map_individual)}", "5${getString(R.string.map_individual)}", "6${getString(R.string.map_individual)}")
        viewBinding.rcvSetMeal.adapter = setMealAdapter
        viewBinding.rcvSetMeal.layoutManager = GridLayoutManager(this, 3)
        viewBinding.rcvSetMeal.isNestedScrollingEnabled = false
        viewBinding.rcvSetMeal.addItemDecoration(itemDecoration)
        val setMealList = mutableListOf<String>()
        for (setMeal in this.setMealList) {
            setMealList.add(setMeal.packageName)
        }
        setMealAdapter.updateList(setMealList)
        // With a single set meal there is nothing to choose, so its grid is hidden and it becomes
        // the current one directly.
        if (this.setMealList.size == 1) {
            viewBinding.tvSetMealListTitle.visibility = View.GONE
            viewBinding.rcvSetMeal.visibility = View.GONE
            currentSetMealEntity = this.setMealList[0]
        } else {
            viewBinding.tvSetMealListTitle.visibility = View.VISIBLE
            viewBinding.rcvSetMeal.visibility = View.VISIBLE
        }
        viewBinding.rcvBusiness.adapter = businessAdapter
        viewBinding.rcvBusiness.layoutManager = GridLayoutManager(this, 3)
        viewBinding.rcvBusiness.isNestedScrollingEnabled = false
        viewBinding.rcvBusiness.addItemDecoration(itemDecoration)
        viewBinding.rcvBatteryNumber.adapter = batteryNumberAdapter
        viewBinding.rcvBatteryNumber.layoutManager = GridLayoutManager(this, 3)
        viewBinding.rcvBatteryNumber.isNestedScrollingEnabled = false
        viewBinding.rcvBatteryNumber.addItemDecoration(itemDecoration)
        businessAdapter.updateList(businessList)
        batteryNumberAdapter.updateList(batteryNumberList)
        setMealAdapter.setSelectedListener(object : SelectOptionAdapter.OnSelectedListener {
            override fun onSelected(position: Int) {
                // activeSetMeal, when set, overrides the counts used for the business grid, while
                // currentSetMealEntity still records the user's pick.
                this@SelectToExchangeBatteryActivity.setMealList[position]?.let { setMeal ->
                    currentSetMealEntity = setMeal
                    updateTypeAdapter(activeSetMeal ?: setMeal)
                    // updateTypeAdapter replaces the title, so the return title is shown again
                    // after it.
                    if (isReturn) {
                        showTitle(getString(R.string.setmeal_return_battery))
                    }
                }
                checkNextEnable()
            }

        })
        businessAdapter.setSelectedListener(object : SelectOptionAdapter.OnSelectedListener {
            override fun onSelected(position: Int) {
                // Changing the business type changes which counts are possible, so the count grid
                // is rebuilt with the new selection.
                if (currentSetMealEntity != null) {
                    updateNumberAdapter(activeSetMeal ?: currentSetMealEntity !!, businessAdapter.selected)
                }
                checkNextEnable()
            }
        })
        batteryNumberAdapter.setSelectedListener(object : SelectOptionAdapter.OnSelectedListener {
            override fun onSelected(position: Int) {
                checkNextEnable()
            }
        })
        // Selects the first set meal by default and applies it, so the business and count grids
        // start in a consistent state.
        if (this.setMealList.isNotEmpty()) {
            setMealAdapter.selected = 0
            this.setMealList[0]?.let { setMeal ->
                currentSetMealEntity = setMeal
                updateTypeAdapter(activeSetMeal ?: setMeal)
            }
        }

        // Applied after the default selection for the same reason as in the set meal listener:
        // updateTypeAdapter sets its own title.
        if (isReturn) {
            showTitle(getString(R.string.setmeal_return_battery))
        }

        checkNextEnable()
        if (currentSetMealEntity != null) {
            updateNumberAdapter(activeSetMeal ?: currentSetMealEntity !!, businessAdapter.selected)
        }
        viewBinding.btnNext.setOnClickListener(this)
    }

    private fun checkNextEnable() {
        // The code treats -1 as no selection. An empty set meal list needs no set meal choice, but
        // a business type and a count are always required.
        viewBinding.btnNext.isEnabled = (setMealList.isEmpty() || setMealAdapter.selected != -1) && businessAdapter.selected != -1 && batteryNumberAdapter.selected != -1
    }

    /**
     * Chooses the business type from the set meal's counts. A rentNum of 0 forces index 1
     * (borrow). A rentNum equal to powerNum forces index 0 (exchange). In both cases the grid is
     * hidden and the title is set. Otherwise, for example powerNum 3 and rentNum 1, both options
     * are shown for the user to pick. The count grid is then rebuilt for the resulting selection.
     */
    private fun updateTypeAdapter(setMeal: AvailableSetMealEntity) {
        if (setMeal.rentNum == 0) {
            businessAdapter.selected = 1
            viewBinding.tvBusinessTitle.visibility = View.GONE
            viewBinding.rcvBusiness.visibility = View.GONE
            showTitle(getString(R.string.exchange_take_battery))
        } else if (setMeal.rentNum == setMeal.powerNum) {
            businessAdapter.selected = 0
            viewBinding.tvBusinessTitle.visibility = View.GONE
            viewBinding.rcvBusiness.visibility = View.GONE
            showTitle(getString(R.string.exchange_exchange_battery))
        } else {
            viewBinding.tvBusinessTitle.visibility = View.VISIBLE
            viewBinding.rcvBusiness.visibility = View.VISIBLE
            showTitle(getString(R.string.exchange_select))
        }
        updateNumberAdapter(setMeal, businessAdapter.selected)
    }

    /**
     * type 0 allows rentNum batteries. Any other value, including -1 when nothing is selected yet,
     * allows powerNum - rentNum. Each of the six options at or beyond that total is disabled. For
     * example, powerNum 4 and rentNum 1 with type 1 give a total of 3, so indices 3 to 5 are
     * disabled. A total of 0 or less disables all six but leaves the grid visible.
     */
    private fun updateNumberAdapter(setMeal: AvailableSetMealEntity, type: Int) {
        var totalNum: Int
        if (type == 0) {
            totalNum = setMeal.rentNum
        } else {
            totalNum = setMeal.powerNum - setMeal.rentNum
        }
        Log.i("ExchangeLog", "${setMeal.powerNum} ${setMeal.rentNum} ${totalNum}")
        val disableList = mutableListOf<Int>()
        for (i in 0 until 6) {
            if (i >= totalNum) {
                disableList.add(i)
            }
        }
        batteryNumberAdapter.setDisable(disableList)
        // With only one possible battery, the count is selected automatically and its grid is
        // hidden.
        if (totalNum == 1) {
            batteryNumberAdapter.selected = 0
            viewBinding.tvBatteryNumber.visibility = View.GONE
            viewBinding.rcvBatteryNumber.visibility = View.GONE
        } else {
            viewBinding.rcvBatteryNumber.visibility = View.VISIBLE
            viewBinding.tvBatteryNumber.visibility = View.VISIBLE
        }

    }

    override fun initData() {
        super.initData()
        // Every value comes from the "bundle" extra. The two override set meals may be absent.
        activeSetMeal = intent.getBundleExtra("bundle") ?.getParcelable("ActiveSetMeal")
        timesPackage = intent.getBundleExtra("bundle") ?.getParcelable("TimesPackage")
        // The cabinet and the set meal list are required: the !! throws if the bundle or either
        // entry is missing.
        cabinetDetailEntity = intent.getBundleExtra("bundle") ?.getParcelable("CabinetDetail")!!
        setMealList = intent.getBundleExtra("bundle") ?.getParcelableArrayList("SetMealList")!!
        // A missing bundle falls back to false, so the screen defaults to the non-return flow.
        isReturn = intent.getBundleExtra("bundle") ?.getBoolean("IsReturn") ?: false
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when(v.id) {
            R.id.btn_next -> {
                // The scan result does not come back here; it arrives through
                // checkCabinetErrorLiveData, observed in initLiveData.
                vm.scanCabinet(cabinetDetailEntity.sn)
            }
        }
    }

    override fun initLiveData() {
        vm.cabinetDetailEntityLiveData.observe(this) {
        }

        // -1 is the only value that continues the flow. Null and every other code show an error
        // dialog.
        vm.checkCabinetErrorLiveData.observe(this) { errorCode ->
            if (errorCode == null || errorCode != -1) {
                val dialogCommonData = DialogCommonData()
                // The message resource is looked up by name, for example code 500505 gives
                // exchange_scan_cabinet_error_500505. A null code gives a name ending in "null".
                // getIdentifier returns 0 when there is no such string, and then the message is
                // left empty.
                val errStringId = "exchange_scan_cabinet_error_$errorCode"
                val id = this@SelectToExchangeBatteryActivity.resources.getIdentifier(errStringId, "string", this@SelectToExchangeBatteryActivity.packageName)
                dialogCommonData.title = getString(R.string.common_tips)
                dialogCommonData.msg = if (id == 0) "" else getString(id)
                // This code gets a cancel button and a button that opens the user's set meal
                // screen instead of the repair option.
                if (errorCode != null && errorCode == 500410) {
                    dialogCommonData.leftBtnText = getString(R.string.common_cancel)
                    dialogCommonData.rightBtnText = getString(R.string.setmeal_go_check)
                    dialogCommonData.rightClick = View.OnClickListener {
                        RouterRuler.getInstance().startMySetMealActivity(this)
                    }
                    dialogUtil.showDialog(CommonTipDialog(this, dialogCommonData))
                } else {
                    dialogCommonData.leftBtnText = getString(R.string.common_confirm)
                    dialogCommonData.leftTextColorRes = R.color.color_text_theme
                    // Every other code except 500505 also gets a repair button.
                    if (errorCode == null || errorCode != 500505) {
                        dialogCommonData.rightBtnText = getString(R.string.exchange_one_key_repair)
                        dialogCommonData.rightTextColorRes = R.color.color_text_red
                        dialogCommonData.rightClick = View.OnClickListener {
                            // The repair request is prefilled with fixed product and fault type
                            // values and with the cabinet serial number. Its description comes
                            // from a string named exchange_process_report_des_ plus the code, or
                            // is empty when no such string exists. The dialog is dismissed before
                            // the repair screen opens.
                            val repairEntity = RepairOrderDetailEntity()
                            repairEntity.productType = 3
                            repairEntity.faultType = 3006
                            repairEntity.mac = cabinetDetailEntity.sn ?: ""
                            val errStringId = "exchange_process_report_des_$errorCode"
                            val resId = resources.getIdentifier(errStringId, "string", this.packageName)
                            val describeStr = if (resId == -1 || resId == 0) "" else getString(resId)
                            repairEntity.describe = describeStr
                            val bundle = Bundle()
                            bundle.putParcelable("entity", repairEntity)
                            dialogUtil.dismissDialog()
                            RouterRuler.getInstance().startCreateRepairOrder(this, bundle)
                        }
                    }
                    dialogUtil.showDialog(CommonTipDialog(this, dialogCommonData))
                }
            } else {
                // In return mode the return type is used whatever the business grid shows.
                // Otherwise index 0 means exchange and anything else means borrow.
                var type = if (isReturn) ProcessStepActivity.TYPE_RETURN else (if (businessAdapter.selected == 0) ProcessStepActivity.TYPE_EXCHANGE else ProcessStepActivity.TYPE_BORROW)
                Log.i("ExchangeLog", "type == $type")
                if (isReturn) {
                    val num = batteryNumberAdapter.selected + 1
                    // One empty slot is held back. For example, with emptyNum 3, returning 3
                    // batteries fails and the dialog reports 2.
                    if ((cabinetDetailEntity.emptyNum - 1) < num) {
                        val dialogCommonData = DialogCommonData()
                        dialogCommonData.title = getString(R.string.common_tips)
                        dialogCommonData.msg = String.format(getString(R.string.exchange_not_enough_cabint), cabinetDetailEntity.emptyNum - 1)
                        dialogCommonData.leftBtnText = getString(R.string.common_confirm)
                        dialogCommonData.leftTextColorRes = R.color.color_text_theme
                        dialogCommonData.leftClick = View.OnClickListener {
                            dialogUtil.dismissDialog()
                        }
                        dialogUtil.showDialog(CommonTipDialog(this, dialogCommonData))
                        // Leaves the observer so the process screen is not started after the
                        // warning.
                        return@observe
                    }
                    // Returns carry no set meal ids, so empty strings are passed for both.
                    startActivity(ProcessStepActivity.newInstance(this, cabinetDetailEntity, type, "", "", batteryNumberAdapter.selected + 1))
                    finish()
                } else {
                    // The cabinet model matching the set meal's voltage and capacity gives the
                    // stock count. If no model matches, the stock counts as 0, so any request is
                    // refused.
                    currentSetMealEntity?.let { setMeal ->
                        val device = cabinetDetailEntity.modelList.find { device ->
                            device.voltage == setMeal.voltage && device.capacity == setMeal.capacity
                        }
                        val checkBattery = (device?.num ?: 0) < (batteryNumberAdapter.selected + 1)
                        // 电池不足
                        if (checkBattery) {
                            val dialogCommonData = DialogCommonData()
                            dialogCommonData.title = getString(R.string.common_tips)

                            val d = cabinetDetailEntity.modelList.find { device ->
                                device.voltage == setMeal.voltage && device.capacity == setMeal.capacity
                            }
                            dialogCommonData.msg = String.format(getString(R.string.exchange_not_enough_battery_tips), d?.num ?: 0)
                            dialogCommonData.leftBtnText = getString(R.string.common_confirm)
                            dialogCommonData.leftTextColorRes = R.color.color_text_theme
                            dialogCommonData.leftClick = View.OnClickListener {
                                dialogUtil.dismissDialog()
                            }
                            dialogUtil.showDialog(CommonTipDialog(this, dialogCommonData))
                        } else {
                            // times of 0 is treated as 999 available uses, so none of the six
                            // offered counts can fail this check. For example, with times 5 and
                            // availableTimes 2, picking 3 batteries shows the dialog with 2.
                            val timesSetMeal = timesPackage ?: setMeal
                            val realAvailableTimes = if (timesSetMeal.times == 0) 999 else timesSetMeal.availableTimes
                            // 次数不足
                            if (realAvailableTimes < (batteryNumberAdapter.selected + 1)) {
                                val dialogCommonData = DialogCommonData()
                                dialogCommonData.title = getString(R.string.common_tips)
                                var msg = String.format(getString(R.string.exchange_not_enough_times_tips), realAvailableTimes)
                                dialogCommonData.msg = msg
                                dialogCommonData.leftBtnText = getString(R.string.common_confirm)
                                dialogCommonData.leftTextColorRes = R.color.color_text_theme
                                dialogCommonData.leftClick = View.OnClickListener {
                                    dialogUtil.dismissDialog()
                                }
                                dialogUtil.showDialog(CommonTipDialog(this, dialogCommonData))
                            } else {
                                // The active set meal's id wins when present. Otherwise the chosen
                                // set meal's id must be non-null, or the !! throws. The times id
                                // falls back to that same id.
                                val realId = activeSetMeal ?.id ?: setMeal.id!!
                                val timesId = timesPackage ?.id ?: realId
                                startActivity(ProcessStepActivity.newInstance(
                                    this,
                                    cabinetDetailEntity,
                                    type,
                                    realId,
                                    timesId,
                                    batteryNumberAdapter.selected + 1
                                ))
                                // Finishing removes this selection screen from the back stack once
                                // the process screen has started.
                                finish()
                            }
                        }
                    }
                }
            }
        }
    }
}
