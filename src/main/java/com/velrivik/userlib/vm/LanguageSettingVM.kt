/*
 * Serves a fixed local list of three language choices through the paged list flow, with no network
 * request.
 */
package com.velrivik.userlib.vm

import androidx.lifecycle.MutableLiveData
import com.velrivik.base.BaseListViewModel
import com.velrivik.httplib.entity.Languages
import com.velrivik.userlib.R
import com.velrivik.userlib.entity.LanguageEntity
import java.util.Locale

class LanguageSettingVM : BaseListViewModel<LanguageEntity>() {

    val option = listOf(
        LanguageEntity(R.string.user_language_system, Languages.SYSTEM),
        LanguageEntity(R.string.user_language_chinese, Languages.CHINESE),
        LanguageEntity(R.string.user_language_english, Languages.ENGLISH)
    )

    val changeLanguageLiveData = MutableLiveData<Locale>()

    override fun loadListData(pageIndex: Int) {
        super.loadListData(pageIndex)
        // pageIndex is ignored, so every page gets the same three entries, and total and dataTotal
        // both equal option.size, which is 3.
        total = option.size
        dataTotal.postValue(total)
        listData.postValue(option)
    }
}
