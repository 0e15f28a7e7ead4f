/*
 * Picker screen that lists battery exchange records and returns the chosen one to the caller as an
 * activity result. The adapter is built with true, while ChooseCabinetActivity builds the same
 * adapter class with false. A tap puts the record's battery number and id into the result and
 * closes the screen; initData loads the list through refreshList.
 */
package com.velrivik.userlib.ui.mine.repair

import android.content.Intent
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.base.BaseListActivity
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.utils.DensityUtil
import com.velrivik.httplib.entity.ExchangeBatteryRecordEntity
import com.velrivik.userlib.R
import com.velrivik.userlib.adapter.ChooseOrderForDeviceAdapter
import com.velrivik.userlib.vm.GetExchangeRecordVM

class ChooseBatteryActivity : BaseListActivity<GetExchangeRecordVM, ExchangeBatteryRecordEntity>() {
    override fun initUi() {
        super.initUi()

        setTitle(R.string.mine_choose_repair_battery)
        layoutCenter?.setBackgroundResource(R.color.colorBg)
    }

    override fun initListAdapter(): BaseRvAdapter<ExchangeBatteryRecordEntity> = ChooseOrderForDeviceAdapter(this, true)

    override fun xrvListOtherSet() {
        super.xrvListOtherSet()

        listAdapter.setOnRvItemClickListener { view, position ->
            listAdapter?.getItem(position)?.let {
                // The caller gets the battery number under "sn" and the record id under "orderId".
                // If getItem returns null, no result is set and the screen stays open.
                Intent().run {
                    putExtra("sn", it.batteryNo)
                    putExtra("orderId", it.id)
                    setResult(RESULT_OK, this)
                }
                finish()
            }
        }

        // Spacing between items, except above the first one
        xrvListContentContainer?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Position 0 gets no extra offset. Position 1 and every later row get 8dp above
                // them, converted to pixels.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = DensityUtil.dip2px(this@ChooseBatteryActivity, 8f)
                }
            }
        })
    }

    override fun initData() {
        refreshList()
    }
}
