/*
 * Loads the current family's groups into the list and switches a whole group on or off through the
 * cloud. Passing listData to the list callback makes the results land in the base list. The switch
 * request posts a one-entry map from group id to the state observers should show.
 */
package com.velrivik.devicelist.vm.device

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseListViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.cloud.entity.TBGroup
import com.velrivik.tsmart.interfaces.TSmartApi

class FragmentFamilyGroupVM : BaseListViewModel<TBGroup?>() {
    val groupShortcutOnoffLiveData : MutableLiveData<Map<String,Boolean>> = MutableLiveData()

    override fun loadListData(pageIndex: Int) {
        super.loadListData(pageIndex)
        TSmartApi.TSmartGroup().groupList(TSmartApi.TSmartFamily().getCurrentFamily().id, object : HttpUICallback<List<TBGroup>>(listData){})
    }

    fun groupShortcutOnoff(group: TBGroup, onOff: Boolean){
        showLoading(true)
        TSmartApi.TSmartGroup().groupShortcutOnoff(group.id,onOff, object : HttpUICallback<JsonObject>() {
            override fun onSuccess(iHttpBaseTask: IHttpBaseTask, t: JsonObject) {
                super.onSuccess(iHttpBaseTask, t)
                var map= HashMap<String, Boolean>()
                map[group.id] = onOff
                groupShortcutOnoffLiveData.postValue(map)
            }

            override fun onFailure(iHttpBaseTask: IHttpBaseTask?, code: Int, s: String) {
                super.onFailure(iHttpBaseTask, code, s)
                var map= HashMap<String, Boolean>()
                // On failure the opposite of the requested state is posted; for example, trying to
                // turn group g1 on and failing posts {g1: false}, so observers can reset the
                // switch.
                map[group.id] = !onOff
                groupShortcutOnoffLiveData.postValue(map)
            }
        })
    }
}
