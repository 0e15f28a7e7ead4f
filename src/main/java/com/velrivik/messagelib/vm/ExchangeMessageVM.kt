/*
 * Backs an exchange-message list that posts an empty list for every page it is asked to load,
 * without sending a request.
 */
package com.velrivik.messagelib.vm

import com.velrivik.base.BaseListViewModel
import com.velrivik.httplib.entity.AlarmMessageEntity

class ExchangeMessageVM : BaseListViewModel<AlarmMessageEntity>() {
    override fun loadListData(page: Int) {
        super.loadListData(page)
        getListData().postValue(listOf())
    }
}
