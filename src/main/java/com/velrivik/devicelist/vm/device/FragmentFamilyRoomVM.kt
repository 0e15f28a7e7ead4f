/*
 * Loads the current family's rooms through the cloud, passing listData to the callback so results
 * land in the base list.
 */
package com.velrivik.devicelist.vm.device

import com.velrivik.base.BaseListViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.interfaces.TSmartApi

class FragmentFamilyRoomVM : BaseListViewModel<FamilyRoomEntity>() {
    /**
     * The current family is read on each access, so every load uses whichever family is current at
     * that moment.
     */
    val family: FamilyEntity get() {
        return TSmartApi.TSmartFamily().currentFamily
    }
    override fun loadListData(pageIndex: Int) {
        super.loadListData(pageIndex)
        TSmartApi.TSmartFamily()?.getFamilyRoomList(family.id, object : HttpUICallback<List<FamilyRoomEntity?>?>(listData) {})
    }
}
