/*
 * Lists the user's set meals, opens the details screen when an item is tapped, and reloads the
 * list each time the screen returns to the foreground. It also handles a cabinet scan for
 * returning a battery. The scan result from returnLauncher becomes a cabinet code, which is stored
 * in cabinetSn and sent to vm.returnScanCabinet. The view model's two LiveData streams then either
 * start ProcessStepActivity or show a tip dialog. That dialog can open a repair order, and the
 * order reuses the stored cabinetSn as its mac.
 */
package com.velrivik.exchangebatterylib.ui.setmeal

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.base.BaseListActivity
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.utils.DensityUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.base.utils.TBomsUtils
import com.velrivik.commondialoglib.data.DialogCommonData
import com.velrivik.commondialoglib.dialog.tips.CommonTipDialog
import com.velrivik.exchangebatterylib.R
import com.velrivik.exchangebatterylib.adapter.MySetMealAdapter
import com.velrivik.exchangebatterylib.ui.exchange.ProcessStepActivity
import com.velrivik.exchangebatterylib.vm.setmeal.MySetMealVM
import com.velrivik.httplib.entity.AvailableSetMealEntity
import com.velrivik.httplib.entity.RepairOrderDetailEntity

/**
 * 我的套餐
 */
class MySetMealActivity : BaseListActivity<MySetMealVM, AvailableSetMealEntity>() {

    /**
     * Supplies the id and rentNum for the return process; while it is null, a cabinet with enough
     * empty slots starts nothing.
     */
    private var willReturnSetMeal: AvailableSetMealEntity? = null

    /** 扫描柜机获取的柜机SN */
    private var cabinetSn = ""

    override fun initUi() {
        super.initUi()
        setTitle(R.string.mine_my_set_meal)
    }

    /**
     * Runs after the base list setup, so xrvListContentContainer and listAdapter are already
     * available here.
     */
    override fun xrvListOtherSet() {
        super.xrvListOtherSet()
        xrvListContentContainer?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // The base RecyclerView implementation zeroes outRect, so top stays 0 and adjacent
                // items are separated only by the bottom offset.
                super.getItemOffsets(outRect, view, parent, state)
                outRect.right = DensityUtil.dip2px(this@MySetMealActivity, 8f)
                outRect.left = DensityUtil.dip2px(this@MySetMealActivity, 8f)
                outRect.bottom = DensityUtil.dip2px(this@MySetMealActivity, 8f)
            }
        })
        // The "id" extra key must match the key MySetMealDetailsActivity reads, or the details
        // screen loads nothing.
        listAdapter.setOnRvItemClickListener { _, pos ->
            listAdapter.getItem(pos)?.let {
                val intent = Intent(this, MySetMealDetailsActivity::class.java)
                intent.putExtra("id", it.id)
                startActivity(intent)
            }
        }
        // The layout_empty view is shown when the list has no items.
        addEmptyView(R.layout.layout_empty)
        btnAdd?.setText(R.string.mine_buy_set_meal)
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.btn_add -> {

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here rather than in initData means the list is also refreshed after returning
        // from the details or process screens.
        refreshList()
    }

    /**
     * Registered as a property initializer so registration happens before the activity starts, as
     * the Activity Result API requires. Only RESULT_OK with a non-null "QRCodeText" extra is
     * handled; any other result is ignored.
     */
    private val returnLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    result.data?.let { intent ->
                        intent.getStringExtra("QRCodeText")?.let {
                            val findCabCode = TBomsUtils.getCabinetCodeByQRCode(it)
                            // An unrecognised QR code only shows a toast, and cabinetSn keeps its
                            // previous value.
                            if (findCabCode == null) {
                                playToast(R.string.common_qrcode_format_error)
                                return@registerForActivityResult
                            } else {
                                // Stored before the request so the repair dialogs below can fill
                                // mac with this cabinet.
                                cabinetSn = findCabCode
                                vm.returnScanCabinet(cabinetSn)
                            }
                        }
                    }
                }
            }
        }

    override fun initVM() {
        super.initVM()
        vm.returnCabinetDetailEntityLiveData.observe(this) { cabinetDetailEntity ->
            cabinetDetailEntity?.let {
                // The return flow starts only with at least two empty slots: emptyNum 2 proceeds,
                // while 1 or 0 shows the no-empty-cabinet dialog.
                if (it.emptyNum > 1) {
                    willReturnSetMeal?.let { myActiveSetMeal ->
                        startActivity(
                            ProcessStepActivity.newInstance(
                                this,
                                it,
                                ProcessStepActivity.TYPE_RETURN,
                                myActiveSetMeal.id,
                                myActiveSetMeal.id,
                                myActiveSetMeal.rentNum
                            )
                        )
                    }
                } else {
                    // Left button only confirms. Right button creates a repair order with
                    // productType 3 and faultType 3007 for the scanned cabinet, then dismisses the
                    // dialog.
                    val data = DialogCommonData()
                    data.title = getString(R.string.common_tips)
                    data.msg = getString(R.string.exchange_error_no_empty_cabinet)
                    data.leftBtnText = getString(R.string.common_confirm)
                    data.leftTextColorRes = R.color.color_text_theme
                    data.rightBtnText = getString(R.string.exchange_one_key_repair)
                    data.rightTextColorRes = R.color.color_text_red
                    data.rightClick = View.OnClickListener {
                        val entity = RepairOrderDetailEntity()
                        entity.productType = 3
                        entity.faultType = 3007
                        entity.mac = cabinetSn
                        entity.describe =
                            getString(R.string.exchange_process_report_des_999999)
                        val bundle = Bundle()
                        bundle.putParcelable("entity", entity)
                        RouterRuler.getInstance()
                            .startCreateRepairOrder(this, bundle)
                        dialogUtil.dismissDialog()
                    }
                    dialogUtil.showDialog(CommonTipDialog(this, data))
                }
            }
        }
        // The message comes from a string resource named after the code; for example, code 123
        // looks up exchange_scan_cabinet_error_123. getIdentifier returns 0 when no such resource
        // exists, which leaves the message empty.
        vm.checkCabinetErrorLiveData.observe(this) { code ->
            val data = DialogCommonData()
            val stringId =
                resources.getIdentifier("exchange_scan_cabinet_error_$code", "string", packageName)
            val string = if (stringId == 0) "" else getString(stringId)
            data.title = getString(R.string.common_tips)
            data.msg = string
            // For 500410 the right button opens this same set-meal screen through the router
            // instead of offering a repair.
            if (code == 500410) {
                data.leftBtnText = getString(R.string.common_cancel)
                data.rightBtnText = getString(R.string.setmeal_go_check)
                data.rightClick = View.OnClickListener {
                    RouterRuler.getInstance().startMySetMealActivity(this)
                }
                dialogUtil.showDialog(CommonTipDialog(this, data))
            } else {
                data.leftBtnText = getString(R.string.common_confirm)
                data.leftTextColorRes = R.color.color_text_theme
                // Code 500505 gets only the confirm button; every other code also gets the repair
                // button.
                if (code != 500505) {
                    data.rightBtnText = getString(R.string.exchange_one_key_repair)
                    data.rightTextColorRes = R.color.color_text_red
                    data.rightClick = View.OnClickListener {
                        val entity = RepairOrderDetailEntity()
                        entity.productType = 3
                        // Unlike the empty-cabinet case, the fault type here is 3006, and the
                        // description is looked up by code from
                        // exchange_process_report_des_<code>.
                        entity.faultType = 3006
                        entity.mac = cabinetSn
                        val textStringNames = "exchange_process_report_des_$code"
                        val findText =
                            resources.getIdentifier(textStringNames, "string", packageName)
                        val text = if (findText == -1 || findText == 0) {
                            ""
                        } else {
                            getString(findText)
                        }
                        entity.describe = text
                        val bundle = Bundle()
                        bundle.putParcelable("entity", entity)
                        RouterRuler.getInstance()
                            .startCreateRepairOrder(this, bundle)
                        dialogUtil.dismissDialog()
                    }
                }
                dialogUtil.showDialog(CommonTipDialog(this, data))
            }
        }
    }

    /**
     * The adapter supplies the item views, and its getItem is used by the click listener above.
     */
    override fun initListAdapter(): BaseRvAdapter<AvailableSetMealEntity> {
        return MySetMealAdapter(this)
    }

    /**
     * Loading is driven by refreshList in onResume, so nothing is requested here.
     */
    override fun initData() {
    }
}
