/*
 * Shows a centered tip dialog with a scale animation, a title, a message and up to two buttons,
 * configured from a DialogCommonData. After setView fills the views, the init block registers a
 * show listener, calls show() and sets a full-width, wrap-content size. The listener's posted
 * block later replaces the height with the measured content height plus 30. Both buttons fall back
 * to dismiss() when no listener is given.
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

class CommonTipDialog(context: Context, entity: DialogCommonData) : Dialog(context, R.style.dialog_NoTitle) {
    private val dialogView = View.inflate(context, R.layout.dialog_common_tip, null)

    init {
        if (window != null) {
            window!!.setWindowAnimations(R.style.Dialog_Anim_Scale_center)
        }
        setContentView(dialogView)
        setCancelable(entity.cancelable)
        setCanceledOnTouchOutside(entity.canceledOnTouchOutside)
        setOnDismissListener(entity.dismissListener)
        setView(entity, dialogView)
        // post defers reading dialogView.height to a later turn of the UI thread, after the
        // synchronous WRAP_CONTENT assignment below, so the posted height wins; for example, a
        // view laid out at 400 px gives a window height of 430 px.
        setOnShowListener {
            dialogView.post {
                val windowManager = window!!.attributes
                windowManager.width = ViewGroup.LayoutParams.MATCH_PARENT
                windowManager.height = dialogView.height + 30
                window!!.attributes = windowManager
            }
        }
        show()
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
            // Size applies only above 0 and color only when not Color.WHITE, even if the view was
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
            // so links in that text can be tapped.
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
            // An empty leftBtnText keeps the layout's label and the cancel button stays visible,
            // unlike the confirm button, which is hidden when rightBtnText is empty.
            if (!TextUtils.isEmpty(entity.leftBtnText)) {
                text_cancel.text = entity.leftBtnText
            }
            // Without leftClick the button just dismisses; a supplied listener must close the
            // dialog itself if that is wanted.
            if (entity.leftClick != null) {
                text_cancel.setOnClickListener(entity.leftClick)
            } else {
                text_cancel.setOnClickListener(View.OnClickListener { dismiss() })
            }
            // Resource ids of 0 mean unset and leave the layout's background or text color in
            // place.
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
        // The divider needs both labels set; an empty leftBtnText hides it even though the cancel
        // button itself stays visible.
        if (line_v != null) {
            if (TextUtils.isEmpty(entity.leftBtnText) || TextUtils.isEmpty(entity.rightBtnText)) {
                line_v.visibility = View.GONE
            } else {
                line_v.visibility = View.VISIBLE
            }
        }
    }
}
