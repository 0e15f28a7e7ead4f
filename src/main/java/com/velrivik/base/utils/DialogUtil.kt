package com.velrivik.base.utils

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velrivik.base.R
import com.velrivik.base.databinding.DialogLoadingBinding
import com.velrivik.base.view.CommonBottomDialog
import com.velrivik.base.view.CommonInputDialog
import com.velrivik.base.view.DialogCommonBottomEntity
import com.velrivik.base.view.DialogCommonEntity
import com.velrivik.commondialoglib.data.DialogCommonData
import com.velrivik.commondialoglib.dialog.tips.CommonTipBottomDialog
import com.velrivik.commondialoglib.dialog.tips.CommonTipDialog

/**
 * Keeps the dialog on screen and the loading dialog, one of each, so that a later call can close
 * them. Showing a dialog first closes the one kept before.
 *
 * Two forms: the static functions (`DialogUtil.dismissDialog()`), and an instance that the screens
 * hold (`dialogUtil.showDialog(dialog)`). The instance functions act on the same two dialogs; their
 * JVM names differ from the static ones, which have the same signatures.
 */
class DialogUtil {

    /**
     * Keeps [dialog] (the common dialogs show themselves when built) and shows it if it is not
     * showing yet.
     */
    fun showDialog(dialog: Dialog) {
        keep(dialog)
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    @JvmName("instanceDismissDialog")
    fun dismissDialog() {
        Companion.dismissDialog()
    }

    fun showLoading(context: Context, msg: String?) {
        Companion.showLoading(context, msg, true)
    }

    @JvmName("instanceDismissLoading")
    fun dismissLoading() {
        Companion.dismissLoading()
    }

    companion object {
        private var dialog: Dialog? = null
        private var loading: Dialog? = null
        private var loadingBinding: DialogLoadingBinding? = null

        private fun keep(newDialog: Dialog) {
            if (dialog !== newDialog) {
                dismissDialog()
            }
            dialog = newDialog
        }

        @JvmStatic
        fun dismissDialog() {
            dialog?.dismiss()
            dialog = null
        }

        /**
         * Shows the loading dialog with [msg] (no text when empty) if [isShow], else closes it. A
         * loading dialog already on screen only takes the new text. Only a dismiss closes it.
         */
        @JvmStatic
        fun showLoading(context: Context, msg: String?, isShow: Boolean) {
            if (!isShow) {
                dismissLoading()
                return
            }
            if (!isLoading()) {
                val binding = DialogLoadingBinding.inflate(LayoutInflater.from(context))
                loading = Dialog(context, R.style.dialog_NoTitle).apply {
                    setContentView(binding.root)
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    window?.setBackgroundDrawableResource(android.R.color.transparent)
                    show()
                }
                loadingBinding = binding
            }
            loadingBinding?.textMsg?.text = msg
            loadingBinding?.textMsg?.visibility = if (TextUtils.isEmpty(msg)) View.GONE else View.VISIBLE
        }

        @JvmStatic
        fun dismissLoading() {
            loading?.dismiss()
            loading = null
            loadingBinding = null
        }

        @JvmStatic
        fun isLoading(): Boolean = loading?.isShowing == true

        @JvmStatic
        fun showCommonTipDialog(context: Context, entity: DialogCommonEntity) {
            dismissDialog()
            keep(CommonTipDialog(context, toData(entity)))
        }

        @JvmStatic
        fun showCommonTipBottomDialog(context: Context, entity: DialogCommonEntity) {
            dismissDialog()
            keep(CommonTipBottomDialog(context, toData(entity)))
        }

        @JvmStatic
        fun showCommonInputDialog(context: Context?, entity: DialogCommonEntity) {
            // A fragment's context is null once it is detached: nothing is shown then.
            if (context == null) return
            dismissDialog()
            keep(CommonInputDialog(context, entity))
        }

        @JvmStatic
        fun showCommonBottomDialog(context: Context, entity: DialogCommonBottomEntity) {
            dismissDialog()
            keep(CommonBottomDialog(context, entity))
        }

        /**
         * A tip with [text] only; its button closes it.
         */
        @JvmStatic
        fun showTextDialog(context: Context, text: String) {
            dismissDialog()
            keep(CommonTipDialog(context, DialogCommonData().apply {
                msg = text
                msgGravity = Gravity.CENTER
            }))
        }

        /**
         * Shows [view] in a full-width dialog at the bottom of the screen and keeps it.
         */
        @JvmStatic
        fun showBottomDialog(context: Context, view: View, cancelable: Boolean): Dialog {
            dismissDialog()
            (view.parent as? ViewGroup)?.removeView(view)
            val bottomDialog = Dialog(context, R.style.dialog_NoTitle)
            bottomDialog.setContentView(view)
            bottomDialog.setCancelable(cancelable)
            bottomDialog.setCanceledOnTouchOutside(cancelable)
            bottomDialog.window?.apply {
                setWindowAnimations(R.style.Dialog_Anim_Bottom)
                setGravity(Gravity.BOTTOM)
                setBackgroundDrawableResource(android.R.color.transparent)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            keep(bottomDialog)
            bottomDialog.show()
            return bottomDialog
        }

        private fun toData(entity: DialogCommonEntity) = DialogCommonData().apply {
            title = entity.title
            titleColor = entity.titleColor
            titleSize = entity.titleSize.toFloat()
            msg = entity.msg
            msgColor = entity.msgColor
            msgSize = entity.msgSize.toFloat()
            msgGravity = entity.msgGravity
            leftBtnText = entity.leftBtnText
            leftClick = entity.leftClick
            leftTextColorRes = entity.leftTextColorRes
            leftIconRes = entity.leftIconRes
            rightBtnText = entity.rightBtnText
            rightClick = entity.rightClick
            rightTextColorRes = entity.rightTextColorRes
            rightIconRes = entity.rightIconRes
            cancelable = entity.cancelable
            canceledOnTouchOutside = entity.canceledOnTouchOutside
            dismissListener = entity.dismissListener
        }
    }
}
