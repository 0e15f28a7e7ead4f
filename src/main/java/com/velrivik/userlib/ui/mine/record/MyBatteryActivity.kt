/*
 * Lists the user's batteries and runs a return flow: the footer button opens a QR scanner, the
 * scanned cabinet code goes to the view model, and observers on its LiveData decide the next step.
 * A cabinet with at least two empty slots leads to the process-step page when one battery is
 * listed, or to the exchange page otherwise. Fewer empty slots, or a cabinet error code, show a
 * tip dialog that can open a repair order for the scanned cabinet, and the footer stays hidden
 * while the total is zero.
 */
package com.velrivik.userlib.ui.mine.record

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.velrivik.base.BaseListActivity
import com.velrivik.base.ScanActivity
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.utils.DensityUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.base.utils.TBomsUtils
import com.velrivik.commondialoglib.data.DialogCommonData
import com.velrivik.commondialoglib.dialog.tips.CommonTipDialog
import com.velrivik.httplib.entity.AvailableSetMealEntity
import com.velrivik.httplib.entity.BatteryEntity
import com.velrivik.httplib.entity.RepairOrderDetailEntity
import com.velrivik.userlib.R
import com.velrivik.userlib.adapter.MyBatteryAdapter
import com.velrivik.userlib.vm.record.MyBatteryVM

class MyBatteryActivity : BaseListActivity<MyBatteryVM, BatteryEntity>() {

    /**
     * Registered as a property initializer so it exists before the activity starts, as the
     * activity-result API requires; it acts only on RESULT_OK with a QRCodeText extra.
     */
    private val returnLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        if (it.resultCode == Activity.RESULT_OK){
            it?.data?.also { data ->
                data.getStringExtra("QRCodeText")?.also { qrCode ->
                    TBomsUtils.getCabinetCodeByQRCode(qrCode)?.also { cabinetCode ->
                        cabinetSn = cabinetCode
                        // cabinetSn is stored before the request so that repair orders built later
                        // in the dialogs refer to this cabinet; a QR text that TBomsUtils cannot
                        // map to a cabinet code shows a format-error toast instead.
                        vm.returnScanCabinet(cabinetSn)
                    }?:playToast(R.string.common_qrcode_format_error)
                }
            }
        }
    }

    /**
     * Last scanned cabinet code; it stays empty until a scan succeeds and becomes the mac of
     * repair orders.
     */
    private var cabinetSn = ""

    override fun initUi() {
        super.initUi()
        setTitle(R.string.mine_my_battery)
        xrvListContentContainer?.setBackgroundResource(R.color.colorBg)
        xrvListContentContainer?.setPadding(0,DensityUtil.dip2px(this,8f),0,0)
    }

    /**
     * Left empty because onResume calls refreshList, which covers the first load and every return
     * to this page.
     */
    override fun initData() {}

    override fun xrvListOtherSet() {
        super.xrvListOtherSet()
        val footerView = layoutInflater.inflate(R.layout.layout_battery_footer, null)
        addContentFooter(footerView)
        footerView.findViewById<View>(R.id.btn_return).setOnClickListener {
            returnLauncher.launch(Intent(this, ScanActivity::class.java))
        }
    }

    override fun initVM() {
        super.initVM()
        vm.returnCabinetDetailEntityLiveData.observe(this) {
            if (it != null){
                // 有多个空仓位
                if (it.emptyNum >= 2){
                    // 如果只有一个电量，则直接进入归还开仓流程
                    if (listAdapter.data.size == 1){
                        RouterRuler.getInstance().startProcessStepActivity(this, it,3, "","",1)
                    }
                    // 超过一个电量，则进入选择归还电量信息页
                    else{
                        // Both the selected entity and the single-entry list are built from the
                        // current list size, so with three batteries listed each
                        // AvailableSetMealEntity gets 3 and 3.
                        RouterRuler.getInstance().startExchangeBatteryActivity(this,
                            AvailableSetMealEntity(listAdapter.data.size, listAdapter.data.size),
                            null,it,
                            arrayListOf(AvailableSetMealEntity(listAdapter.data.size, listAdapter.data.size)),true)
                    }

                }
                // 都是满仓无法还电
                else{
                    // Reached when emptyNum is 0 or 1; the right button turns the scanned cabinet
                    // into a repair order of fault type 3007 and closes the dialog after starting
                    // the repair page.
                    dialogUtil.showDialog(CommonTipDialog(this, DialogCommonData().also { dialog ->
                        dialog.title = getString(R.string.common_tips)
                        dialog.msg = getString(R.string.exchange_error_no_empty_cabinet)
                        dialog.leftBtnText = getString(R.string.common_confirm)
                        dialog.leftTextColorRes = R.color.color_text_theme
                        dialog.rightBtnText = getString(R.string.exchange_one_key_repair)
                        dialog.rightTextColorRes = R.color.color_text_red
                        dialog.rightClick = View.OnClickListener { _ ->
                            val entity = RepairOrderDetailEntity()
                            entity.productType = 3
                            // 空仓锁故障
                            entity.faultType = 3007
                            entity.mac = cabinetSn
                            entity.describe =
                                getString(R.string.exchange_process_report_des_999999)
                            val batteryBundle = Bundle()
                            batteryBundle.putParcelable("entity", entity)
                            RouterRuler.getInstance().startCreateRepairOrder(this, batteryBundle)
                            dialogUtil.dismissDialog()
                        }
                    }))
                }

            }
        }
        vm.checkCabinetErrorLiveData.observe(this){
            // The message comes from a string resource named after the error code, so code 500410
            // looks up exchange_scan_cabinet_error_500410; getIdentifier returns 0 when no such
            // resource exists, and the message is then left empty.
            dialogUtil.showDialog(CommonTipDialog(this, DialogCommonData().also { dialog ->
                val errorDes = resources.getIdentifier("exchange_scan_cabinet_error_$it","string",packageName).let { id -> if (id != 0) getString(id) else "" }
                dialog.title = getString(R.string.common_tips)
                dialog.msg = errorDes

                // 未购买套餐
                if (it == 500410){
                    dialog.leftBtnText = getString(R.string.common_cancel)
                    dialog.rightBtnText = getString(R.string.setmeal_go_check)
                    dialog.rightClick = View.OnClickListener { _ ->
                        RouterRuler.getInstance().startMySetMealActivity(this)
                    }
                }else{
                    // Every code other than 500410 gets a confirm button; the repair button is
                    // added for all of them except 500505.
                    dialog.leftBtnText = getString(R.string.common_confirm)
                    dialog.leftTextColorRes = R.color.color_text_theme
                    // 未绑定车辆不能报修
                    if (it != 500505) {
                        dialog.rightBtnText = getString(R.string.exchange_one_key_repair)
                        dialog.rightTextColorRes = R.color.color_text_red
                        dialog.rightClick = View.OnClickListener { _ ->
                            val entity = RepairOrderDetailEntity()
                            entity.productType = 3
                            // Unlike the full-cabinet dialog, this repair order uses fault type
                            // 3006 and takes its description from the resource
                            // exchange_process_report_des_ followed by the code.
                            entity.faultType = 3006
                            entity.mac = cabinetSn
                            val reportDesId = resources.getIdentifier(
                                "exchange_process_report_des_$it",
                                "string",
                                packageName
                            )
                            // 找不到对应描述时留空
                            entity.describe = if (reportDesId != -1 && reportDesId != 0) getString(reportDesId) else ""
                            val batteryBundle = Bundle()
                            batteryBundle.putParcelable("entity", entity)
                            RouterRuler.getInstance().startCreateRepairOrder(this, batteryBundle)
                            dialogUtil.dismissDialog()
                        }
                    }
                }
            }))
        }
        // dataTotal is copied into vm.total before the footer is toggled, so the return button
        // shows only while the total is not zero; a null total leaves both untouched.
        vm.dataTotal.observe(this){
            if (it != null){
                vm.total = it
                // 电池无数据不显示还电按钮
                if (vm.total == 0){
                    flContentFooter?.visibility = View.GONE
                }else{
                    flContentFooter?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun initListAdapter(): BaseRvAdapter<BatteryEntity> {
        return MyBatteryAdapter(this)
    }

    override fun onResume() {
        super.onResume()
        refreshList()
    }
}
