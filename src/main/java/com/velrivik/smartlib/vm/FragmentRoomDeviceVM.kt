/*
 * Lists the devices of the current family, optionally narrowed to one room, and passes on mesh
 * online-status changes. `init` stores the room, posts the cached device list and registers this
 * object with AppSigMesh, and `release` unregisters it. `loadListData` fetches the whole list in
 * one request, posts it on success and falls back to the cache on failure.
 */
package com.velrivik.smartlib.vm

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseListViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.AppSigMesh
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.interfaces.ITSmartFamily
import com.velrivik.tsmart.interfaces.MeshOnlineStatusListener
import com.velrivik.tsmart.interfaces.TSmartApi
import com.velrivik.tsmart.mesh.NodeInfo

class FragmentRoomDeviceVM : BaseListViewModel<TBDevice>(), MeshOnlineStatusListener {
    /**
     * Set only by `init`; when null, no room id is passed to the cache or to the server.
     */
    private var mFamilyRoomEntity: FamilyRoomEntity? = null
    val family: FamilyEntity
        get() {
            val family: ITSmartFamily = TSmartApi.TSmartFamily()
            return family.currentFamily
        }

    val onlineMeshStatusChangeLiveData = MutableLiveData<List<NodeInfo>>()

    /**
     * Should run before `loadListData` so the room filter is in place, and should be paired with
     * `release` to stop status callbacks.
     */
    fun init(familyRoomEntity: FamilyRoomEntity?) {
        mFamilyRoomEntity = familyRoomEntity
        loadDeviceListCache()

        AppSigMesh.instance().registerOnlineStatusListener(this)
    }

    /**
     * Reads the cache on the calling thread and posts whatever `getDeviceListCache` returns.
     */
    private fun loadDeviceListCache() {
        val list = TSmartApi.TSmartDevice().getDeviceListCache(
            TSmartApi.TSmartUser().loginUser().userId,
            family.id,
            mFamilyRoomEntity?.id
        )
        listData.postValue(list)
    }

    override fun loadListData(pageIndex: Int) {
        super.loadListData(pageIndex)
        val tSmartDevice = TSmartApi.TSmartDevice()
        // pageIndex is not passed on, and the total is set to the size of the full list returned.
        tSmartDevice?.getFamilyDeviceList_224(
            family.id,
            mFamilyRoomEntity?.id,
            null,
            object :
                HttpUICallback<List<TBDevice>>() {
                override fun onSuccess(iHttpBaseTask: IHttpBaseTask, t: List<TBDevice>) {
                    setTotal(t.size)
                    super.onSuccess(iHttpBaseTask, t)
                    // Posted here because this HttpUICallback was built without listData.
                    listData.postValue(t)
                }

                override fun onFailure(iHttpBaseTask: IHttpBaseTask?, errCode: Int, err: String) {
                    super.onFailure(iHttpBaseTask, errCode, err)
                    // On failure the cached list replaces whatever listData held.
                    loadDeviceListCache()
                }
            })
    }

    fun release() {
        AppSigMesh.instance().unregisterOnlineStatusListener(this)
    }

    override fun onlineMeshStatusChange(status: List<NodeInfo>?) {
        // Null status lists are dropped, so observers only ever get a list.
        if (status != null) {
            onlineMeshStatusChangeLiveData.postValue(status)
        }
    }
}
