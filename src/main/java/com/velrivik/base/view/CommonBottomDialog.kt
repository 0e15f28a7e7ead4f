/*
 * Builds and immediately shows a bottom-anchored sheet whose texts, sizes, colours, click handlers
 * and cancel behaviour come from a DialogCommonBottomEntity. The constructor picks a layout by
 * whether a title is present, applies the entity's cancel and dismiss settings, fills the views
 * through initView, and styles the window before calling show, so constructing an instance is
 * enough to display it. In the entity, a size of zero or less or a colour of -1 keeps the layout's
 * own value.
 */
package com.velrivik.base.view

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.velrivik.base.R

class CommonBottomDialog(context: Context, var entity: DialogCommonBottomEntity) : Dialog(context) {
    private val root: View

    init {
        // An empty or null title selects the layout without a title row, which is why initView
        // looks up tv_title only when a title exists.
        root = if (TextUtils.isEmpty(entity.title)) {
            LayoutInflater.from(context).inflate(R.layout.dialog_common_bottom_no_title, null)
        } else {
            LayoutInflater.from(context).inflate(R.layout.dialog_common_bottom, null)
        }
        setContentView(root)
        setCancelable(entity.cancelable)
        setCanceledOnTouchOutside(entity.canceledOnTouchOutside)
        setOnDismissListener(entity.dismissListener)
        initView()
        val window = window
        if (window != null) {
            window.setWindowAnimations(R.style.Dialog_Anim_Bottom)
            window.setGravity(Gravity.BOTTOM)
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setDimAmount(0.5f)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        show()
    }

    private fun initView() {
        val tvContent1 = root.findViewById<TextView>(R.id.tv_content1)
        val tvContent2 = root.findViewById<TextView>(R.id.tv_content2)
        val tvCancel = root.findViewById<TextView>(R.id.tv_cancel)

        if (!TextUtils.isEmpty(entity.title)) {
            val tvTitle = root.findViewById<TextView>(R.id.tv_title)
            tvTitle.text = entity.title
            // setTextSize with a bare float is in scaled pixels, so a titleSize of 16 becomes
            // 16sp.
            if (entity.titleSize > 0) {
                tvTitle.setTextSize(entity.titleSize)
            }
            if (entity.titleColor != -1) {
                tvTitle.setTextColor(entity.titleColor)
            }
        }

        // The first content row is optional and is hidden when its text is empty; the second row
        // is always shown, even with empty text.
        if (!TextUtils.isEmpty(entity.contentText1)) {
            tvContent1.visibility = View.VISIBLE
            tvContent1.text = entity.contentText1
            tvContent1.setOnClickListener(entity.contentClick1)
            if (entity.contentSize1 > 0) {
                tvContent1.setTextSize(entity.contentSize1)
            }
            if (entity.contentColor1 != -1) {
                tvContent1.setTextColor(entity.contentColor1)
            }
        } else {
            tvContent1.visibility = View.GONE
        }
        tvContent2.text = entity.contentText2
        tvContent2.setOnClickListener(entity.contentClick2)
        if (entity.contentSize2 > 0) {
            tvContent2.setTextSize(entity.contentSize2)
        }
        if (entity.contentColor2 != -1) {
            tvContent2.setTextColor(entity.contentColor2)
        }

        // An empty cancel text leaves the layout's own label in place, while the click listener is
        // still attached.
        if (!TextUtils.isEmpty(entity.cancel)) {
            tvCancel.text = entity.cancel
        }
        tvCancel.setOnClickListener(entity.cancelClick)
        if (entity.cancelSize > 0) {
            tvCancel.setTextSize(entity.cancelSize)
        }
        if (entity.cancelColor != -1) {
            tvCancel.setTextColor(entity.cancelColor)
        }
    }
}
