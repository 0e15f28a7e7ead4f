/*
 * Shows a bottom-anchored dialog in which a wheel picker selects one entry from entity.options.
 * The window setup and its timing match the seek dialog: the content is built, the window is
 * styled, the dialog shows itself, and then the height becomes wrap-content. Each wheel selection
 * writes its index back into entity.selectedOption, so the entity always holds the current choice.
 * Confirm passes control to entity.rightClick, which can read that index.
 */
package com.velrivik.commondialoglib.dialog.select

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.velrivik.commoncustomviewlib.wheel.WheelPicker
import com.velrivik.commondialoglib.R
import com.velrivik.commondialoglib.data.SelectDialogData

class BottomWheelDialog : Dialog {
    private lateinit var wheelPicker:WheelPicker
    var entity: SelectDialogData

    /**
     * Constructing the dialog shows it immediately.
     */
    constructor(context: Context, entity: SelectDialogData) : super(context, R.style.dialog_NoTitle) {
        this.entity = entity
        init()

        window?.let {
            it.setWindowAnimations(R.style.Dialog_Anim_Bottom)        // 添加动画
            it.setGravity(Gravity.BOTTOM)   // 让dialog显示在底部
            it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            it.setDimAmount(0.8f)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        }

        show()

        // The height is switched to WRAP_CONTENT only after show(), and assigning attributes back
        // applies it to the live window.
        window!!.attributes.let { params ->
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.attributes = params  //重新加载属性
        }
    }

    private fun init() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_wheel_option, null)
        this.setContentView(view)
        this.setCancelable(entity.cancelable)
        this.setCanceledOnTouchOutside(entity.canceledOnTouchOutside)
        initView(view)
    }

    private fun initView(v: View) {
        val tvCancel: View = v.findViewById(R.id.tv_cancel)
        val tvConfirm: View = v.findViewById(R.id.tv_confirm)
        val tvTitle: TextView = v.findViewById(R.id.tv_title)
        wheelPicker = v.findViewById(R.id.wheel_picker)

        tvTitle.text = entity.title
        // Data is loaded before the position is set, so the initial index refers to the new list.
        wheelPicker.data = entity.options
        wheelPicker.selectedItemPosition = entity.selectedOption

        // Only the index is kept; the item value and the picker are ignored.
        wheelPicker.setOnItemSelectedListener { picker, data, position ->
            entity.selectedOption = position
        }

        tvCancel.setOnClickListener {
            dismiss()
        }
        // Confirm leaves dismissal to the provided listener.
        tvConfirm.setOnClickListener(entity.rightClick)
    }
}
