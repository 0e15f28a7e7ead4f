/*
 * Shows station search results. A sticky SearchEvent fills SearchStationVM's text and coordinates
 * and calls searchStation, and stationListLiveData drives either the StationAdapter list or the
 * empty tip. Registration with EventBus lasts from onCreate to onDestroy, and sticky delivery
 * hands over an event posted earlier. Tapping a row opens StationDetailsActivity.
 */
package com.velrivik.exchangebatterylib.ui.search

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.velrivik.base.BaseFragment
import com.velrivik.commondialoglib.dialog.navigation.ChooseNavigationAppDialog
import com.velrivik.exchangebatterylib.R
import com.velrivik.exchangebatterylib.adapter.StationAdapter
import com.velrivik.exchangebatterylib.databinding.FragmentSearchBinding
import com.velrivik.exchangebatterylib.event.SearchEvent
import com.velrivik.exchangebatterylib.vm.SearchStationVM

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SearchStationFragment : BaseFragment<FragmentSearchBinding, SearchStationVM>() {

    override fun initViewBinding(): FragmentSearchBinding {
        return FragmentSearchBinding.inflate(layoutInflater)
    }

    override fun initData() {

    }

    /**
     * Created lazily on first use, which needs requireContext to succeed; it is first used in
     * initUi.
     */
    val listAdapter by lazy { StationAdapter(requireContext()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * All three fields are assigned before searchStation runs, so the search uses the new text and
     * position together.
     */
    @Subscribe(sticky = true)
    fun search(event: SearchEvent) {
        Log.i("SearchLog", "SearchStationFragment ${event.searchText} ${event.latitude} ${event.longitude}")

        vm.searchText = event.searchText
        vm.latitude = event.latitude
        vm.longitude = event.longitude
        vm.searchStation()
    }


    override fun initListener() {
    }

    override fun initUi() {
        viewBinding.rcvSearchResult.adapter = listAdapter

        viewBinding.rcvSearchResult.layoutManager = LinearLayoutManager(requireContext())
        // Nothing happens if getItem gives null for the position. Otherwise the station's id and
        // distance are sent to the details screen as extras.
        listAdapter.setOnRvItemClickListener { view, position ->
            listAdapter.getItem(position)?.let {
                val intent = Intent(requireContext(), StationDetailsActivity::class.java)
                intent.putExtra("id", it.id)
                intent.putExtra("distance", it.distance)
                startActivity(intent)

            }
        }
        listAdapter.setOnRvViewInItemClickListener({ view, position ->
            listAdapter.getItem(position)?.let {
                ChooseNavigationAppDialog(
                    requireContext(),
                    it.latitude,
                    it.longitude,
                    it.stationName
                )

            }
        }, R.id.btn_navigation)

    }

    override fun initLiveData() {
        vm.stationListLiveData.observe(this, Observer {
            // Null is handled the same as an empty list.
            if (it.isNullOrEmpty()) {
                viewBinding.emptyTips.visibility = View.VISIBLE
                viewBinding.rcvSearchResult.visibility = View.GONE
                // The no-location message is used only when there is no search text and neither
                // coordinate is known; any other empty result shows the no-result message.
                if (vm.searchText.isEmpty() && vm.latitude == null && vm.longitude == null) {
                    viewBinding.emptyTips.setText(R.string.map_search_no_location)
                } else {
                    viewBinding.emptyTips.setText(R.string.map_search_no_result)
                }

            } else {
                viewBinding.emptyTips.visibility = View.GONE
                viewBinding.rcvSearchResult.visibility = View.VISIBLE
                // Distance is shown when at least one coordinate is set. The list is capped at 20
                // entries, so 50 results display 20.
                listAdapter.showDistance((vm.latitude != null) || (vm.longitude != null))
                listAdapter.updateList(it.take(20))

            }
        })

    }
}
