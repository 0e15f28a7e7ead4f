/*
 * Handles a paged alarm-message response for AlarmMessageVM. On success it uses the view model's
 * formatters and lastDate to give each entry a day header and a time of day, then posts the count
 * and list. On failure it flags loadDefeat.
 */
package com.velrivik.messagelib.vm

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.HttpPageUICallback
import com.velrivik.httplib.entity.AlarmMessageEntity
import com.velrivik.httplib.https.action.IHttpAction

class AlarmMessageLoadListCallback(
    private val vm: AlarmMessageVM,
    data: MutableLiveData<List<AlarmMessageEntity>>,
    loadingShow: MutableLiveData<Boolean>,
    dataTotal: MutableLiveData<Int>,
) : HttpPageUICallback<AlarmMessageEntity>(data, loadingShow, dataTotal) {

    override fun onSuccess(action: IHttpAction, totalCount: Int, data: MutableList<AlarmMessageEntity>, moreData: HashMap<String, Any>) {
        super.onSuccess(action, totalCount, data, moreData)
        for (entity in data) {
            val date = vm.newFormat.format(vm.oldFormat.parse(entity.startTime))
            // lastDate lives on the view model and survives between pages, so only the first entry
            // of each new day gets a header; three same-day entries get one header.
            if (date != vm.lastDate) {
                vm.lastDate = date
                entity.setDate(vm.lastDate)
            }
            entity.setTime(vm.timeFormat.format(vm.oldFormat.parse(entity.startTime)))
        }
        vm.dataTotal?.postValue(totalCount)
        vm.listData?.postValue(data)
    }

    override fun onFail(action: IHttpAction, message: String, code: Int) {
        super.onFail(action, message, code)
        vm.loadDefeat?.postValue(true)
    }
}
