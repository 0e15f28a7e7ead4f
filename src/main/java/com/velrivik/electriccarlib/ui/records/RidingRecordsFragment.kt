/*
 * Lists one month's riding records for a vehicle. newInstance stores the id and Calendar in the
 * arguments, and initData passes them to RidingRecordsVM. The list reloads on every resume, so it
 * refreshes after returning from a detail page. Tapping an entry opens TravelTrajectoryActivity
 * with the record's id under "id", the same key the trajectory page reads.
 */
package com.velrivik.electriccarlib.ui.records

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.velrivik.base.BaseListFragment
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.electriccarlib.adapter.RidingRecordsAdapter
import com.velrivik.electriccarlib.ui.TravelTrajectoryActivity
import com.velrivik.electriccarlib.vm.RidingRecordsVM
import com.velrivik.httplib.entity.RidingRecordEntity
import java.util.Calendar

class RidingRecordsFragment : BaseListFragment<RidingRecordsVM, Any>() {
    companion object {
        fun newInstance(id: String, calendar: Calendar): RidingRecordsFragment {
            val args = Bundle()
            args.putString("id", id)
            // Calendar is Serializable, so the whole instance, with its shifted month, survives in
            // the Bundle.
            args.putSerializable("calendar", calendar)
            val fragment = RidingRecordsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initUi() {
        // Load-more is switched off before the base list setup runs.
        canLoadMore = false
        super.initUi()
    }

    override fun initData() {
        val vin = requireArguments().getString("id") ?: ""
        // If no Calendar was stored, the current time is used.
        val calendar = requireArguments().getSerializable("calendar") as Calendar? ?: Calendar.getInstance()
        vm.init(requireContext(), vin, calendar)
        Log.i("RidingRecordLog", "initData")
    }

    override fun onResume() {
        super.onResume()
        //onResume时刷新一下
        refreshList()
    }

    override fun xrvListOtherSet() {
        super.xrvListOtherSet()
        listAdapter.setOnRvItemClickListener(object : BaseRvAdapter.OnRvItemClickListener {
            override fun onItemClick(view: View, po: Int) {
                val data = listAdapter.getItem(po)
                // Items are typed Any, so taps on anything other than a RidingRecordEntity do
                // nothing.
                if (data is RidingRecordEntity) {
                    startActivity(Intent(requireContext(), TravelTrajectoryActivity::class.java).putExtra("id", data.id))
                }
            }
        })
    }

    override fun initListAdapter(): BaseRvAdapter<Any> {
        return RidingRecordsAdapter(requireContext())
    }
}
