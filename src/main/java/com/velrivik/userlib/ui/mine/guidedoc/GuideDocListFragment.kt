/*
 * Lists the guide documents of one category. newInstance stores the category id in the arguments,
 * and initData copies it into GuideDocListVM before the first refresh. Tapping a row asks the VM
 * for that document's details. Each non-null detail emission opens GuideDocDetailsActivity with
 * the document's title and body.
 */
package com.velrivik.userlib.ui.mine.guidedoc

import android.content.Intent
import android.os.Bundle
import com.velrivik.base.BaseListFragment
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.httplib.entity.TSGuide
import com.velrivik.userlib.R
import com.velrivik.userlib.adapter.GuideDocListAdapter
import com.velrivik.userlib.vm.GuideDocListVM

class GuideDocListFragment:BaseListFragment<GuideDocListVM, TSGuide>() {

    companion object{
        fun newInstance(categoryId:Long): GuideDocListFragment {
            val bundle= Bundle()
            bundle.putLong("categoryId",categoryId)
            val instance = GuideDocListFragment()
            instance.arguments=bundle
            return instance
        }
    }

    override fun initData() {
        getRootView()?.setBackgroundResource(R.color.colorBg)
        // The id must be set before refreshList so that the first load is filtered by it. getLong
        // returns 0 if the key is missing, and requireArguments throws if there are no arguments
        // at all.
        getVm().categoryId = requireArguments().getLong("categoryId")
        refreshList()
    }

    override fun initListAdapter(): BaseRvAdapter<TSGuide> {
        return GuideDocListAdapter(requireContext())
    }

    override fun xrvListOtherSet() {
        super.xrvListOtherSet()
        // The tapped position is looked up in the adapter, and a null item is ignored.
        getListAdapter().setOnRvItemClickListener { _, position ->
            listAdapter.getItem(position)?.let { data ->
                 getVm().getDocDetail(data.id)
            }
        }
    }

    override fun initVM() {
        super.initVM()
        getVm().guideDocDetailLiveData.observe(this){
            // A detail screen opens only when a non-null document is emitted, so each such
            // emission starts one activity.
            it?.let { doc->
                val intent = Intent(requireContext(), GuideDocDetailsActivity::class.java)
                intent.putExtra("title", doc.documentTitle)
                intent.putExtra("body", doc.documentBody)
                startActivity(intent)
            }
        }
    }

}
