/*
 * Shows a bottom-anchored, full-width dialog with a seek bar for choosing a numeric value of a
 * DataPointEntity between its min and max in whole steps. show() copies the entity's range and
 * current value into fields and positions the bar. Each bar movement maps the bar index back to a
 * value through min and step, then redraws a floating label over the thumb. Confirming writes the
 * chosen value into the entity's dataValue and hands the entity to the listener. Dismissing clears
 * the held entity, so show() must run again before a confirm has any effect.
 */
package com.velrivik.base.view

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView

import com.velrivik.base.R
import com.velrivik.tsmart.cloud.entity.DataPointEntity

/**
 * 滑动条类型控件
 */
class ActionProgressDialog(context: Context, var listener: OnItemProgressListener? = null) :
    Dialog(context, R.style.dialog_NoTitle), View.OnClickListener {
    private lateinit var dialogView: View
    private var mDataPointEntity: DataPointEntity? = null
    private var max = 0f
    private var min = 0f
    private var step = 0
    /**
     * This is the seek bar index, not the value itself: value = mProgress * step + min.
     */
    private var mProgress = 0f

    init {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_action_progress, null)
        setContentView(dialogView)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window?.setWindowAnimations(R.style.Dialog_Anim_Bottom)
        window?.setGravity(Gravity.BOTTOM)
        val attributes: WindowManager.LayoutParams? = window?.attributes
        attributes?.let {
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            it.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        window?.attributes = attributes
        initUI()
    }

    private fun initUI() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                mProgress = progress.toFloat()
                setTextUI(mProgress * step + min)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Clearing the entity here makes a later confirm do nothing until show() runs again, and
        // drops the unit from the label.
        setOnDismissListener { mDataPointEntity = null }
    }

    /**
     * 展示控件
     */
    fun show(entity: DataPointEntity) {
        super.show()
        mDataPointEntity = entity
        val maxValue = entity.maxValue!!
        val minValue = entity.minValue!!
        max = maxValue
        min = minValue
        step = (entity.step ?: "1").toInt()
        findViewById<TextView>(R.id.tv_title).text =
            entity.pointAttribute ?: entity.pointName
        // Bar positions count steps, not raw units: min 16, max 30 and step 2 give a bar max of
        // (30 - 16) / 2 = 7.
        findViewById<SeekBar>(R.id.seekBar).max = ((max - min) / step).toInt()
        val value =
            if (TextUtils.isEmpty(mDataPointEntity!!.dataValue)) minValue else mDataPointEntity!!.dataValue!!.toFloat()
        // With that range, a stored value of 20 gives index (20 - 16) / 2 = 2. A non-numeric
        // dataValue throws in toFloat().
        mProgress = (value - min) / step
        findViewById<SeekBar>(R.id.seekBar).progress = mProgress.toInt()
        setTextUI(value)
    }

    /**
     * 设置seek_text显示位置
     */
    private fun setTextUI(progress: Float) {
        // The work is posted so it runs after layout, when the bar width is known. Each step spans
        // the track width minus the thumb width, divided by the bar's max. The label is then
        // shifted back by half its own width so it is centered on the thumb.
        findViewById<SeekBar>(R.id.seekBar).post {
            val x =
                (findViewById<SeekBar>(R.id.seekBar).width.toFloat() - findViewById<SeekBar>(R.id.seekBar).thumb.intrinsicWidth) / findViewById<SeekBar>(
                    R.id.seekBar
                ).max
            findViewById<TextView>(R.id.seek_text).x =
                findViewById<SeekBar>(R.id.seekBar).left.toFloat() + findViewById<SeekBar>(R.id.seekBar).thumb.intrinsicWidth / 2 + x * (progress - min) / step - findViewById<TextView>(
                    R.id.seek_text
                ).width / 2.0f
            // dataType picks the numeric conversion, so the integer types print without a
            // fractional part while other types keep the float form, such as 22 versus 22.0.
            findViewById<TextView>(R.id.seek_text).text = when (mDataPointEntity?.dataType) {
                1, 3, 4 -> progress.toInt()
                5 -> progress.toLong()
                7 -> progress.toInt().toByte()
                2 -> progress.toInt().toShort()
                else -> progress
            }.toString() + (mDataPointEntity?.unit ?: "")
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> dismiss()
            R.id.tv_confirm -> {
                mDataPointEntity?.let {
                    // Type 6 is stored as a float string and every other type as an integer
                    // string: index 3, step 2 and min 16 give "22.0" versus "22".
                    it.dataValue = if (it.dataType == 6) {
                        (mProgress.toFloat() * (it.step ?: "1").toFloat() + min).toString()
                    } else {
                        (mProgress * (it.step ?: "1").toInt() + min).toInt().toString()
                    }
                    listener?.onCallback(it)
                }
                dismiss()
            }
        }
    }

    interface OnItemProgressListener {
        fun onCallback(entity: DataPointEntity)
    }
}
