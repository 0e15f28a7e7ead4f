/*
 * Loads the devices that can join a group in the current family, as the list data of the shared
 * list view model. Each page load asks the device service for them and hands listData to the
 * callback.
 */
package com.velrivik.devicelist.vm.group

import com.velrivik.base.BaseListViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.interfaces.TSmartApi

class AddGroupActivityVM : BaseListViewModel<TBDevice>() {

    /**
     * Read afresh on each access. The !! throws NullPointerException when TSmartFamily() returns
     * null.
     */
    val family: FamilyEntity
        get() {
            val family = TSmartApi.TSmartFamily()!!
            return family.currentFamily
        }

    override fun loadListData(pageIndex: Int) {
        super.loadListData(pageIndex)
        TSmartApi.TSmartDevice()?.also {
            it.groupAbleDeviceList(family.id, null, null,object : HttpUICallback<List<TBDevice>>(listData) {
                override fun onSuccess(iHttpBaseTask: IHttpBaseTask, t: List<TBDevice>) {
                    super.onSuccess(iHttpBaseTask, t)
                }
            })
        }
    }
}
