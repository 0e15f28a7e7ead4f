/*
 * Builds the user guide screen as tabs. On start it asks GuideDocVM for the guide categories. When
 * the category LiveData emits, it creates one GuideDocListFragment per category, keyed by that
 * category's id, and binds them to a pager and a tab strip titled with the category names. A null
 * or empty list shows the empty layout instead.
 */
package com.velrivik.userlib.ui.mine.guidedoc

import android.view.View
import com.flyco.tablayout.listener.OnTabSelectListener
import com.flyco.tablayout.setViewPager
import com.velrivik.base.BaseActivity
import com.velrivik.httplib.entity.TSGuideClassifyDTO
import com.velrivik.userlib.R
import com.velrivik.userlib.adapter.ViewPageAdapter
import com.velrivik.userlib.databinding.ActivityGuideDocBinding
import com.velrivik.userlib.vm.GuideDocVM

class GuideDocActivity: BaseActivity<ActivityGuideDocBinding,GuideDocVM>() {
    override fun initViewBinding(): ActivityGuideDocBinding {
        return ActivityGuideDocBinding.inflate(layoutInflater)
    }

    override fun initData() {
        super.initData()
        // The result arrives through guideDocTypeLiveData, which is observed in initLiveData.
        getVm().getGuideDocType()
    }

    override fun initUi() {
        showTitle(getString(R.string.mine_user_guide))
    }

    override fun initLiveData() {
        getVm().guideDocTypeLiveData.observe(this){
            // Null and empty lists both go to the else branch, so either one shows the empty
            // layout.
            if (!it.isNullOrEmpty()){
                getViewBinding().layoutEmpty.root.visibility=View.GONE
                // Fragments and titles are filled in the same order, so tab i labels page i; for
                // example, categories A (id 3) and B (id 5) give pages for ids 3 and 5, titled A
                // and B.
                val fragments = ArrayList<GuideDocListFragment>()
                val titles=ArrayList<String>()
                it.forEach { cla: TSGuideClassifyDTO ->
                    fragments.add(GuideDocListFragment.newInstance(cla.id))
                    titles.add(cla.categoryName)
                }
                // Each emission replaces the adapter and all of its pages.
                getViewBinding().viewPage.adapter=ViewPageAdapter(this,fragments)
                // Swiping is turned off, so pages change only when a tab is tapped.
                getViewBinding().viewPage.isUserInputEnabled=false
                getViewBinding().tabLayout.setViewPager(getViewBinding().viewPage,titles.toTypedArray())
                getViewBinding().tabLayout.setOnTabSelectListener(object :
                    OnTabSelectListener {
                    override fun onTabSelect(position: Int) {

                    }

                    override fun onTabReselect(position: Int) {

                    }
                })
            }else{
                getViewBinding().layoutEmpty.root.visibility=View.VISIBLE
            }
        }
    }


}
