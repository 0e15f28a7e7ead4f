/*
 * Shows the user's bond amount and lets them ask for it to be refunded through BondVM. onResume
 * calls vm.getUserInfo each time, so the amount refreshes through userInfoLiveData. The return
 * button calls vm.refund, and the code that comes back in bondRefundLiveData picks the outcome: 0
 * opens the success screen, 200518 offers to go to the battery page, 200520 shows a notice, and
 * any other code does nothing.
 */
package com.velrivik.userlib.ui.mine.deposit

import android.content.Intent
import android.view.View
import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.BaseUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.commondialoglib.data.DialogCommonData
import com.velrivik.commondialoglib.dialog.tips.CommonTipDialog
import com.velrivik.userlib.R
import com.velrivik.userlib.databinding.ActivityBondDetailsBinding
import com.velrivik.userlib.vm.deposit.BondVM

/**
 * 保证金详情
 */
class BondActivity : BaseActivity<ActivityBondDetailsBinding, BondVM>() {


    override fun initViewBinding(): ActivityBondDetailsBinding {
        return ActivityBondDetailsBinding.inflate(layoutInflater)

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the amount is fetched again after returning from the battery
        // page or another screen.
        vm.getUserInfo()
    }

    override fun initUi() {
        showTitle(getString(R.string.mine_bond))
        viewBinding.btnReturn.setOnClickListener(this)
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.btn_return -> {
                vm.refund()
            }
        }
    }

    override fun initLiveData() {
        vm.userInfoLiveData.observe(this) {
            // A null user leaves the amount text as it was.
            it?.let { tsUser ->
                viewBinding.tvPriceValue.text =
                    BaseUtil.amountFormat(this, tsUser.deposit).toString()
            }
        }

        vm.bondRefundLiveData.observe(this) {
            when (it) {
                0 -> { //成功
                    val intent = Intent(this, RefundSuccessActivity::class.java)
                    startActivity(intent)
                    // Finishes this screen so that going back from the success screen does not
                    // return to the bond details.
                    finish()
                }


                200518 -> { //有电池未归还，可前往归还页面处理
                    val data = DialogCommonData().apply {
                        title = getString(R.string.common_tips)
                        msg = getString(R.string.deposit_return_fali_200518)
                        leftBtnText = getString(R.string.common_cancel)
                        rightBtnText = getString(R.string.exchange_go_return)
                        rightClick = View.OnClickListener { _ ->
                            dialogUtil.dismissDialog()
                            RouterRuler.getInstance().startMyBatteryActivity(this@BondActivity)
                        }
                    }
                    dialogUtil.showDialog(CommonTipDialog(this@BondActivity, data))
                }

                // Only a left button is given here, so the dialog just shows the message.
                200520 -> { //退还失败，仅提示
                    val data = DialogCommonData().apply {
                        title = getString(R.string.common_tips)
                        msg = getString(R.string.deposit_return_fali_200520)
                        leftBtnText = getString(R.string.common_i_know)
                    }
                    dialogUtil.showDialog(CommonTipDialog(this@BondActivity, data))
                }
            }
        }
    }
}
