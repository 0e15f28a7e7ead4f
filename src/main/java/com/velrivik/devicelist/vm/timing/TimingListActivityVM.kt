/*
 * Loads a device's scheduled tasks and submits task edits through the device API, posting each
 * result to LiveData. `init` must run first, because it resolves the device from its id and sets
 * demo mode. `loadListData` then either posts null or requests the list, sorting it by id before
 * it reaches `listData`. `deviceTaskEdit` shows loading and sends the edit result to
 * `deviceTaskEditLiveData`; in demo mode it does nothing.
 */
package com.velrivik.devicelist.vm.timing

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseListViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.cloud.entity.TaskEntity
import com.velrivik.tsmart.interfaces.TSmartApi

/**
 * <p>
 *     描述: 定时列表
 * </p>
 */
class TimingListActivityVM : BaseListViewModel<TaskEntity>()  {

    /**
     * Stays null until `init` runs, or when the lookup finds no device; in either case
     * `loadListData` posts null and makes no request.
     */
    private var tbDevice: TBDevice? = null
    private var isDemo = false

    val deviceTaskEditLiveData = MutableLiveData<JsonObject>()

    fun init(deviceId: String, demo: Boolean) {
        this.tbDevice = TSmartApi.TSmartDevice()?.getDeviceByDeviceId(deviceId)
        this.isDemo = demo
    }

    override fun loadListData(pageIndex: Int) {
        super.loadListData(pageIndex)
        if (isDemo) {
            listData.postValue(null)
            return
        }

        if (tbDevice != null) {
            TSmartApi.TSmartDevice()?.deviceTaskList(tbDevice?.deviceId,
                object : HttpUICallback<List<TaskEntity>>(listData){
                    override fun onSuccess(iHttpBaseTask: IHttpBaseTask, t: List<TaskEntity>) {
                       // Orders the tasks by ascending id before the base callback receives them.
                       super.onSuccess(iHttpBaseTask, t.sortedBy { it.id })
                    }
                })
        } else {
            listData.postValue(null)
        }
    }

    /**
     * 编辑任务
     */
    fun deviceTaskEdit(task: TaskEntity) {
        if (isDemo) return
        showLoading(true)
        TSmartApi.TSmartDevice()?.deviceTaskEdit(task.id, task.cron, task.command, task.enable,
            object : HttpUICallback<JsonObject>(deviceTaskEditLiveData){})
    }

}
