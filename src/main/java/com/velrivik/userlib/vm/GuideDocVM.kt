/*
 * Requests the user's list of guide document categories after turning loading on, handing the
 * callback guideDocTypeLiveData for the result and loadingShow.
 */
package com.velrivik.userlib.vm

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartOther
import com.velrivik.httplib.entity.TSGuideClassifyDTO

class GuideDocVM : BaseViewModel() {

    val guideDocTypeLiveData = MutableLiveData<List<TSGuideClassifyDTO>>()

    fun getGuideDocType() {
        showLoading(true)
        TSmartOther.getInstance()
            .guideMyUserHelp(
                object : HttpUICallback<List<TSGuideClassifyDTO>>(
                    guideDocTypeLiveData,
                    loadingShow
                ) {})
    }


}
