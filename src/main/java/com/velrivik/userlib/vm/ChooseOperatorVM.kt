/*
 * Operator picker list that fetches the whole operator list on each load and filters it locally by
 * keyword. pageIndex only reaches the base class.
 */
package com.velrivik.userlib.vm

import com.velrivik.base.BaseListViewModel
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.callback.HttpFormatCallback
import com.velrivik.httplib.entity.OperatorEntity
import com.velrivik.httplib.https.action.IHttpAction

class ChooseOperatorVM : BaseListViewModel<OperatorEntity>() {

    var keyword = ""

    override fun loadListData(pageIndex: Int) {
        super.loadListData(pageIndex)
        TSmartUser.getInstance().getOperatorList(object :
            HttpFormatCallback<List<OperatorEntity>?>() {
            override fun onSuccess(action: IHttpAction?, data: List<OperatorEntity>?) {
                // Case-sensitive substring match, so an empty keyword keeps every entry; null data
                // posts null with a total of 0.
                var list = data?.filter {
                    it.name.contains(keyword)
                }
                total = list?.size ?: 0
                dataTotal.postValue(list?.size ?: 0)
                listData.postValue(list)
            }

            // On failure a null list is posted, while total and dataTotal keep their previous
            // values.
            override fun onFail(action: IHttpAction, message: String?, code: Int) {
                listData.postValue(null)
            }
        })
    }
}
