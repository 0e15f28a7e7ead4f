/*
 * Shows a full-width bottom dialog with a title, a message and a close icon as soon as it is
 * constructed, configured from a DialogCommonData. The init block inflates the layout, applies the
 * entity's cancel and dismiss settings and fills the views through initView. It then docks the
 * window to the bottom with a half-strength dim and calls show().
 */
package com.velrivik.commondialoglib.dialog.tips

import android.app.ActionBar
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.velrivik.commondialoglib.R
import com.velrivik.commondialoglib.data.DialogCommonData

class CommonMessageBottomDialog(context: Context, entity: DialogCommonData) : Dialog(context) {
    var entity: DialogCommonData = entity
    private val root: View


    init {
        root = View.inflate(context, R.layout.dialog_common_message_bottom, null)
        setContentView(root)
        setCancelable(this.entity.cancelable)
        setCanceledOnTouchOutside(this.entity.canceledOnTouchOutside)
        setOnDismissListener(this.entity.dismissListener)

        initView()

        val window = window
        if (window != null) {
            // The window settings come after initView but before show(), so the dialog is already
            // bottom-anchored and full width when it appears.
            window.setWindowAnimations(R.style.Dialog_Anim_Bottom)
            window.setGravity(Gravity.BOTTOM)
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setDimAmount(0.5f)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.attributes.run {
                width = ActionBar.LayoutParams.MATCH_PARENT
                height = ActionBar.LayoutParams.WRAP_CONTENT
            }
        }

        show()
    }

    private fun initView() {
        val mCloseBtn: ImageView = root.findViewById(R.id.btn_close)

        // An empty title or message leaves that TextView with its layout text rather than hiding
        // it; sizes apply only above 0f and colors only when not Color.WHITE.
        if (!TextUtils.isEmpty(entity.title)) {
            val mTtitleText: TextView = root.findViewById(R.id.tv_title)
            mTtitleText.text = entity.title
            if (entity.titleSize >0f) {
                mTtitleText.textSize = entity.titleSize
            }
            if (entity.titleColor != Color.WHITE) {
                mTtitleText.setTextColor(entity.titleColor)
            }
        }
        if (!TextUtils.isEmpty(entity.msg)){
            val mMsgText: TextView = root.findViewById(R.id.tv_message)
            mMsgText.text = entity.msg
            if (entity.msgSize >0f) {
                mMsgText.textSize = entity.msgSize
            }
            if (entity.msgColor != Color.WHITE) {
                mMsgText.setTextColor(entity.msgColor)
            }
        }
        // The close icon is wired only to dismiss(), which also fires the entity's dismissListener
        // that init registers.
        mCloseBtn.setOnClickListener { dismiss() }
    }
}
