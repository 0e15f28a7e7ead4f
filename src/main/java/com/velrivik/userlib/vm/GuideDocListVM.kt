/*
 * Loads pages of guide documents for one category and fetches the detail of a single guide. Each
 * request gets a callback that is given the LiveData to fill, so results reach the screen without
 * further code here.
 */
package com.velrivik.userlib.vm

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseListViewModel
import com.velrivik.base.HttpPageUICallback
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartOther
import com.velrivik.httplib.entity.TSGuide

class GuideDocListVM : BaseListViewModel<TSGuide>() {

    val guideDocDetailLiveData = MutableLiveData<TSGuide>()
    var categoryId: Long = -1


    override fun loadListData(pageIndex: Int) {
        super.loadListData(pageIndex)
        // categoryId goes into every page request, so it must be set before the first load.
        TSmartOther.getInstance().guideList(
            categoryId,
            pageIndex,
            pageSize,
            object : HttpPageUICallback<TSGuide>(listData, loadDefeat,dataTotal) {})
    }

    fun getDocDetail(id:String){
        showLoading(true)
        TSmartOther.getInstance()
            .guideDetail(id,object :
                HttpUICallback<TSGuide>(guideDocDetailLiveData, loadingShow){})
    }

}
