/*
 * Pages through battery exchange records, requesting pageSize items at pageIndex.
 * HttpPageUICallback is given the inherited listData, loadDefeat and dataTotal.
 */
package com.velrivik.userlib.vm

import com.velrivik.base.BaseListViewModel
import com.velrivik.base.HttpPageUICallback
import com.velrivik.httplib.TSmartExchangeBattery
import com.velrivik.httplib.entity.ExchangeBatteryRecordEntity

class GetExchangeRecordVM : BaseListViewModel<ExchangeBatteryRecordEntity>() {
    override fun loadListData(pageIndex: Int) {
        super.loadListData(pageIndex)
        // No loading flag is passed here, only the three list LiveData and null as the first
        // argument.
        TSmartExchangeBattery.getInstance()
            .exchangeBatteryRecord(
                null, pageIndex, pageSize, object :
                    HttpPageUICallback<ExchangeBatteryRecordEntity>(
                        listData, loadDefeat, dataTotal
                    ) {})
    }
}
