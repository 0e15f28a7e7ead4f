/*
 * Shows a bottom-anchored tip dialog with a title, a message and up to two buttons, configured
 * from a DialogCommonData. The init block sets the bottom animation and gravity, applies the
 * entity's cancel and dismiss settings and fills the views through setView. It then shows the
 * dialog and only afterwards widens the window by reassigning its attributes. setView null-checks
 * every view it looks up, so a layout that lacks one of them simply skips that part.
 */
package com.velrivik.commondialoglib.dialog.tips

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velrivik.commondialoglib.R
import com.velrivik.commondialoglib.data.DialogCommonData

class CommonTipBottomDialog(context: Context, entity: DialogCommonData) : Dialog(context, R.style.dialog_NoTitle) {
    private val dialogView = View.inflate(context, R.layout.dialog_common_tip_bottom, null)

    init {
        // The animation and gravity are set before show(), so the dialog slides in from the bottom
        // the first time it appears.
        if (window != null) {
            window!!.apply {
                setWindowAnimations(R.style.Dialog_Anim_Bottom)
                setGravity(Gravity.BOTTOM)
            }

        }
        setContentView(dialogView)
        setCancelable(entity.cancelable)
        setCanceledOnTouchOutside(entity.canceledOnTouchOutside)
        setOnDismissListener(entity.dismissListener)
        setView(entity, dialogView)
        show()
        // Reassigning window.attributes after show() pushes the full-width, wrap-content size to
        // the window that is already visible.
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
        val line_v = dialogView.findViewById<View>(R.id.line_v)
        if (text_title != null) {
            if (!TextUtils.isEmpty(entity.title)) {
                text_title.text = entity.title
            } else {
                text_title.visibility = View.GONE
            }
            if (entity.titleSize > 0) {
                text_title.textSize = entity.titleSize
            }
            if (entity.titleColor != Color.WHITE) {
                text_title.setTextColor(entity.titleColor)
            }
        }
        if (text_content != null) {
            // msg takes precedence over htmlMsg. Only the htmlMsg branch gets LinkMovementMethod,
            // so links inside that text respond to taps, and when both are empty the content view
            // is hidden.
            if (!TextUtils.isEmpty(entity.msg)) {
                text_content.text = entity.msg
                text_content.gravity = entity.msgGravity
            } else if (!TextUtils.isEmpty(entity.htmlMsg)) {
                text_content.gravity = entity.msgGravity
                text_content.text = entity.htmlMsg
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
            // An empty leftBtnText hides the cancel button and leaves it without a listener; with
            // text and no leftClick, it falls back to dismiss().
            if (!TextUtils.isEmpty(entity.leftBtnText)) {
                text_cancel.text = entity.leftBtnText
                if (entity.leftClick != null) {
                    text_cancel.setOnClickListener(entity.leftClick)
                } else {
                    text_cancel.setOnClickListener(View.OnClickListener { dismiss() })
                }
            } else {
                text_cancel.visibility = View.GONE
            }
            // A resource id of 0 means unset and keeps the layout's background and text color.
            if (entity.leftIconRes != 0) {
                text_cancel.setBackgroundResource(entity.leftIconRes)
            }
            if (entity.leftTextColorRes != 0) {
                text_cancel.setTextColor(context.resources.getColor(entity.leftTextColorRes))
            }
        }
        if (text_confirm != null) {
            // Unlike the left button, this one gets no dismiss fallback, so the confirm button
            // closes the dialog only if rightClick does so.
            if (!TextUtils.isEmpty(entity.rightBtnText)) {
                text_confirm.text = entity.rightBtnText //确定
                text_confirm.setOnClickListener(entity.rightClick)
            } else {
                text_confirm.visibility = View.GONE
            }
            if (entity.rightIconRes != 0) {
                text_confirm.setBackgroundResource(entity.rightIconRes)
            }
            if (entity.rightTextColorRes != 0) {
                text_confirm.setTextColor(context.resources.getColor(entity.rightTextColorRes))
            }
        }
        // The divider shows only when both buttons have text; for example, left "Cancel" with an
        // empty right label hides both the confirm button and line_v.
        if (line_v != null) {
            if (TextUtils.isEmpty(entity.leftBtnText) || TextUtils.isEmpty(entity.rightBtnText)) {
                line_v.visibility = View.GONE
            } else {
                line_v.visibility = View.VISIBLE
           }
        }
    }
}
