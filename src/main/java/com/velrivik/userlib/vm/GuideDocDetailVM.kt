/*
 * Fetches one guide document by id. It turns on the loading flag, then hands
 * guideDocDetailLiveData and that flag to an HttpUICallback for guideDetail.
 */
package com.velrivik.userlib.vm

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartOther
import com.velrivik.httplib.entity.TSGuide

class GuideDocDetailVM : BaseViewModel() {
    val guideDocDetailLiveData = MutableLiveData<TSGuide>()
    fun getDocDetail(id: String) {
        showLoading(true)
        TSmartOther.getInstance().guideDetail(id, object :
            HttpUICallback<TSGuide>(guideDocDetailLiveData, getLoadingShow()) {})
    }
}
