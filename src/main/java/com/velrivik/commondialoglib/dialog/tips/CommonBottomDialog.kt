/*
 * Builds a full-width bottom sheet dialog from a DialogCommonBottomData and shows it as soon as it
 * is constructed. The init block picks one of two layouts by whether the title is empty, applies
 * the entity's cancel and dismiss settings, and lets initView fill the title, the two content rows
 * and the cancel row. It then docks the window to the bottom with a dimmed backdrop and calls
 * show(). initView reads only the entity and the inflated root, so every caller setting must be in
 * the entity before the constructor runs.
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
import android.widget.TextView
import com.velrivik.commondialoglib.R
import com.velrivik.commondialoglib.data.DialogCommonBottomData

class CommonBottomDialog(context: Context, entity: DialogCommonBottomData) : Dialog(context) {
    /**
     * Read only during construction, because initView runs only from init; assigning a new value
     * later does not refresh the views.
     */
    var entity: DialogCommonBottomData = entity
    private val root: View


    init {
        // TextUtils.isEmpty is true for both null and "", so either picks the no-title layout;
        // initView repeats the same test before it looks up tv_title.
        root = if (TextUtils.isEmpty(entity.title)) {
            View.inflate(context, R.layout.dialog_common_bottom_no_title, null)
        } else {
            View.inflate(context, R.layout.dialog_common_bottom, null)
        }
        setContentView(root)
        setCancelable(this.entity.cancelable)
        setCanceledOnTouchOutside(this.entity.canceledOnTouchOutside)
        setOnDismissListener(this.entity.dismissListener)
        initView()

        // If the dialog has no window, the dim, animation and sizing below are skipped and only
        // the content settings apply.
        val window = window
        if (window != null) {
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


    /**
     * Size fields apply only when above 0 and color fields only when not equal to Color.WHITE, so
     * 0 or white keep the layout's styling; for example, contentSize1 = 0f leaves tv_content1 at
     * its XML size.
     */
    private fun initView() {
        val contentText1: TextView = root.findViewById(R.id.tv_content1)
        val contentText2: TextView = root.findViewById(R.id.tv_content2)
        val mCancelButton: TextView = root.findViewById(R.id.tv_cancel)
        if (!TextUtils.isEmpty(entity.title)) {
            val mTtitleText: TextView = root.findViewById(R.id.tv_title)
            mTtitleText.text = entity.title
            if (entity.titleSize > 0) {
                mTtitleText.textSize = entity.titleSize
            }
            if (entity.titleColor != Color.WHITE) {
                mTtitleText.setTextColor(entity.titleColor)
            }
        }
        // Only the first content row is hidden when its text is empty; the second row is always
        // shown with whatever text it gets.
        if (!TextUtils.isEmpty(entity.contentText1)) {
            contentText1.visibility = View.VISIBLE
            contentText1.text = entity.contentText1
            contentText1.setOnClickListener(entity.contentClick1)
            if (entity.contentSize1 > 0) {
                contentText1.textSize = entity.contentSize1
            }
            if (entity.contentColor1 != Color.WHITE) {
                contentText1.setTextColor(entity.contentColor1)
            }
        } else {
            contentText1.visibility = View.GONE
        }
        contentText2.text = entity.contentText2
        contentText2.setOnClickListener(entity.contentClick2)
        if (entity.contentSize2 > 0) {
            contentText2.textSize = entity.contentSize2
        }
        if (entity.contentColor2 != Color.WHITE) {
            contentText2.setTextColor(entity.contentColor2)
        }
        if (!TextUtils.isEmpty(entity.cancel)) {
            mCancelButton.text = entity.cancel
        }
        // A caller-supplied cancelClick replaces the default dismiss, so that listener has to
        // close the dialog itself if that is wanted.
        if (null != entity.cancelClick) {
            mCancelButton.setOnClickListener(entity.cancelClick)
        } else {
            mCancelButton.setOnClickListener { dismiss() }
        }
        if (entity.cancelSize > 0) {
            mCancelButton.textSize = entity.cancelSize
        }
        if (entity.cancelColor != Color.WHITE) {
            mCancelButton.setTextColor(entity.cancelColor)
        }

    }
}
