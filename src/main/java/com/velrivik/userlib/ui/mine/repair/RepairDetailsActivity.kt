/*
 * Shows one repair order's details and lets the user reopen a closed order. `initData` reads the
 * order id from the intent and asks the view model to load it. The `LiveData` observer then fills
 * the text fields, chooses the closed or processing style and builds the picture URLs for the
 * horizontal list. The reactivate button sends the loaded entity to `AskForRepairActivity`, and
 * this screen finishes when that screen returns `RESULT_OK`.
 */
package com.velrivik.userlib.ui.mine.repair

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.DensityUtil
import com.velrivik.userlib.R
import com.velrivik.userlib.adapter.PicAdapter
import com.velrivik.userlib.databinding.ActivityRepairOrderDetailsBinding
import com.velrivik.userlib.vm.RepairDetailsVM

class RepairDetailsActivity :
    BaseActivity<ActivityRepairOrderDetailsBinding, RepairDetailsVM>() {

    /**
     * Created on first use, so the adapter exists before `initUi` attaches it to the list.
     */
    private val picAdapter by lazy { PicAdapter(this) }

    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * the result API requires. Any result other than `RESULT_OK` leaves this screen open.
     */
    private val reactivateLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK){
                this.finish()
            }
        }

    override fun initViewBinding() = ActivityRepairOrderDetailsBinding.inflate(layoutInflater)

    override fun initUi() {
        showTitle(getString(R.string.mine_order_detail))
        viewBinding.rcvPic.adapter = picAdapter
        viewBinding.rcvPic.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        viewBinding.rcvPic.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Adds a 6dp left gap before every picture except the first, so gaps appear only
                // between items.
                if (parent.getChildLayoutPosition(view) != 0) {
                    outRect.left = DensityUtil.dip2px(this@RepairDetailsActivity, 6F)
                }
            }
        })
        viewBinding.btnReactivate.setOnClickListener(this)
    }

    override fun initLiveData() {
        vm.repairOrderDetailLiveData.observe(this) {
            // Only status 2 is shown as closed, with the handling result and the reactivate
            // button. Every other status is shown as processing.
            if (it.status == 2) {
                viewBinding.tvHandleResultTitle.visibility = View.VISIBLE
                viewBinding.tvHandleResultValue.visibility = View.VISIBLE
                viewBinding.tvHandleResultValue.text = it.content
                viewBinding.tvRepairProgressValue.text = getString(R.string.mine_closed)
                viewBinding.tvRepairProgressValue.setTextColor(ContextCompat.getColor(this, R.color.color_text_hint))
                viewBinding.tvRepairProgressValue.setBackgroundResource(R.drawable.shape_for_339da4b2_radius_4)
                viewBinding.btnReactivate.visibility = View.VISIBLE
            } else {
                viewBinding.tvHandleResultTitle.visibility = View.GONE
                viewBinding.tvHandleResultValue.visibility = View.GONE
                viewBinding.tvRepairProgressValue.text = getString(R.string.mine_processing)
                viewBinding.tvRepairProgressValue.setTextColor(ContextCompat.getColor(this, R.color.color_text_red))
                viewBinding.tvRepairProgressValue.setBackgroundResource(R.drawable.shape_for_33ff4d4d_radius_4)
                viewBinding.btnReactivate.visibility = View.GONE
            }
            viewBinding.applyTime.setRightText(it.createTime)
            viewBinding.tvProblemDescriptionValue.text = it.describe
            val productType =
                "mine_repair_product_${it.productType}"
            // The resource name is built from the raw code: productType 3 looks up
            // `mine_repair_product_3`. `getIdentifier` returns 0 when no such string exists. In
            // that case the row is not updated and keeps whatever text it had before.
            val productResId = resources.getIdentifier(productType, "string", packageName)
            if (productResId != 0 && productResId != -1) {
                viewBinding.productType.setRightText(getString(productResId))
            }
            val faultType =
                "mine_repair_type_${it.faultType}"
            // Uses the same lookup as the product type: faultType 5 looks up `mine_repair_type_5`.
            val faultResId = resources.getIdentifier(faultType, "string", packageName)
            if (faultResId != 0 && faultResId != -1) {
                viewBinding.abnormalType.setRightText(getString(faultResId))
            }
            viewBinding.deviceMac.setRightText(it.mac)

            // Stays empty when `img` is null, so the adapter then receives an empty list.
            var picList: List<String> = ArrayList()
            val img = it.img
            if (img != null) {
                val list = img.split(",")
                // Skip leading empty entries
                var flag = false
                // Every empty entry is dropped. For example,
                // ",,a,,b" gives [a, b].
                picList = list.filter {
                    if (flag) {
                        it.isNotEmpty()
                    } else if (it.isNotEmpty()) {
                        flag = true
                        true
                    } else {
                        false
                    }
                }
            }
            val fullList = ArrayList<String>()
            // Each stored name is joined directly to the domain with no separator added. With
            // `imgDomain` "d/" and names [a, b], the adapter gets [d/a, d/b].
            picList.forEach { pic ->
                fullList.add(it.imgDomain + pic)
            }
            picAdapter.updateList(fullList)
        }
    }

    override fun initData() {
        super.initData()
        // A missing extra gives -1, and that value is still passed to the view model.
        val id = intent.getLongExtra("id", -1)
        vm.getOrderDetails(id)
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.btn_reactivate -> {
                // Does nothing until the details have loaded. The entity is wrapped as a
                // `Parcelable` under "entity" inside a bundle stored under the extra "bundle".
                vm.repairOrderDetailLiveData.value?.let {
                    val intent = Intent(this, AskForRepairActivity::class.java)
                    intent.putExtra("bundle", android.os.Bundle().apply { putParcelable("entity", it) })
                    reactivateLauncher.launch(intent)
                }
            }
        }
    }
}
