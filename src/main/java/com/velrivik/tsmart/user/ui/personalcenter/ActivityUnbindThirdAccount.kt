/*
 * Shows one bound third-party account, passed as the serializable "third" extra. A tap on the
 * unbind text asks AccountAndSafeVM to unbind it by its type. When unbindResult posts a non-null
 * answer, the screen returns RESULT_OK and closes, so the caller can refresh.
 */
package com.velrivik.tsmart.user.ui.personalcenter

import android.view.View
import android.widget.TextView
import com.velrivik.base.BaseActivity
import com.velrivik.tsmart.cloud.entity.ThirdUserInfo
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.vm.AccountAndSafeVM

/**
 * Shows a bound third-party account ("third") and unbinds it; a done unbind returns RESULT_OK.
 */
class ActivityUnbindThirdAccount : BaseActivity<androidx.viewbinding.ViewBinding, AccountAndSafeVM>() {
    private var third: ThirdUserInfo? = null

    override fun getCenterLayoutId(): Int = R.layout.user_activity_unbind_third_account

    override fun initUi() {
        mTitleBar.setTitleText(R.string.user_personal_account_and_safe_title)
        findViewById<TextView>(R.id.text_unbind).setOnClickListener(this)
    }

    override fun initData() {
        third = intent.getSerializableExtra("third") as ThirdUserInfo?
        if (third == null) {
            finish()
            return
        }
        findViewById<TextView>(R.id.text_third_name).text = third?.thirdName
    }

    override fun initLiveData() {
        vm.unbindResult.observe(this) {
            // Only a non-null answer counts as done; a null one keeps the screen open.
            if (it != null) {
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.text_unbind) {
            third?.let { vm.unbind(it.type) }
        }
    }
}
