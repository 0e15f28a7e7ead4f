/*
 * Runs the final account-deletion confirmation screen. A main-looper handler counts down on the
 * confirm button and sets it enabled after about five seconds. A tap asks the view model whether
 * deletion is allowed. The answer picks one of four outcomes: a dialog sending the user to the
 * set-meal screen, a remaining-package warning that can still delete, a deposit notice with no way
 * forward, or immediate deletion. A successful deletion shows a toast, clears stored login info
 * and posts a LogoutEvent.
 */
package com.velrivik.userlib.ui.loginregister

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat

import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.RouterRuler
import com.velrivik.base.utils.TextViewUtils
import com.velrivik.commondialoglib.data.DialogCommonData
import com.velrivik.commondialoglib.dialog.tips.CommonTipDialog
import com.velrivik.httplib.TSmartCore
import com.velrivik.userlib.R
import com.velrivik.userlib.databinding.UserActivityConfirmDeleteAccountBinding
import com.velrivik.userlib.entity.LogoutEvent
import com.velrivik.userlib.vm.AccountAndSafeVM

import org.greenrobot.eventbus.EventBus

class ActivityConfirmDeleteAccount :
    BaseActivity<UserActivityConfirmDeleteAccountBinding, AccountAndSafeVM>() {

    /**
     * Seconds left. The handler decrements before displaying, so the label reads 5 (from
     * initData), then 4, 3, 2 and 1. At 0 the text "(0s)" is written and at once replaced by the
     * plain label.
     */
    private var countDown = 5

    /**
     * Bound to the main looper so handleMessage can touch views directly. Pending messages are
     * cleared in onDestroy.
     */
    private val countDownHandler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            viewBinding.tvConfirmDeleteAccount.text =
                getString(R.string.user_personal_agree_and_delete_account) + "(" + (--countDown) + "s)"
            // Each message schedules the next one until the count reaches zero, so a single send
            // in initData drives the whole countdown.
            if (countDown > 0) {
                sendEmptyMessageDelayed(1, 1000L)
            } else {
                viewBinding.tvConfirmDeleteAccount.text =
                    getString(R.string.user_personal_agree_and_delete_account)
                // The button is only set enabled here, when the countdown ends.
                viewBinding.tvConfirmDeleteAccount.isEnabled = true
            }
        }
    }

    override fun initViewBinding(): UserActivityConfirmDeleteAccountBinding {
        return UserActivityConfirmDeleteAccountBinding.inflate(layoutInflater)
    }

    override fun initData() {
        viewBinding.tvConfirmDeleteAccount.text =
            getString(R.string.user_personal_agree_and_delete_account) + "(" + countDown + "s)"

        countDownHandler.sendEmptyMessageDelayed(1, 1000L)
    }

    override fun initUi() {
        mTitleBar.setTitleText(getString(R.string.user_personal_delete_account_title))
    }

    override fun onDestroy() {
        // Drops any queued tick so the handler never writes to the views of a destroyed activity.
        countDownHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun initLiveData() {
        // Clicks are routed through onClickView, which starts the deletion check.
        viewBinding.tvConfirmDeleteAccount.setOnClickListener(this)
        // The order of the branches sets precedence: the return requirement, then a remaining
        // package, then deposit state. Deletion starts without a dialog only when none of these
        // applies; a null value is ignored.
        vm.deleteAbleLiveData.observe(this) {
            it ?: return@observe
            if (it.isNeedReturn()) {
                val dialogData = DialogCommonData()
                dialogData.title = getString(R.string.common_tips)
                dialogData.msg = getString(R.string.user_delete_account_return_tips)
                dialogData.msgGravity = Gravity.CENTER
                dialogData.leftBtnText = getString(R.string.cancel)
                dialogData.rightBtnText = getString(R.string.exchange_go_return)
                dialogData.rightClick = View.OnClickListener {
                    // The right button goes to the set-meal screen instead of deleting anything.
                    RouterRuler.getInstance().startMySetMealActivity(this)
                    dialogUtil.dismissDialog()
                }
                dialogUtil.showDialog(CommonTipDialog(this, dialogData))
            } else if (it.isPackageIsRemain()) {
                val dialogData = DialogCommonData()
                val tip =
                    getString(R.string.user_delete_account_setmeal_tips_1) + "\n" + getString(R.string.user_delete_account_setmeal_tips_2)
                // The split index is the length of tips_1 plus the newline. With a 10-character
                // tips_1 and an 8-character tips_2, the length is 19, so the split falls at 11.
                // Index 0 up to that point gets the first colour and the rest gets the second.
                val spannable = TextViewUtils.fmortStringColor(
                    tip,
                    0,
                    tip.length - getString(R.string.user_delete_account_setmeal_tips_2).length,
                    ContextCompat.getColor(this, R.color.color_text_normal),
                    ContextCompat.getColor(this, R.color.color_text_red)
                )
                dialogData.title = getString(R.string.common_tips)
                dialogData.htmlMsg = spannable
                dialogData.msgGravity = Gravity.START
                dialogData.leftBtnText = getString(R.string.cancel)
                dialogData.rightBtnText = getString(R.string.user_delete_account)
                // Here confirming still deletes the account despite the remaining package.
                dialogData.rightClick = View.OnClickListener {
                    vm.deleteAccount()
                }
                dialogUtil.showDialog(CommonTipDialog(this, dialogData))
            } else if (it.getPayDeposit() != 2) {
                val dialogData = DialogCommonData()
                dialogData.title = getString(R.string.common_tips)
                dialogData.msg =
                    getString(R.string.user_delete_account_deposit)
                dialogData.msgGravity = Gravity.START
                dialogData.leftBtnText = getString(R.string.cancel)
                dialogUtil.showDialog(CommonTipDialog(this, dialogData))
            } else {
                vm.deleteAccount()
            }
        }
        // Any non-null result counts as success. This activity does not finish itself here and
        // leaves that to whatever handles LogoutEvent.
        vm.deleteResult.observe(this) {
            it ?: return@observe
            playToast(R.string.user_personal_delete_account_success)
            TSmartCore.getInstance().clearLoginInfo()
            EventBus.getDefault().post(LogoutEvent())
        }
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.tv_confirm_delete_account -> {
                vm.checkDeleteAccountEnable()
            }
        }
    }

}
