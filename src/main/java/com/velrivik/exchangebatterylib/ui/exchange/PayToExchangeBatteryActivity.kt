/*
 * Lets the user choose between exchanging and borrowing batteries and how many to take, limited by
 * the rentNum and powerNum of the package passed in the intent, then checks the cabinet before
 * continuing. initData reads the intent extras, sets up the business and count option grids, and
 * asks the view model for charge details. initUi wires the two SelectOptionAdapter grids and the
 * charge list. Every selection re-runs checkNextEnable, and changing the business also recomputes
 * which counts are disabled. Tapping next scans the cabinet by its sn, and the code observed in
 * initLiveData either starts ProcessStepActivity or opens a tip dialog.
 */
package com.velrivik.exchangebatterylib.ui.exchange

import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.DensityUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.commondialoglib.data.DialogCommonData
import com.velrivik.commondialoglib.dialog.tips.CommonTipDialog
import com.velrivik.exchangebatterylib.R
import com.velrivik.exchangebatterylib.adapter.ChargeDetailsAdapter
import com.velrivik.exchangebatterylib.adapter.SelectOptionAdapter
import com.velrivik.exchangebatterylib.databinding.ActivityPayToExchangeBinding
import com.velrivik.exchangebatterylib.vm.PayToExchangeVM
import com.velrivik.httplib.entity.AvailableSetMealEntity
import com.velrivik.httplib.entity.CabinetDetailEntity
import com.velrivik.httplib.entity.RepairOrderDetailEntity

class PayToExchangeBatteryActivity : BaseActivity<ActivityPayToExchangeBinding, PayToExchangeVM>() {
    /**
     * Grid of counts from one to six; its selected index plus one is the number of batteries
     * requested.
     */
    private val batteryNumberAdapter: SelectOptionAdapter by lazy {
        SelectOptionAdapter(this)
    }

    private val chargeDetailsAdapter: ChargeDetailsAdapter by lazy {
        ChargeDetailsAdapter(this)
    }

    /**
     * Index 0 is exchange and index 1 is borrow, matching the list order set in initUi and the
     * type chosen in initLiveData.
     */
    private val businessAdapter: SelectOptionAdapter by lazy {
        SelectOptionAdapter(this)
    }

    /**
     * These three fields are filled from intent extras in initData, and reading any of them before
     * then throws.
     */
    private lateinit var replacePackageId: String

    private lateinit var cabinetDetailEntity: CabinetDetailEntity

    private lateinit var setMeal: AvailableSetMealEntity

    override fun initViewBinding(): ActivityPayToExchangeBinding {
        return ActivityPayToExchangeBinding.inflate(layoutInflater)
    }

    override fun initUi() {
        showTitle(getString(R.string.exchange_select))
        viewBinding.rcvBusiness.adapter = businessAdapter
        viewBinding.rcvBusiness.layoutManager = GridLayoutManager(this, 3)
        viewBinding.rcvBusiness.isNestedScrollingEnabled = false
        // Both grids share one decoration, whose spacing assumes three columns.
        viewBinding.rcvBusiness.addItemDecoration(itemDecoration)
        businessAdapter.updateList(listOf(getString(R.string.exchange_exchange_battery),getString(R.string.exchange_borrow_battery)))
        businessAdapter.setSelectedListener(object :SelectOptionAdapter.OnSelectedListener{
            override fun onSelected(position: Int) {
                // Reads setMeal, so initData must already have run; switching business changes how
                // many counts are allowed.
                updateNumberAdapter(setMeal, businessAdapter.selected)
                checkNextEnable()
            }
        })
        viewBinding.rcvBatteryNumber.adapter = batteryNumberAdapter
        viewBinding.rcvBatteryNumber.layoutManager = GridLayoutManager(this, 3)
        viewBinding.rcvBatteryNumber.isNestedScrollingEnabled = false
        viewBinding.rcvBatteryNumber.addItemDecoration(itemDecoration)
        batteryNumberAdapter.updateList(listOf("1${getString(R.string.map_individual)}","2${getString(R.string.map_individual)}","3${getString(R.string.map_individual)}","4${getString(R.string.map_individual)}","5${getString(R.string.map_individual)}","6${getString(R.string.map_individual)}"))
        batteryNumberAdapter.setSelectedListener(object :SelectOptionAdapter.OnSelectedListener{
            override fun onSelected(position: Int) {
                checkNextEnable()
            }
        })
        viewBinding.rcvChargeDetails.adapter = chargeDetailsAdapter
        viewBinding.rcvChargeDetails.layoutManager = LinearLayoutManager(this)
        // Repeats the rules of updateTypeAdapter. With rentNum zero only borrow is possible, so
        // the choice is hidden and index 1 is forced. When rentNum equals powerNum only exchange
        // is offered. The mixed case defaults to exchange.
        if (setMeal.rentNum == 0) {
            viewBinding.rcvBusiness.visibility = View.GONE
            viewBinding.tvBusinessTitle.visibility =View.GONE
            businessAdapter.selected = 1
        } else {
            if (setMeal.rentNum == setMeal.powerNum) {
                viewBinding.rcvBusiness.visibility = View.GONE
                viewBinding.tvBusinessTitle.visibility =View.GONE
                businessAdapter.selected = 0
            } else {
                businessAdapter.selected = 0
                viewBinding.tvBusinessTitle.visibility = View.VISIBLE
                viewBinding.rcvBusiness.visibility = View.VISIBLE
            }
        }
        viewBinding.btnNext.setOnClickListener(this)
        // Sets the starting state so the button stays disabled until neither grid reports -1.
        checkNextEnable()
    }

    private fun checkNextEnable() {
        viewBinding.btnNext.isEnabled = businessAdapter.selected != -1 && batteryNumberAdapter.selected != -1
    }

    override fun initData() {
        super.initData()
        // The !! makes a missing extra throw here rather than leave a lateinit field unset.
        replacePackageId = intent.getStringExtra("ReplacePackageId")!!
        cabinetDetailEntity = intent.getParcelableExtra<CabinetDetailEntity>("CabinetDetail")!!
        setMeal = intent.getParcelableExtra<AvailableSetMealEntity>("SetMeal")!!
        // Must follow the setMeal assignment: it fixes the business index first, then the count
        // limits that depend on it.
        updateTypeAdapter(setMeal)
        // The result arrives through chargeListLiveData, which is observed in initLiveData.
        vm.getChargeList()
    }


    /**
     * Shows or hides the business choice from the package counts, then applies the count limits
     * for the business currently selected.
     */
    private fun updateTypeAdapter(setMeal: AvailableSetMealEntity) {
        if (setMeal.rentNum == 0) {
            businessAdapter.selected = 1
            viewBinding.tvBusinessTitle.visibility = View.GONE
            viewBinding.rcvBusiness.visibility = View.GONE
        } else {
            if (setMeal.rentNum == setMeal.powerNum) {
                businessAdapter.selected = 0
                viewBinding.tvBusinessTitle.visibility = View.GONE
                viewBinding.rcvBusiness.visibility = View.GONE
            } else {
                viewBinding.tvBusinessTitle.visibility = View.VISIBLE
                viewBinding.rcvBusiness.visibility = View.VISIBLE
            }
        }
        updateNumberAdapter(setMeal, businessAdapter.selected)
    }

    /**
     * Exchange (0) offers rentNum batteries, and borrow offers the rest, powerNum minus rentNum.
     * For example, powerNum 4 and rentNum 1 with borrow gives 3, so indices 3, 4 and 5 (four to
     * six batteries) are disabled.
     */
    private fun updateNumberAdapter(setMeal: AvailableSetMealEntity, business: Int) {
        val powers = if (business == 0) {
            setMeal.rentNum
        } else {
            setMeal.powerNum - setMeal.rentNum
        }
        Log.i("PayExchangeLog", "${setMeal.powerNum} ${setMeal.rentNum} $powers")
        // Options beyond the available battery count are disabled
        val disable = arrayListOf<Int>()
        // Only six options exist, so a powers of six or more disables none, and zero or less
        // disables all of them.
        for (i in 0 until 6) {
            if (i >= powers) {
                disable.add(i)
            }
        }
        batteryNumberAdapter.setDisable(disable)
        // With exactly one battery there is nothing to choose, so index 0 (one battery) is
        // preselected and the count grid is hidden.
        if (powers == 1) {
            batteryNumberAdapter.selected = 0
            viewBinding.tvBatteryNumber.visibility = View.GONE
            viewBinding.rcvBatteryNumber.visibility = View.GONE
        } else {
            viewBinding.rcvBatteryNumber.visibility = View.VISIBLE
            viewBinding.tvBatteryNumber.visibility = View.VISIBLE
        }
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.btn_next -> {
                // The outcome comes back as a code on checkCabinetErrorLiveData.
                vm.scanCabinet(cabinetDetailEntity.sn)
            }
        }
    }

    /**
     * Spacing for three-column grids. Every item gets 8dp on the right, the first column also gets
     * 8dp on the left, and rows after the first get 8dp on top. For example, position 3 starts row
     * two, so it gets both left and top.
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
            outRect.right = DensityUtil.dip2px(this@PayToExchangeBatteryActivity, 8F)
            if (position % 3 == 0) {
                outRect.left = DensityUtil.dip2px(this@PayToExchangeBatteryActivity, 8F)
            }
            if (position >= 3) {
                outRect.top = DensityUtil.dip2px(this@PayToExchangeBatteryActivity, 8F)
            }
        }
    }

    override fun initLiveData() {
        // Null values are ignored, leaving the current charge list in place.
        vm.chargeListLiveData.observe(this) {
            if (it != null) {
                chargeDetailsAdapter.updateList(it)
            }
        }
        vm.checkCabinetErrorLiveData.observe(this) {
            // -1 is the success path; any other value, null included, goes to the error dialog.
            if (it != null && it == -1) {
                val businessType = if (businessAdapter.selected == 0) ProcessStepActivity.TYPE_EXCHANGE else ProcessStepActivity.TYPE_BORROW
                val battery = setMeal
                // Converts index to count, so index 2 means three batteries.
                val needScanNum = batteryNumberAdapter.selected + 1
                // The cabinet's stock is the num of the first model whose voltage and capacity
                // both match the package; no match counts as zero.
                val hasBatteryNum = cabinetDetailEntity.modelList.firstOrNull { model ->
                    model.voltage == battery.voltage && model.capacity == battery.capacity
                }?.num ?: 0
                // For example, with two matching batteries in the cabinet and four requested, the
                // shortage tip shows with 2 filled into the message.
                if (hasBatteryNum < needScanNum) {
                    val data = DialogCommonData()
                    data.title = getString(R.string.common_tips)
                    data.msg = String.format(
                        getString(R.string.exchange_not_enough_battery_tips),
                        cabinetDetailEntity.modelList.firstOrNull { model ->
                            model.voltage == battery.voltage && model.capacity == battery.capacity
                        }?.num ?: 0
                    )
                    data.leftBtnText = getString(R.string.common_confirm)
                    data.leftTextColorRes = R.color.color_text_theme
                    data.leftClick = View.OnClickListener {
                        dialogUtil.dismissDialog()
                    }
                    dialogUtil.showDialog(CommonTipDialog(this, data))
                } else {
                    startActivity(
                        ProcessStepActivity.newInstance(
                            this,
                            cabinetDetailEntity,
                            businessType,
                            replacePackageId,
                            setMeal.id,
                            (batteryNumberAdapter.selected + 1),
                            true
                        )
                    )
                    // Closes this screen so that going back from the process steps does not return
                    // to the selection.
                    finish()
                }
            } else {
                val data = DialogCommonData()
                // Error message is looked up by the error code
                val msgResName = "exchange_scan_cabinet_error_$it"
                val msgId = resources.getIdentifier(
                    msgResName,
                    "string",
                    packageName
                )
                val msg = if (msgId == 0) "" else getString(msgId)
                data.title = getString(R.string.common_tips)
                data.msg = msg
                // This code gets cancel plus a button that opens the user's package screen, and no
                // repair option.
                if (it == 500410) {
                    data.leftBtnText = getString(R.string.common_cancel)
                    data.rightBtnText = getString(R.string.setmeal_go_check)
                    data.rightClick = View.OnClickListener {
                        RouterRuler.getInstance().startMySetMealActivity(this)
                    }
                } else {
                    data.leftBtnText = getString(R.string.common_confirm)
                    data.leftTextColorRes = R.color.color_text_theme
                    // Every other code except 500505 also gets a red repair button; 500505 gets
                    // only confirm.
                    if (it != 500505) {
                        data.rightBtnText = getString(R.string.exchange_one_key_repair)
                        data.rightTextColorRes = R.color.color_text_red
                        data.rightClick = View.OnClickListener { _ ->
                            val entity = RepairOrderDetailEntity()
                            entity.productType = 3
                            entity.faultType = 3006
                            entity.mac = cabinetDetailEntity.sn ?: ""
                            // The description string is looked up by the same code, and a missing
                            // resource leaves it empty.
                            val desId = "exchange_process_report_des_$it"
                            val identifier = resources.getIdentifier(
                                desId,
                                "string",
                                packageName
                            )
                            entity.describe = if (identifier == -1 || identifier == 0) "" else getString(identifier)
                            val bundle = Bundle()
                            bundle.putParcelable("entity", entity)
                            // Dismisses the tip before routing to the repair screen, with the
                            // entity in the bundle under the key entity.
                            dialogUtil.dismissDialog()
                            RouterRuler.getInstance()
                                .startCreateRepairOrder(this@PayToExchangeBatteryActivity, bundle)
                        }
                    }
                }
                dialogUtil.showDialog(CommonTipDialog(this, data))
            }
        }
    }
}
