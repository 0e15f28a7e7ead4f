/*
 * Pages through set-meal orders by pageIndex and the base pageSize, with results flowing into the
 * shared listData, loadDefeat and dataTotal holders.
 */
package com.velrivik.userlib.vm.record

import com.velrivik.base.BaseListViewModel
import com.velrivik.httplib.TSmartExchangeBattery
import com.velrivik.httplib.entity.SetMealOrderEntity

class SetMealOrderListVM : BaseListViewModel<SetMealOrderEntity>() {

    override fun loadListData(pageIndex: Int) {
        // The base step runs before the request goes out.
        super.loadListData(pageIndex)
        TSmartExchangeBattery.getInstance().setMealOrderList(
            pageIndex,
            pageSize,
            SetMealOrderListVMLoadListDataCallback(
                listData = listData, loadDefeat = loadDefeat, dataTotal = dataTotal
            )
        )
    }
}
