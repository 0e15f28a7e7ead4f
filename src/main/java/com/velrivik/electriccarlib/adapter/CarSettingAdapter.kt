/*
 * Binds setting rows onto ItemSettingOption views, choosing the right-hand content from each
 * entity's type. Type 1 shows a switch, type 2 shows the value plus a unit, type 3 shows the label
 * of the matching option, and any other type shows a fixed string resource. The switch is made
 * non-clickable, so rows only display state. Each row's top margin is taken from the entity.
 */
package com.velrivik.electriccarlib.adapter

import android.content.Context
import android.view.ViewGroup
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.commoncustomviewlib.itemsettingoption.ItemSettingOption
import com.velrivik.electriccarlib.R
import com.velrivik.electriccarlib.entity.SettingAttributeEntity

class CarSettingAdapter(context: Context) : BaseRvAdapter<SettingAttributeEntity>(context) {

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_car_setting
    }

    override fun convert(h: BaseRvHolder?, entity: SettingAttributeEntity?, position: Int) {
        entity?.let { data ->
            val view = h?.getView<ItemSettingOption>(R.id.item)!!
            view.setLeftText(context.getString(data.nameRes))
            view.setRightSwitchClickAble(false)
            when (data.type) {
                1 -> {
                    // The value is parsed through its string form, so 1 or "1" checks the switch,
                    // while non-numeric text throws NumberFormatException.
                    view.setRightType(2).setRightChecked(data.value?.toString()?.toInt() == 1)
                }
                2 -> {
                    // A unit of 0 means no unit resource. Example: value 25 with a unit string of
                    // km shows "25km", and a null value shows "0km".
                    val unit = if (data.unit == 0) "" else context.getString(data.unit)
                    view.setRightType(0)
                        .setRightText("${if (data.value == null) "0" else data.value}${unit}")
                }
                3 -> {
                    var valueText = ""
                    val unit = if (data.unit == 0) "" else context.getString(data.unit)
                    view.setRightType(0)
                    // With no current value, the first option's value is used. Example: value 2
                    // with options valued 1 and 2 shows the second option's label.
                    val value = if (data.value == null) data.options?.get(0)?.value else data.value?.toString()?.toInt()
                    // first option whose value matches the current value
                    val checkValue = data.options?.firstOrNull { value != null && it.value == value }
                    checkValue?.let {
                        valueText = context.getString(it.nameRes)+unit
                    }
                    // If no option matches, the right text is left empty.
                    view.setRightText(valueText)
                }
                else -> {
                    view.setRightType(0)
                    // A rightText of -1 means no right-hand text is shown.
                    if (data.rightText != -1) {
                        view.setRightText(context.getString(data.rightText))
                    } else {
                        view.setRightText("")
                    }
                }
            }
            (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin = data.marginTop
        }
    }
}
