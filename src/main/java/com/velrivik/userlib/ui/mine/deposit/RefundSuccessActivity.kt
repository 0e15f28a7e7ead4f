/*
 * Confirmation screen shown after a refund request succeeds; it sets only the title, uses the
 * plain BaseViewModel and observes no data, so it shows just its layout.
 */
package com.velrivik.userlib.ui.mine.deposit

import com.velrivik.base.BaseActivity
import com.velrivik.base.BaseViewModel
import com.velrivik.userlib.R
import com.velrivik.userlib.databinding.ActivityRefundSuccessBinding

/**
 * 退款申请成功
 */
class RefundSuccessActivity : BaseActivity<ActivityRefundSuccessBinding, BaseViewModel>() {
    override fun initViewBinding(): ActivityRefundSuccessBinding {
        return ActivityRefundSuccessBinding.inflate(layoutInflater)
    }

    override fun initUi() {
        showTitle(getString(R.string.deposit_refund_success))

    }

    override fun initLiveData() {

    }
}
