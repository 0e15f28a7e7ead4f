/*
 * Shows one set meal's details. initData takes the "id" extra and calls vm.getOrderDetails. The
 * initLiveData observer then fills each row of the view binding once details arrive. Without an id
 * no request is made, and the rows keep their layout defaults.
 */
package com.velrivik.exchangebatterylib.ui.setmeal

import android.view.View
import com.velrivik.base.BaseActivity
import com.velrivik.exchangebatterylib.R
import com.velrivik.exchangebatterylib.databinding.ActivityMySetMealDetailsBinding
import com.velrivik.exchangebatterylib.vm.setmeal.MySetMealDetailsVM

/**
 * 套餐详情
 */
class MySetMealDetailsActivity :
    BaseActivity<ActivityMySetMealDetailsBinding, MySetMealDetailsVM>() {

    override fun initViewBinding(): ActivityMySetMealDetailsBinding =
        ActivityMySetMealDetailsBinding.inflate(layoutInflater)

    override fun initUi() {
        showTitle(getString(R.string.mine_my_set_meal))
    }

    override fun initData() {
        super.initData()
        // A missing extra returns early without calling the view model.
        val id = intent.getStringExtra("id") ?: return
        vm.getOrderDetails(id)
    }

    override fun initLiveData() {
        // Null details are ignored, leaving the previous content on screen.
        vm.orderDetailsLiveData.observe(this) { details ->
            details?.let {
                viewBinding.let { binding ->
                    binding.tvName.text = it.packageName
                    // packageType 1 is labelled as an exchange package; any other value is
                    // labelled as a times package.
                    binding.itemSetmealType.setRightText(
                        if (it.packageType == 1) getString(R.string.setmeal_exchange_package) else
                            getString(
                                R.string.setmeal_times_package
                            )
                    )
                    binding.itemBatteryModel.setRightText(it.modelName)
                    // The battery count row is visible only for packageType 1, though its text is
                    // still set for every type.
                    if (it.packageType == 1) {
                        binding.itemBatteryNum.visibility = View.VISIBLE
                    } else {
                        binding.itemBatteryNum.visibility = View.GONE
                    }
                    // For example, powerNum 2 shows "2" followed by the setmeal_piece string.
                    binding.itemBatteryNum.setRightText(it.powerNum.toString() + getString(R.string.setmeal_piece))
                    binding.itemRemainingTimes.setRightText(it.availableTimes.toString())
                    binding.itemCanUseArea.setRightText(
                        if (it.areaType == 0) getString(R.string.setmeal_no_limit) else {
                            val stringBuilder = StringBuilder()
                            it.areaList.forEachIndexed { index, userArea ->
                                stringBuilder.append(userArea.province + userArea.city + userArea.district)
                                if (index != it.areaList.size - 1) {
                                    stringBuilder.append("、 ")
                                }
                            }
                            stringBuilder.toString()
                        }
                    )
                    // endTime is shown only when activeFlag is 1; any other value shows the
                    // not-active text.
                    binding.itemOvertime.setRightText(if (it.activeFlag == 1) it.endTime else getString(R.string.setmeal_not_active))
                }
            }
        }
    }
}
