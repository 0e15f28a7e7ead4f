/*
 * Reads the family from the intent, collects name, account and the administrator switch when the
 * add button is tapped, and hands them to the view model; when the view model reports a result the
 * screen shows a toast, returns RESULT_OK and closes.
 */
package com.velrivik.tsmart.user.ui.family

import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.base.BaseActivity
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.vm.family.AccountAddMemberActivityVM

/**
 * Invites a member to the family ("family") by the phone or email of the member's account, under a
 * name in the family, as administrator or not. An empty name or account is not sent.
 */
class AccountAddMemberActivity : BaseActivity<androidx.viewbinding.ViewBinding, AccountAddMemberActivityVM>() {

    override fun getCenterLayoutId(): Int = R.layout.user_activity_account_add_member

    override fun initUi() {
        mTitleBar.setTitleText(R.string.user_add_member)
        findViewById<TextView>(R.id.text_add_member).setOnClickListener(this)
    }

    override fun initData() {
        val family = intent.getParcelableExtra<FamilyEntity>("family")
        // Without a family there is nothing to add to, so the screen closes before the view model
        // is set up.
        if (family == null) {
            finish()
            return
        }
        vm.init(family)
    }

    override fun initLiveData() {
        vm.accountAddMemberLiveData.observe(this) {
            // A null value is not taken as success; only a non-null one ends the screen.
            if (it != null) {
                playToast(R.string.user_invite_sent)
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.text_add_member) {
            // Trimmed, so input of only spaces counts as empty.
            val name = findViewById<EditText>(R.id.et_member_name).text.toString().trim()
            val account = findViewById<EditText>(R.id.et_member_account).text.toString().trim()
            if (name.isEmpty() || account.isEmpty()) {
                playToast(R.string.user_add_member_hint)
                return
            }
            vm.accountAddMember(name, account, findViewById<Switch>(R.id.switch_administrator).isChecked)
        }
    }
}
