/*
 * Shows a bottom-anchored dialog whose seek bar picks an integer between entity.min and
 * entity.max. The constructor inflates the content, styles the window, shows the dialog itself,
 * and then shrinks the window height to its content. The SeekBar only works on a 0-based range, so
 * values are shifted by entity.min going in and coming out. The label follows every progress
 * change, but entity.value is written only when a drag ends. Confirm hands control to
 * entity.rightClick, which can read entity.value from the shared entity.
 */
package com.velrivik.commondialoglib.dialog.seek

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.velrivik.commondialoglib.R
import com.velrivik.commondialoglib.data.SeekDialogData

/**
 * @desc 底部滚动选择框
 */
class BottomSeekDialog : Dialog {
    private lateinit var seekbar: SeekBar
    var entity: SeekDialogData

    /**
     * Content is set before the window is styled and before show(), so the view exists when the
     * window first lays out.
     */
    constructor(context: Context, entity: SeekDialogData) : super(context, R.style.dialog_NoTitle) {
        this.entity = entity
        initDialogView()

        window?.let {
            it.setWindowAnimations(R.style.Dialog_Anim_Bottom)        // 添加动画
            it.setGravity(Gravity.BOTTOM)   // 让dialog显示在底部
            it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            it.setDimAmount(0.8f)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        }

        // Building the dialog also displays it, so callers should not call show() again.
        show()

        // After showing, the height is reset from MATCH_PARENT to WRAP_CONTENT so the sheet sits
        // at the bottom only as tall as its content; assigning attributes back applies the change
        // to the live window.
        window!!.attributes.let { params ->
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.attributes = params  //重新加载属性
        }
    }

    private fun initDialogView() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_seekbar, null)
        this.setContentView(view)
        this.setCancelable(entity.cancelable)
        this.setCanceledOnTouchOutside(entity.canceledOnTouchOutside)
        initView(view)
    }

    private fun initView(v: View) {
        val tvCancel: View = v.findViewById(R.id.tv_cancel)
        val tvConfirm: View = v.findViewById(R.id.tv_confirm)
        val tvTitle: TextView = v.findViewById(R.id.tv_title)
        val ivIcon: ImageView = v.findViewById(R.id.iv_icon)
        val tvValue: TextView = v.findViewById(R.id.tv_value)
        seekbar = v.findViewById(R.id.seekbar)

        // -1 is the marker for no icon, and the image view is then removed from layout.
        if (entity.iconRes != -1) {
            ivIcon.visibility = View.VISIBLE
            ivIcon.setImageResource(entity.iconRes)
        } else {
            ivIcon.visibility = View.GONE
        }
        tvTitle.text = entity.title
        // When unit is non-null it is appended straight after the number, for example value 5 with
        // unit "%" shows "5%".
        tvValue.text = entity.value.toString() + if (entity.unit != null) entity.unit else ""
        // SeekBar progress starts at 0, so the range is shifted: min 10, max 50 and value 30 give
        // max 40 and progress 20.
        seekbar.max = entity.max - entity.min
        seekbar.progress = entity.value - entity.min
        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Shifts back to the real value: progress 20 plus min 10 gives 30.
                var  num = entity.min + progress
                tvValue.text = num.toString() + if (entity.unit != null) entity.unit else ""
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (seekBar != null) {
                    // Only the end of a touch drag stores the value, so progress changes that do
                    // not come from a drag leave entity.value unchanged.
                    entity.value = entity.min + seekBar.progress
                }
            }
        })
        tvCancel.setOnClickListener {
            dismiss()
        }
        // Confirm does not dismiss the dialog here; the given listener decides what happens.
        tvConfirm.setOnClickListener(entity.rightClick)
    }
}
