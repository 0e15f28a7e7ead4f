/*
 * Pages through pay-to-exchange orders, requesting each page by pageIndex and the base pageSize
 * and routing results into the shared list, failure and total holders.
 */
package com.velrivik.userlib.vm.record

import com.velrivik.base.BaseListViewModel
import com.velrivik.httplib.TSmartExchangeBattery
import com.velrivik.httplib.entity.PayToExchangeOrderEntity

class PayToExchangeOrderVM : BaseListViewModel<PayToExchangeOrderEntity>() {

    override fun loadListData(pageIndex: Int) {
        // The base step runs before the request goes out.
        super.loadListData(pageIndex)
        TSmartExchangeBattery.getInstance().payToExchangeOrderList(
            pageIndex,
            pageSize,
            PayToExchangeOrderVMLoadListDataCallback(
                listData = listData, loadDefeat = loadDefeat, dataTotal = dataTotal
            )
        )
    }
}
