/*
 * Lists the repair orders of one type inside a tab of `RepairOrderActivity`. The type comes from
 * the arguments set by `newInstance`. The list reloads whenever the fragment resumes, and tapping
 * an item opens its details.
 */
package com.velrivik.userlib.ui.mine.repair

import android.content.Intent
import android.os.Bundle
import com.velrivik.base.BaseListFragment
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.httplib.entity.RepairOrderEntity
import com.velrivik.userlib.R
import com.velrivik.userlib.adapter.RepairOrderListAdapter
import com.velrivik.userlib.vm.RepairOrderListVM

class RepairOrderListFragment :
    BaseListFragment<RepairOrderListVM, RepairOrderEntity>() {

    companion object {
        fun newInstance(type: Int): RepairOrderListFragment {
            val bundle = Bundle()
            // `initData` reads this back under the key "type" and hands it to the view model
            // before the first load.
            bundle.putInt("type", type)
            val fragment = RepairOrderListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData() {
        rootView?.setBackgroundResource(R.color.colorBg)
        // Falls back to type 1 when the argument is absent.
        vm.type = requireArguments().getInt("type", 1)
        refreshList()
    }

    override fun initVM() {
        super.initVM()
    }

    override fun onResume() {
        super.onResume()
        // Reloading here picks up changes made on screens opened from this list, such as a
        // reactivated or newly submitted order, when the user comes back.
        refreshList()
    }

    override fun initListAdapter(): BaseRvAdapter<RepairOrderEntity> {
        return RepairOrderListAdapter(requireContext())
    }

    override fun xrvListOtherSet() {
        super.xrvListOtherSet()
        listAdapter.setOnRvItemClickListener { _, position ->
            listAdapter.getItem(position)?.let {
                val intent = Intent(requireContext(), RepairDetailsActivity::class.java)
                // `RepairDetailsActivity` reads this as a long under "id", with -1 as its default.
                intent.putExtra("id", it.id)
                startActivity(intent)
            }
        }
    }

}
