/*
 * Lists the selectable languages in a single page with no load-more. Tapping an entry stores its
 * value in TSmartLanguage and applies it to the app through modifyAppLanguage. It then closes the
 * open activities through ActivityManager and starts the home screen through RouterRuler.
 */
package com.velrivik.userlib.ui.mine.language

import com.velrivik.base.BaseListActivity
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.utils.ActivityManager
import com.velrivik.base.utils.RouterRuler
import com.velrivik.httplib.TSmartLanguage
import com.velrivik.userlib.R
import com.velrivik.userlib.adapter.LanguageSettingAdapter
import com.velrivik.userlib.entity.LanguageEntity
import com.velrivik.userlib.vm.LanguageSettingVM

class LanguageSettingActivity:BaseListActivity<LanguageSettingVM,LanguageEntity>() {

    override fun initData() {
        setTitle(R.string.user_language_setting)
        refreshList()
    }

    override fun initUi() {
        // This is called before super.initUi, so the base list setup already has load-more off.
        setCanLoadMore(false)
        super.initUi()
        layoutCenter?.setBackgroundResource(R.color.colorBg)
    }

    override fun initListAdapter(): BaseRvAdapter<LanguageEntity> {
        return LanguageSettingAdapter(this)
    }

    override fun xrvListOtherSet() {
        super.xrvListOtherSet()
        getListAdapter().setOnRvItemClickListener { _, position ->
            listAdapter?.getItem(position)?.let {
                // The language value is set before modifyAppLanguage, which is then handed this
                // activity.
                TSmartLanguage.getInstance().language=it.value
                TSmartLanguage.getInstance().modifyAppLanguage(this)
                //关闭所有activity
                ActivityManager.getManager().closeAllActivity()
                // This activity is still used as the context here, after closeAllActivity has been
                // called.
                RouterRuler.getInstance().startHomeActivity(this)
            }
        }
    }
}
