/*
 * Shows the details of each meal package the user owns: its type, the batteries it can borrow, the
 * uses it has left, its expiry and its name. Rows are labelled through
 * ItemSettingOption.setRightText. Every value is derived from packageType, times, availableTimes
 * and activeFlag.
 */
package com.velrivik.exchangebatterylib.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.commoncustomviewlib.itemsettingoption.ItemSettingOption
import com.velrivik.exchangebatterylib.R
import com.velrivik.httplib.entity.AvailableSetMealEntity

class MySetMealAdapter(context: Context) :BaseRvAdapter<AvailableSetMealEntity>(context){
    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_my_set_meal_list
    }

    override fun convert(h: BaseRvHolder?, entity: AvailableSetMealEntity?, position: Int) {
        entity?: return

        // packageType 1 is labelled as an exchange package; every other value as a times package.
        h?.getView<ItemSettingOption>(R.id.item_type)?.let {
            it.setRightText(if (entity.packageType == 1) context.getString(R.string.setmeal_exchange_package)
                            else context.getString(R.string.setmeal_times_package))
        }
        // The borrowable battery count appears only for packageType 1; for example powerNum 2
        // shows "2" followed by setmeal_piece.
        h?.getView<ItemSettingOption>(R.id.item_batteries_can_be_borrowed)?.let {
            if (entity.packageType == 1) {
                it.visibility = View.VISIBLE
                it.setRightText("${entity.powerNum}${context.getString(R.string.setmeal_piece)}")
            } else {
                it.visibility = View.GONE
            }
        }
        h?.getView<ItemSettingOption>(R.id.item_remaining_times)?.let {
            // The choice is made on times, but the text comes from availableTimes; for example,
            // times 10 with availableTimes 4 shows "4" plus the setmeal_times label.
            it.setRightText(if (entity.times == 0) context.getString(R.string.setmeal_no_limit) else "${entity.availableTimes}${context.getString(R.string.setmeal_times)}")
        }
        h?.getView<TextView>(R.id.tv_overtime)?.let {
            // activeFlag 1 shows endTime after the label; any other value shows the not-active
            // text in its place.
            it.text = if (entity.activeFlag == 1) "${context.getString(R.string.setmeal_overtime)}:${entity.endTime}" else "${context.getString(R.string.setmeal_overtime)}:${context.getString(R.string.setmeal_not_active)}"
        }

        h?.getView<TextView>(R.id.tv_name)?.let {
            it.text = entity.packageName
        }
    }
}
