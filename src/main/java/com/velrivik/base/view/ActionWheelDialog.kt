/*
 * Shows a bottom-anchored, full-width dialog with a wheel picker for choosing one of a
 * DataPointEntity's enum entries. show() selects the entry that matches the stored value and fills
 * the wheel with the entry names plus the unit. The wheel listener tracks the chosen index in
 * mPosition. Confirming writes that entry's value into dataValue and passes the entity to the
 * listener. Dismissing clears the held entity, so a later confirm does nothing.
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
import com.velrivik.base.view.wheel.WheelPicker
import com.velrivik.tsmart.cloud.entity.DataPointEntity

/**
 * 模式类型控件
 */
class ActionWheelDialog(context: Context, var listener: OnItemSelectedListener? = null) :
    Dialog(context, R.style.dialog_NoTitle), View.OnClickListener {
    private lateinit var dialogView: View
    /**
     * This is an index into entity.dataPointEnums. The wheel list is built in the same order, so
     * the indexes line up.
     */
    private var mPosition = 0
    private var mDataPointEntity: DataPointEntity? = null

    init {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_action_wheel, null)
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
        // Only the index is kept, and confirm looks up the enum entry by that index.
        findViewById<WheelPicker>(R.id.wp_data).setOnItemSelectedListener { _: WheelPicker?, _: Any?, position: Int ->
            mPosition = position
        }
        setOnDismissListener { mDataPointEntity = null }
    }

    /**
     * 展示控件
     */
    fun show(entity: DataPointEntity) {
        super.show()
        mDataPointEntity = entity
        // The last enum matching the stored value wins, and a null value selects the first enum's
        // entry. If nothing matches, the first entry is selected.
        mPosition = 0
        for ((index, item) in entity.dataPointEnums.withIndex()) {
            if (item.entryValue == (entity.dataValue ?: entity.dataPointEnums[0].entryValue)) mPosition =
                index
        }
        val list: ArrayList<String> = ArrayList()
        findViewById<TextView>(R.id.tv_title).text =
            entity.pointAttribute ?: entity.pointName
        for (item in entity.dataPointEnums) {
            // The unit is separated from the name by two spaces, or left out when it is empty.
            val entryValue = if (TextUtils.isEmpty(entity.unit)) "" else ("  " + entity.unit)
            val string = item.entryName + entryValue
            // Labels longer than 20 characters are cut to exactly 20. For example, a 25-character
            // name with the unit "  ℃" (3 characters) keeps 17 - 3 = 14 name characters, then adds
            // "..." and the unit.
            if (string.length > 20) list.add(
                item.entryName!!.substring(
                    0,
                    17 - entryValue.length
                ) + "..." + entryValue
            )
            else list.add(string)
        }
        findViewById<WheelPicker>(R.id.wp_data).data = list
        findViewById<WheelPicker>(R.id.wp_data).selectedItemPosition = mPosition
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> dismiss()
            R.id.tv_confirm -> {
                mDataPointEntity?.let {
                    // This writes the entry's value, not its displayed label, so truncation in
                    // show() never reaches the stored data.
                    it.dataValue = it.dataPointEnums[mPosition].entryValue
                    listener?.onCallback(it)
                }
                dismiss()
            }
        }
    }

    interface OnItemSelectedListener {
        fun onCallback(entity: DataPointEntity)
    }
}
