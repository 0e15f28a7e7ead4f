/*
 * Bottom-anchored, full-width dialog that builds one text row per entry of data when it is
 * constructed. A tap dismisses the dialog and then reports the entry's index in data. The listener
 * is read at tap time, so it may be set after construction. Cancel or a touch outside only
 * dismisses.
 */
package com.velrivik.smartlib.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.velrivik.smartlib.R

/**
 * Bottom sheet listing the kinds of action that can be added; a tap reports the kind's index.
 */
class SmartActionSelectorDialog(context: Context, private val data: List<String>) :
    Dialog(context, R.style.dialog_NoTitle) {

    private var mOnItemActionListener: OnItemActionListener? = null

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.smart_dialog_action_selector, null)
        setContentView(root)
        setCanceledOnTouchOutside(true)
        window?.setWindowAnimations(R.style.Dialog_Anim_Bottom)
        window?.setGravity(Gravity.BOTTOM)
        // The window's attributes are fetched, widened to full width and wrap-content height, then
        // assigned back so the change takes effect.
        window?.attributes = window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        val actions = root.findViewById<LinearLayout>(R.id.ll_actions)
        // Rows are added in data's order, so the index reported is the entry's index in data.
        data.forEachIndexed { index, name ->
            val item = LayoutInflater.from(context).inflate(R.layout.smart_item_action_selector, actions, false) as TextView
            item.text = name
            item.setOnClickListener {
                // The dialog closes before the listener runs, so the listener may open another
                // screen or dialog.
                dismiss()
                mOnItemActionListener?.onAction(index)
            }
            actions.addView(item)
        }
        root.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    fun setOnItemActionListener(listener: OnItemActionListener) {
        mOnItemActionListener = listener
    }

    interface OnItemActionListener {
        fun onAction(action: Int)
    }
}
