/*
 * Shows one member of a family group and lets the viewer rename them, switch their administrator
 * role or remove them. initData builds two dialog configurations, reads the family and member
 * parcelables from the intent, and either closes the screen or hands them to the view model and
 * renders. updateUI picks a display name, loads the avatar, and sets which controls are shown by
 * comparing the logged-in user id and the userType codes. initLiveData wires clicks and observers.
 * Each successful view-model result updates the cached member and calls setResult(RESULT_OK), so
 * the caller can tell that something changed.
 */
package com.velrivik.tsmart.user.ui.family

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.TextViewUtils
import com.velrivik.base.utils.UserVerifyUtil
import com.velrivik.base.view.DialogCommonBottomEntity
import com.velrivik.base.view.DialogCommonEntity
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.FamilyMemberEntity
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.vm.family.FamilyMemberActivityVM

/**
 * 家庭成员
 */
class FamilyMemberActivity : BaseActivity<androidx.viewbinding.ViewBinding, FamilyMemberActivityVM>() {
    /**
     * Settings for the rename input dialog. initLiveData sets its inputClick and onClick refills
     * its input on each tap, so initData must run before either; otherwise this lateinit throws.
     */
    private lateinit var mEditMemberNameEntity: DialogCommonEntity
    /**
     * Settings for the removal confirmation sheet. Confirming dismisses the sheet first and then
     * asks the view model to remove the member.
     */
    private lateinit var mDialogCommonBottomEntity: DialogCommonBottomEntity
    override fun getCenterLayoutId(): Int = R.layout.user_activity_family_menber
    override fun initData() {
        mEditMemberNameEntity = DialogCommonEntity().apply {
            cancelable = false
            canceledOnTouchOutside = false
            title = getString(R.string.user_edit_member_name)
            inputHint = getString(R.string.user_edit_member_name_hint)
            inputColor = ContextCompat.getColor(this@FamilyMemberActivity, R.color.color_text_normal)
            inputHintColor = ContextCompat.getColor(this@FamilyMemberActivity, R.color.color_text_hint)
            leftBtnText = getString(R.string.common_string_cancel)
            rightBtnText = getString(R.string.common_text_confirm)
        }
        mDialogCommonBottomEntity = DialogCommonBottomEntity()
        mDialogCommonBottomEntity.title = getString(R.string.user_remove_menber_hint)
        mDialogCommonBottomEntity.contentText2 = getString(R.string.user_confirm_remove_menber)
        mDialogCommonBottomEntity.contentColor2 =
                ContextCompat.getColor(this, R.color.color_text_red)
        mDialogCommonBottomEntity.contentClick2 = View.OnClickListener {
            DialogUtil.dismissDialog()
            vm.removeMember()
        }
        mDialogCommonBottomEntity.cancelClick = View.OnClickListener {
            DialogUtil.dismissDialog()
        }
        // Both extras are required. If either is missing, the screen finishes without calling
        // vm.init, so the view model never holds only one of the pair.
        val family = intent.getParcelableExtra<FamilyEntity>("family")
        val member = intent.getParcelableExtra<FamilyMemberEntity>("member")
        if (family == null || member == null) {
            finish()
        } else {
            vm.init(family, member)
            updateUI(vm.getMember())
        }
    }

    override fun initUi() {
        mTitleBar.setTitleText(getString(R.string.user_family_member))
    }

    private fun updateUI(member: FamilyMemberEntity) {
        // The name falls back from nickname to user name, then phone, then email.
        // TextUtils.isEmpty treats null and "" alike, so a nickname of "" with userName "Li" shows
        // "Li". If all four are empty, the name is "".
        val aliasName = if (!TextUtils.isEmpty(member.nickNameInFamily)) {
            member.nickNameInFamily//成员名称
        } else if (!TextUtils.isEmpty(member.userName)) {
            member.userName
        } else if (!TextUtils.isEmpty(member.phone)) {
            member.phone
        } else if (!TextUtils.isEmpty(member.email)) {
            member.email
        } else ""
        findViewById<TextView>(R.id.tv_user_name_value).text = UserVerifyUtil.accountMask(aliasName)//成员名称
        Glide.with(this)
            .load(member.headImgUrl)//头像地址
            .apply(RequestOptions.errorOf(R.drawable.personal_photo_icon))
            .apply(RequestOptions.placeholderOf(R.drawable.personal_photo_icon))
            .apply(RequestOptions.circleCropTransform())
            .into(findViewById<ImageView>(R.id.image_head_portrait))
        // The account line shows phone whenever it is non-null, else email. Unlike the name, an
        // empty but non-null phone still wins over email here.
        findViewById<TextView>(R.id.tv_account_value).text =
                UserVerifyUtil.accountMask(member.phone ?: member.email)//账号

        // Each branch yields the right-hand drawable for the name row, where 0 means none. The
        // first branch covers the viewer looking at their own entry: rename is allowed, and the
        // admin switch and remove button are hidden.
        val userType = if (TSmartApi.TSmartUser()?.loginUser()?.userId == member.userId) {
            findViewById<TextView>(R.id.tv_user_name).isEnabled = true
            findViewById<TextView>(R.id.tv_settting_administrator).visibility = View.GONE
            findViewById<Switch>(R.id.tv_settting_administrator_value).visibility = View.GONE
            findViewById<TextView>(R.id.tv_remove_menber).visibility = View.GONE
            R.drawable.personal_right_icon//自己可以修改成员名称
        } else if ((vm.getFamily().userType == 0 && (member.userType == 0 || member.userType == 3)) ||
                vm.getFamily().userType == 1 || member.userType == 2
        ) {
            // This is the read-only case. It applies when the family userType is 0 and the
            // member's is 0 or 3, when the family userType is 1, or when the member's is 2. For
            // example, family 0 with member 1 falls through to the next branch.
            findViewById<TextView>(R.id.tv_user_name).isEnabled = false
            findViewById<TextView>(R.id.tv_settting_administrator).visibility = View.GONE
            findViewById<Switch>(R.id.tv_settting_administrator_value).visibility = View.GONE
            findViewById<TextView>(R.id.tv_remove_menber).visibility = View.GONE
            0
        } else {
            // The remaining case shows every control. The switch is checked only when
            // member.userType is 0.
            findViewById<TextView>(R.id.tv_user_name).isEnabled = true
            findViewById<TextView>(R.id.tv_settting_administrator).visibility = View.VISIBLE
            findViewById<Switch>(R.id.tv_settting_administrator_value).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_remove_menber).visibility = View.VISIBLE
            findViewById<Switch>(R.id.tv_settting_administrator_value).isChecked =
                    member.userType == 0//成员角色管理
            R.drawable.personal_right_icon
        }
        TextViewUtils.setTextViewDrawable(
            this, findViewById<TextView>(R.id.tv_user_name_value),
            0, 0, userType, 0
        )
    }

    override fun initLiveData() {
        findViewById<TextView>(R.id.tv_user_name).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_remove_menber).setOnClickListener(this)
        mEditMemberNameEntity.inputClick = object : DialogCommonEntity.OnInputClickListener {
            override fun onLeft(obj: Any?) {
                DialogUtil.dismissDialog()
            }

            override fun onRight(obj: Any?) {
                // Blank or whitespace-only input is ignored and the dialog stays open. Non-blank
                // text is sent untrimmed.
                if (obj.toString().trim().isNotEmpty()) {
                    vm.editMemberName(obj.toString())
                    DialogUtil.dismissDialog()
                }
            }
        }
        // The isPressed check matters because setting isChecked in code, in updateUI and in the
        // null-result observer, also fires this listener. Only user touches reach vm.setUserType.
        findViewById<Switch>(R.id.tv_settting_administrator_value).setOnCheckedChangeListener { view, b ->
            if (view.isPressed) {
                vm.setUserType(b)
            }
        }
        // A non-null value is the new name. It is written into the cached member, which is then
        // re-rendered.
        vm.editMemberNameLiveData.observe(this, {
            if (it != null) {
                vm.getMember().nickNameInFamily = it
                updateUI(vm.getMember())
                playToast(getString(R.string.common_modify_success))
                setResult(RESULT_OK)
            }
        })
        // A true result maps to userType 0 and false to 1. The screen is not re-rendered, because
        // the switch already shows the new state.
        vm.setUserTypeLiveData.observe(this, {
            if (it != null) {
                //刷新成员角色
                vm.getMember().userType = if (it) 0 else 1
                setResult(RESULT_OK)
            } else {
                // A null result leaves member.userType as it was, and the switch is reset to
                // that stored role.
                findViewById<Switch>(R.id.tv_settting_administrator_value).isChecked =
                        vm.getMember().userType == 0
            }
        })
        // The result is set before finish so that the caller receives RESULT_OK.
        vm.removeMemberLiveData.observe(this, {
            if (it != null) {
                setResult(RESULT_OK)
                playToast(getString(R.string.user_remove_menber_success))
                finish()
            }
        })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tv_user_name -> {
                // The dialog is prefilled using the same fallback order as updateUI. It reads the
                // cached member each time, so a name just saved appears.
                mEditMemberNameEntity.input =
                        if (!TextUtils.isEmpty(vm.getMember().nickNameInFamily)) {
                            vm.getMember().nickNameInFamily//成员名称
                        } else if (!TextUtils.isEmpty(vm.getMember().userName)) {
                            vm.getMember().userName
                        } else if (!TextUtils.isEmpty(vm.getMember().phone)) {
                            vm.getMember().phone
                        } else if (!TextUtils.isEmpty(vm.getMember().email)) {
                            vm.getMember().email
                        } else ""
                DialogUtil.showCommonInputDialog(this, mEditMemberNameEntity)
            }
            R.id.tv_remove_menber -> {
                DialogUtil.showCommonBottomDialog(this, mDialogCommonBottomEntity)
            }
        }
    }

    /**
     * Any dialog still shown through DialogUtil is closed when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        DialogUtil.dismissDialog()
    }
}
