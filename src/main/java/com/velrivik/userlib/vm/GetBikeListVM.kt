/*
 * Loads the bike list into the listData and dataTotal LiveData inherited from BaseListViewModel.
 * It uses a callback whose overrides fill them by hand, since no LiveData is bound to it.
 */
package com.velrivik.userlib.vm

import com.velrivik.base.BaseListViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartDevice
import com.velrivik.httplib.entity.BikeEntity
import com.velrivik.httplib.https.action.IHttpAction

class GetBikeListVM : BaseListViewModel<BikeEntity>() {
    /**
     * pageIndex goes only to super, and the request takes no page, so each call fetches the whole
     * list.
     */
    override fun loadListData(pageIndex: Int) {
        super.loadListData(pageIndex)
        TSmartDevice.getInstance().getMyBikeList(object :
            HttpUICallback<List<BikeEntity>>(loadingShow = getLoadingShow()) {
            override fun onSuccess(action: IHttpAction?, data: List<BikeEntity>?) {
                super.onSuccess(action, data)
                // A null body leaves dataTotal and listData untouched; otherwise dataTotal gets
                // the list size.
                data?.let {
                    //设置数据总数,刷新适配器
                    dataTotal.postValue(it.size)
                    listData.postValue(it)
                }
            }

            override fun onFail(action: IHttpAction, message: String?, code: Int) {
                super.onFail(action, message, code)
                // Failure sets loadDefeat to true, and the success path here never resets it.
                loadDefeat.postValue(true)
            }
        })
    }
}
