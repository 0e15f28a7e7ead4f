/*
 * Lists battery models and the packages for the selected model so the user can pick one to buy.
 * onResume shows the user's area and loads models. The model observer fills the horizontal
 * specification list, selects the first model and loads its packages. The package observer fills a
 * three-column grid, selects the first package and shows its price. The two tabs switch vm.type
 * and reload the models, and the buy button opens the detail screen with the selected package id.
 */
package com.velrivik.exchangebatterylib.ui.setmeal

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.entity.TabEntity
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.velrivik.base.BaseFragment
import com.velrivik.base.utils.BaseUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.exchangebatterylib.R
import com.velrivik.exchangebatterylib.adapter.BuySetMealAdapter
import com.velrivik.exchangebatterylib.adapter.SpecificationAdapter
import com.velrivik.exchangebatterylib.databinding.FragmentSetmealTypeBinding
import com.velrivik.exchangebatterylib.vm.setmeal.BuySetMealVM
import com.velrivik.httplib.TSmartUser
import me.jessyan.autosize.utils.ScreenUtils

class SetMealListFragment: BaseFragment<FragmentSetmealTypeBinding, BuySetMealVM>() {

    /**
     * Both adapters are created lazily on first use in initUi, because requireContext needs the
     * fragment to be attached.
     */
    private val specificationAdapter by lazy { SpecificationAdapter(requireContext()) }
    private val setMealAdapter by lazy { BuySetMealAdapter(requireContext()) }

    override fun initViewBinding(): FragmentSetmealTypeBinding {
        return FragmentSetmealTypeBinding.inflate(layoutInflater)
    }

    override fun onResume() {
        super.onResume()
        // If there is no user or no area, the location texts are left unchanged, but the models
        // still reload.
        TSmartUser.instance.tsUser?.area?.let { area ->
            // Most specific non-blank level: district, then city, then province
            val loc = when{
                // For example, a blank district and city "X" give "X". If district and city are
                // both blank, the province is used, or an empty string if it is null.
                area.district.isNullOrBlank().not() -> area.district
                area.city.isNullOrBlank().not() -> area.city
                else -> area.province.orEmpty()
            }
            viewBinding.tvLocationTips.text = String.format(getString(R.string.setmeal_location_tips),loc)
            viewBinding.tvLocation.text = loc
        }
        // Models reload on every resume, which includes coming back from the place screen opened
        // by tv_location.
        vm.getBatteryModel()
    }

    override fun initUi() {
        viewBinding.layoutEmpty.root.setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.white))
        val mTabEntities: ArrayList<CustomTabEntity> = arrayListOf(TabEntity(getString(R.string.setmeal_exchange_package)), TabEntity(getString(R.string.setmeal_times_package)))
        viewBinding.tabLayout.setTabData(mTabEntities)
        viewBinding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tab position 1 maps to type 2, and any other position maps to type 1.
                vm.type = if (position == 1) 2 else 1
                vm.getBatteryModel()
            }
            override fun onTabReselect(position: Int) {
            }
        })
        viewBinding.rcvSpecification.adapter = specificationAdapter
        viewBinding.rcvSpecification.layoutManager = LinearLayoutManager(requireContext(),RecyclerView.HORIZONTAL,false)

        viewBinding.rcvSetMeal.adapter = setMealAdapter
        viewBinding.rcvSetMeal.layoutManager = GridLayoutManager(requireContext(),3)


        // Selecting a model highlights it and loads its packages. The package observer then resets
        // the package selection to the first entry.
        specificationAdapter.setOnRvItemClickListener { _, i ->
            val item = specificationAdapter.getItem(i)
            if (item == null) return@setOnRvItemClickListener
            specificationAdapter.setSelectedId(item.id)
            vm.getSetMealList(item.id)
        }

        setMealAdapter.setOnRvItemClickListener { _, i ->
            val item = setMealAdapter.getItem(i)?:return@setOnRvItemClickListener
            setMealAdapter.selectedId = item.id
            viewBinding.tvPriceValue.text =
                BaseUtil.amountFormat(requireContext(), item.price).toString()
        }
        // The grid's minimum height is set to the full screen height taken from the screen size
        // array.
        viewBinding.rcvSetMeal.minimumHeight = ScreenUtils.getScreenSize(requireContext())[1]


    }

    override fun initData() {

    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.tv_location -> {
                RouterRuler.instance.startUsingPlaceActivity(requireContext())
            }
            R.id.btn_go_buy_it -> {
                // Passes whatever selectedId holds at click time. It is set by package taps and by
                // the package observer.
                RouterRuler.instance.startSetMealDetailActivity(requireContext(),setMealAdapter.selectedId)
            }
            else -> {}
        }
    }

    override fun initListener() {
        viewBinding.tvLocation.setOnClickListener(this)
        viewBinding.btnGoBuyIt.setOnClickListener(this)
    }

    override fun initLiveData() {
        vm.batteryModelLiveData.observe(this) {
            // With no models, the model list is cleared and the price and grid are hidden. No
            // package request is made, so the grid keeps its old items while hidden.
            if (it.isNullOrEmpty()){
                viewBinding.layoutPrice.visibility = View.GONE
                specificationAdapter.updateList(arrayListOf())
                viewBinding.rcvSetMeal.visibility = View.GONE
                viewBinding.layoutEmpty.root.visibility = View.VISIBLE
            }else{
                viewBinding.rcvSetMeal.visibility = View.VISIBLE
                viewBinding.layoutEmpty.root.visibility = View.GONE
                specificationAdapter.updateList(it)
                // The first model is preselected and its packages are requested. This happens
                // after each model load, including after a tab switch.
                specificationAdapter.setSelectedId(it[0].id)
                vm.getSetMealList(it[0].id)
            }

        }


        vm.setMealLiveData.observe(this) {

            // A null list is ignored and leaves the current views as they are.
            if (it == null){
                return@observe
            }
            if (it.isEmpty()){
                viewBinding.layoutPrice.visibility = View.GONE
                viewBinding.rcvSetMeal.visibility = View.GONE
                viewBinding.layoutEmpty.root.visibility = View.VISIBLE
                return@observe
            }else{
                viewBinding.rcvSetMeal.visibility = View.VISIBLE
                viewBinding.layoutEmpty.root.visibility = View.GONE
            }

            // The price row is shown only when there is at least one package.
            viewBinding.layoutPrice.visibility = View.VISIBLE
            setMealAdapter.updateList(it)
            // The first package becomes the selection and its price is shown. If that first entry
            // is null, the previous selection and price remain.
            it[0]?.let { setMealEntity ->
                setMealAdapter.selectedId = setMealEntity.id
                viewBinding.tvPriceValue.text =
                    BaseUtil.amountFormat(requireContext(), setMealEntity.price).toString()
            }

        }

    }

}
