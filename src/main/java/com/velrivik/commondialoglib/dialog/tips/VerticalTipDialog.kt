/*
 * Shows a centered tip dialog with a scale animation, configured from a DialogCommonData. The init
 * block applies the entity's cancel and dismiss settings, fills the views through setView and
 * calls show(). A show listener then posts a resize to full width and the measured content height
 * plus 30, which replaces the wrap-content size set right after show(). setView skips any view the
 * layout lacks, and each button falls back to dismiss() when it has no listener.
 */
package com.velrivik.commondialoglib.dialog.tips

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velrivik.commondialoglib.R
import com.velrivik.commondialoglib.data.DialogCommonData

/**
 * 竖直方向排列 提示框
 */
class VerticalTipDialog(context: Context, entity: DialogCommonData) : Dialog(context, R.style.dialog_NoTitle) {
    private val dialogView = View.inflate(context, R.layout.dialog_vertical_tips, null)

    init {
        if (window != null) {
            // 设置窗口弹出动画
            window!!.setWindowAnimations(R.style.Dialog_Anim_Scale_center)
        }
        setContentView(dialogView)
        setCancelable(entity.cancelable)
        setCanceledOnTouchOutside(entity.canceledOnTouchOutside)
        setOnDismissListener(entity.dismissListener)
        setView(entity, dialogView)
        // post delays reading dialogView.height until a later turn of the UI thread, after the
        // WRAP_CONTENT assignment below has run, so this height is the one that stays; for
        // example, a 250 px view gives a 280 px window.
        setOnShowListener {
            dialogView.post {
                val windowManager = window!!.attributes
                windowManager.width = ViewGroup.LayoutParams.MATCH_PARENT
                windowManager.height = dialogView.height + 30
                window!!.attributes = windowManager
            }
        }
        show()
        // Sets full width and wrap-content height right after show(); the posted block above then
        // replaces only the height.
        val windowManager = window!!.attributes
        windowManager.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowManager.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.attributes = windowManager
    }

    private fun setView(entity: DialogCommonData, dialogView: View?) {
        val text_title = dialogView!!.findViewById<TextView>(R.id.text_title)
        val text_content = dialogView.findViewById<TextView>(R.id.text_content)
        val text_cancel = dialogView.findViewById<TextView>(R.id.text_cancel)
        val text_confirm = dialogView.findViewById<TextView>(R.id.text_confirm)
        val line_h2 = dialogView.findViewById<View>(R.id.line_h2)
        if (text_title != null) {
            if (!TextUtils.isEmpty(entity.title)) {
                text_title.text = entity.title
            } else {
                text_title.visibility = View.GONE
            }
            // Size applies only above 0 and color only when not Color.WHITE, even if the title was
            // just hidden; 0 or white keep the layout's styling.
            if (entity.titleSize > 0) {
                text_title.textSize = entity.titleSize
            }
            if (entity.titleColor != Color.WHITE) {
                text_title.setTextColor(entity.titleColor)
            }
        }
        if (text_content != null) {
            // msg takes precedence over htmlMsg; only the htmlMsg branch adds LinkMovementMethod,
            // so links in that text can be tapped, and with both empty the content view is hidden.
            if (!TextUtils.isEmpty(entity.msg)) {
                text_content.text = entity.msg
                text_content.gravity = entity.msgGravity
            } else if (!TextUtils.isEmpty(entity.htmlMsg)) {
                text_content.text = entity.htmlMsg
                text_content.gravity = entity.msgGravity
                text_content.movementMethod = LinkMovementMethod.getInstance()
            } else {
                text_content.visibility = View.GONE
            }
            if (entity.msgSize > 0) {
                text_content.textSize = entity.msgSize
            }
            if (entity.msgColor != Color.WHITE) {
                text_content.setTextColor(entity.msgColor)
            }
        }
        if (text_cancel != null) {
            // The cancel button is never hidden here; an empty leftBtnText keeps the layout's
            // label and the button still gets a listener.
            if (!TextUtils.isEmpty(entity.leftBtnText)) {
                text_cancel.text = entity.leftBtnText
            }
            if (entity.leftClick != null) {
                text_cancel.setOnClickListener(entity.leftClick)
            } else {
                text_cancel.setOnClickListener(View.OnClickListener { dismiss() })
            }
            if (entity.leftIconRes != 0) {
                text_cancel.setBackgroundResource(entity.leftIconRes)
            }
            if (entity.leftTextColorRes != 0) {
                text_cancel.setTextColor(context.resources.getColor(entity.leftTextColorRes))
            }
        }
        if (text_confirm != null) {
            if (!TextUtils.isEmpty(entity.rightBtnText)) {
                text_confirm.text = entity.rightBtnText
            } else {
                text_confirm.visibility = View.GONE
            }
            // The listener is attached even when the button was hidden above; without rightClick a
            // tap dismisses the dialog.
            if (entity.rightClick != null) {
                text_confirm.setOnClickListener(entity.rightClick)
            } else {
                text_confirm.setOnClickListener(View.OnClickListener { dismiss() })
            }
            if (entity.rightIconRes != 0) {
                text_confirm.setBackgroundResource(entity.rightIconRes)
            }
            if (entity.rightTextColorRes != 0) {
                text_confirm.setTextColor(context.resources.getColor(entity.rightTextColorRes))
            }
        }
        // Only the confirm label controls line_h2; for example, an empty rightBtnText hides both
        // the confirm button and the line, whatever leftBtnText holds.
        if (line_h2 != null) {
            if (TextUtils.isEmpty(entity.rightBtnText)) {
                line_h2.visibility = View.GONE
            } else {
                line_h2.visibility = View.VISIBLE
            }
        }
    }
}
