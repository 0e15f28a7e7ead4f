/*
 * Pages through repair orders for the list screen, each page requested by index and the inherited
 * pageSize.
 */
package com.velrivik.userlib.vm

import com.velrivik.base.BaseListViewModel
import com.velrivik.base.HttpPageUICallback
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.entity.RepairOrderEntity

/**
 * 维修列表ViewModel
 */
class RepairOrderListVM : BaseListViewModel<RepairOrderEntity>() {
    /**
     * Sent with every page request, so set it before loading starts.
     */
    var type = 1 //存储维修订单页面的类型

    override fun loadListData(pageIndex: Int) {
        super.loadListData(pageIndex)
        TSmartUser.instance.getRepairOrderList(
            type, pageIndex, pageSize,
            object : HttpPageUICallback<RepairOrderEntity>(listData, loadDefeat, dataTotal) {}
        )
    }

}
