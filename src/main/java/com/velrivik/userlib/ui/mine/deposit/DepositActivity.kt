/*
 * Shows the user's deposit status and leads either to paying the deposit or to asking for a
 * refund. onResume fetches the user through vm.getUserInfo, and the userInfoLiveData observer sets
 * up the screen by payDeposit: 1 shows the paid amount with a refund button, 2 shows the deposit
 * amount, the agreement checkbox and the buy area, and 3 means no deposit is needed. Refund
 * results come in through depositRefundLiveData with the same codes as the bond screen. Tapping
 * the agreement link calls vm.getProtocol; the returned list arrives in protocolLiveData, and each
 * type-3 entry opens in CommonWebPageActivity through toH5Page.
 */
package com.velrivik.userlib.ui.mine.deposit

import android.content.Intent
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.content.ContextCompat
import com.velrivik.base.BaseActivity
import com.velrivik.base.CommonWebPageActivity
import com.velrivik.base.constant.Constant
import com.velrivik.base.utils.BaseUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.base.utils.TextViewUtils
import com.velrivik.commoncustomviewlib.inputlayoutview.NoUnderLineSpan
import com.velrivik.commondialoglib.data.DialogCommonData
import com.velrivik.commondialoglib.dialog.tips.CommonTipDialog
import com.velrivik.userlib.R
import com.velrivik.userlib.databinding.ActivityDepositDetailsBinding
import com.velrivik.userlib.vm.deposit.DepositVM

/**
 * 押金详情
 */
class DepositActivity : BaseActivity<ActivityDepositDetailsBinding, DepositVM>() {

    override fun initViewBinding(): ActivityDepositDetailsBinding {
        return ActivityDepositDetailsBinding.inflate(layoutInflater)

    }

    /**
     * Fetching again on each resume lets the screen pick up a deposit paid on the payment screen.
     */
    override fun onResume() {
        super.onResume()
        vm.getUserInfo()
    }

    override fun initUi() {
        showTitle(getString(R.string.mine_deposit))

        // Clicking the linked text asks the view model for the protocol list instead of holding a
        // URL itself; the page opens only once protocolLiveData delivers.
        val exchangeBatterySpan =
            object : NoUnderLineSpan(getString(R.string.setmeal_exchange_battery_protocol), false) {
                override fun onClick(widget: View) {
                    vm.getProtocol()
                }
            }
        // The protocol title and its span are passed as one-element arrays in the same order, so
        // each phrase lines up with the span at the same index.
        val section = arrayOf(getString(R.string.setmeal_exchange_battery_protocol))
        val spanStr = arrayOf(exchangeBatterySpan)
        val spannableString = TextViewUtils.matcherSearchTitle(
            ContextCompat.getColor(this, R.color.theme_color),
            getString(
                R.string.setmeal_agree_set_meal_protocol
            ),
            false,
            section,
            spanStr
        )
        viewBinding.textPolicy.text = spannableString
        // Without LinkMovementMethod a TextView does not pass taps on to the span's onClick, so
        // the protocol link would do nothing.
        viewBinding.textPolicy.movementMethod = LinkMovementMethod.getInstance()

        // Tapping the agreement text flips the checkbox, giving a larger tap target than the box
        // alone.
        viewBinding.textPolicy.setOnClickListener {
            viewBinding.cbPolicy.isChecked = !viewBinding.cbPolicy.isChecked
        }

        viewBinding.btnReturn.setOnClickListener(this)
        viewBinding.btnItNow.setOnClickListener(this)

    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.btn_return -> {  //退还押金
                vm.refund()
            }

            R.id.btn_it_now -> { //立即支付
                // Opens the payment screen with the deposit label as its title.
                RouterRuler.getInstance().startPayActivity(
                    this,
                    getString(R.string.mine_deposit),
                    "",
                    2,
                    -1
                )
            }

            R.id.text_policy -> { //勾选协议
                viewBinding.cbPolicy.isChecked = !viewBinding.cbPolicy.isChecked
            }
        }
    }

    override fun initLiveData() {
        vm.userInfoLiveData.observe(this) {
            it?.let { tsUser ->
                //按支付押金状态刷新界面
                when (tsUser.payDeposit) {
                    1 -> { //显示已付金额，可退还押金
                        // The paid amount is shown both as the value and as the price, and the
                        // hint is cleared.
                        viewBinding.tvPriceValue.text =
                            BaseUtil.amountFormat(this, tsUser.paidAmount).toString()
                        viewBinding.tvPrice.text =
                            BaseUtil.amountFormat(this, tsUser.paidAmount).toString()
                        viewBinding.tvHint.text = ""
                        viewBinding.layoutBuy.visibility = View.GONE
                        viewBinding.btnReturn.visibility = View.VISIBLE
                        viewBinding.cbPolicy.visibility = View.GONE
                        viewBinding.textPolicy.visibility = View.GONE
                        viewBinding.btnReturn.text = getString(R.string.deposit_return_deposit)
                    }

                    2 -> { // 显示押金金额，可立即支付
                        // Shows the required deposit rather than any paid amount, together with
                        // the refund tip, and hides the refund button so the only action is
                        // paying.
                        viewBinding.tvPriceValue.text =
                            BaseUtil.amountFormat(this, tsUser.deposit).toString()
                        viewBinding.tvPrice.text =
                            BaseUtil.amountFormat(this, tsUser.deposit).toString()
                        viewBinding.tvHint.text = getString(R.string.deposit_return_deposit_tips)
                        viewBinding.cbPolicy.visibility = View.VISIBLE
                        viewBinding.textPolicy.visibility = View.VISIBLE
                        viewBinding.layoutBuy.visibility = View.VISIBLE
                        viewBinding.btnReturn.visibility = View.GONE
                    }

                    // tvPrice is not set in this case and keeps its previous text.
                    3 -> { // 不需要支付押金
                        viewBinding.tvPriceValue.text =
                            getString(R.string.deposit_not_need_deposit)
                        viewBinding.tvHint.text = ""
                        viewBinding.layoutBuy.visibility = View.GONE
                        viewBinding.btnReturn.visibility = View.VISIBLE
                        viewBinding.cbPolicy.visibility = View.GONE
                        viewBinding.textPolicy.visibility = View.GONE
                        // The refund button is reused with a different label; its click still
                        // calls vm.refund.
                        viewBinding.btnReturn.text = getString(R.string.deposit_cancel_not_need_deposit)
                    }
                }

            }
        }

        // Handles the same codes in the same way as BondActivity: 0 opens the success screen and
        // finishes, 200518 offers the battery page, 200520 only informs, and other codes are
        // ignored.
        vm.depositRefundLiveData.observe(this) {
            when (it) {
                0 -> { //成功
                    val intent = Intent(this, RefundSuccessActivity::class.java)
                    startActivity(intent)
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
                            RouterRuler.getInstance().startMyBatteryActivity(this@DepositActivity)
                        }
                    }
                    dialogUtil.showDialog(CommonTipDialog(this@DepositActivity, data))
                }

                200520 -> { //退还失败，仅提示
                    val data = DialogCommonData().apply {
                        title = getString(R.string.common_tips)
                        msg = getString(R.string.deposit_return_fali_200520)
                        leftBtnText = getString(R.string.common_i_know)
                    }
                    dialogUtil.showDialog(CommonTipDialog(this@DepositActivity, data))
                }
            }
        }

        vm.protocolLiveData.observe(
            this
        ) {
            // A null list does nothing; every entry of type 3 opens a page, so two matches would
            // start two web pages.
            it?.forEach { protocol ->
                if (protocol.type == 3) {
                    val url = protocol.url
                    toH5Page(url, R.string.setmeal_exchange_battery_protocol)
                }
            }
        }

    }

    /**
     * Takes the title as a string resource id and resolves it here, passing it to the web page
     * along with the URL under the Constant keys.
     */
    private fun toH5Page(url: String, title: Int) {
        val intent = Intent(this, CommonWebPageActivity::class.java)
        intent.putExtra(Constant.KEY_FOR_WEB_PAGE_TITLE, resources.getString(title))
        intent.putExtra(Constant.KEY_FOR_WEB_PAGE_URL, url)
        startActivity(intent)
    }
}
