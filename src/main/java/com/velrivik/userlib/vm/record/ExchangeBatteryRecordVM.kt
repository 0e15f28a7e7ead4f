/*
 * Pages through exchange records filtered by searchType, sending each request with pageIndex and
 * the base pageSize, and feeding results into the shared listData, loadDefeat and dataTotal
 * holders.
 */
package com.velrivik.userlib.vm.record

import com.velrivik.base.BaseListViewModel
import com.velrivik.httplib.TSmartExchangeBattery
import com.velrivik.httplib.entity.ExchangeBatteryRecordEntity

//兑换记录ViewModel
class ExchangeBatteryRecordVM : BaseListViewModel<ExchangeBatteryRecordEntity>() {

    /**
     * Defaults to 3; each request reads the current value, so change it before calling
     * loadListData.
     */
    @JvmField var searchType: Int = 3
    fun setSearchType(searchType: Int) { this.searchType = searchType }

    override fun loadListData(pageIndex: Int) {
        // The base step runs before the request is sent.
        super.loadListData(pageIndex)
        TSmartExchangeBattery.getInstance().exchangeBatteryRecord(
            searchType,
            pageIndex,
            pageSize,
            ExchangeBatteryRecordVMLoadListDataCallback(
                listData = listData, loadDefeat = loadDefeat, dataTotal = dataTotal
            )
        )
    }
}
