/*
 * Shows one consumable's name, use time and remaining life. newInstance stores a MaterialEntity in
 * the arguments under "material", and initData reads it back and passes it to refresh. refresh can
 * be called again later with a newer entity to redraw the same views.
 */
package com.velrivik.roomba.device.ui.more.fragment

import android.os.Bundle
import android.os.Parcelable
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velrivik.base.BaseFragment
import com.velrivik.base.view.ArcProgressView
import com.velrivik.roomba.device.R
import com.velrivik.roomba.device.viewModel.ConsumableFragmentViewModel
import com.velrivik.tsmart.cloud.entity.MaterialEntity

class ConsumableFragment : BaseFragment<androidx.viewbinding.ViewBinding, ConsumableFragmentViewModel>() {

    override fun getLayoutId() = R.layout.roomba_fragment_consumable

    override fun initUi() {
    }

    override fun initData() {
        // The arguments must hold a MaterialEntity under "material", as newInstance puts it there.
        val material = arguments!!.getParcelable<Parcelable>("material") as MaterialEntity
        refresh(material)
    }

    override fun initLiveData() {
    }

    fun refresh(entity: MaterialEntity) {
        // Because refresh uses requireView, it works only once the fragment's view exists.
        requireView().findViewById<TextView>(R.id.text_title).text = entity.name
        // useTime fills the format placeholder in the roomba_consumable_time string.
        requireView().findViewById<TextView>(R.id.text_consumable_time).text =
            String.format(getString(R.string.roomba_consumable_time), entity.useTime)
        // The arc's progress is taken directly from residualLifttime.
        requireView().findViewById<ArcProgressView>(R.id.arc_timing)
            .setProgress(entity.residualLifttime)
    }

    override fun initListener() {
    }

    companion object {
        fun newInstance(entity: MaterialEntity): Fragment {
            val fragment = ConsumableFragment()
            val bundle = Bundle()
            bundle.putParcelable("material", entity)
            fragment.arguments = bundle
            return fragment
        }
    }
}
