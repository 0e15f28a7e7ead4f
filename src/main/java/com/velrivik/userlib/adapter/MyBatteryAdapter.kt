/*
 * Lists battery entities in item_my_battery rows; the base adapter takes the layout from
 * getLayoutViewId and calls convert to fill each row.
 */
package com.velrivik.userlib.adapter

import android.content.Context
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.commoncustomviewlib.itemsettingoption.ItemSettingOption
import com.velrivik.httplib.entity.BatteryEntity
import com.velrivik.userlib.R

class MyBatteryAdapter(context: Context) : BaseRvAdapter<BatteryEntity>(context) {

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_my_battery
    }

    override fun convert(h: BaseRvHolder?, entity: BatteryEntity?, position: Int) {
        // A null entity sets nothing; otherwise the battery number and begin time fill the
        // right-hand text of two setting rows.
        entity?.run {
            h?.getView<TextView>(R.id.tv_model)?.text = this.modelName
            h?.getView<ItemSettingOption>(R.id.item_sn)?.rightText = this.batteryNo
            h?.getView<ItemSettingOption>(R.id.item_time)?.rightText = this.beginTime
        }
    }
}
