/*
 * Loads one order by the id passed in the intent and fills the detail screen when the view model's
 * LiveData delivers it. Without an id extra nothing is requested, and a null value from the
 * LiveData leaves the fields as they are.
 */
package com.velrivik.userlib.ui.mine.record

import android.graphics.Paint
import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.BaseUtil
import com.velrivik.userlib.R
import com.velrivik.userlib.databinding.ActivityOrderDetailsBinding
import com.velrivik.userlib.vm.record.OrderDetailsVM

class OrderDetailsActivity : BaseActivity<ActivityOrderDetailsBinding, OrderDetailsVM>() {
    override fun initViewBinding(): ActivityOrderDetailsBinding {
        return ActivityOrderDetailsBinding.inflate(layoutInflater)
    }

    override fun initUi() {
        showTitle(getString(R.string.order_order_details))
    }

    override fun initData() {
        super.initData()
        val id = intent.getStringExtra("id")?:return
        vm.getOrderDetails(id)
    }

    override fun initLiveData() {
        vm.orderDetailsLiveData.observe(this) {
            if (it != null) {
                viewBinding.tvOrderNum.text = getString(R.string.mine_order_code) + ":" + it.orderNo
                viewBinding.tvName.text = it.packageName
                // packageType 1 shows the exchange-package label; any other value shows the
                // times-package label.
                viewBinding.itemSetmealType.setRightText(if (it.packageType == 1) getString(R.string.setmeal_exchange_package) else getString(R.string.setmeal_times_package))
                viewBinding.itemBatteryModel.setRightText(it.modelName)
                viewBinding.itemBatteryNum.setRightText("${it.powerNum}${getString(R.string.setmeal_piece)}")
                // areaType 0 shows the no-limit text; otherwise each area is province, city and
                // district joined, with the separator "、 " placed between areas and none after the
                // last, so two areas A and B read "A、 B".
                viewBinding.itemCanUseArea.setRightText(
                    if (it.areaType == 0)
                        getString(R.string.setmeal_no_limit)
                    else{
                        val areaBuilder = StringBuilder()
                        it.areaList.forEachIndexed { index, entity ->
                            areaBuilder.append(entity.province + entity.city + entity.district)
                            if (index != it.areaList.size - 1) areaBuilder.append("、 ")
                        }
                        areaBuilder.toString()
                    }
                )
                viewBinding.itemCreateTime.setRightText(it.createTime)
                viewBinding.itemPlayTime.setRightText(it.payTime)
                // The list price is struck through by adding STRIKE_THRU_TEXT_FLAG to the existing
                // paint flags, and the amount actually paid is shown from realPay; both are
                // prefixed with the payment unit.
                viewBinding.tvPrice.text = getString(R.string.order_product_price) + ":" + this.getString(R.string.payment_unit) +
                        BaseUtil.amountFormat(this, it.price)

                viewBinding.tvPrice.paintFlags = viewBinding.tvPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                viewBinding.tvActualPayValue.text = this.getString(R.string.payment_unit) + BaseUtil.amountFormat(this, it.realPay)
            }
        }
    }
}
