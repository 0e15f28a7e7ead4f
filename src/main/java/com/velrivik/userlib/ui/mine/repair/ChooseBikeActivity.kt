/*
 * Picker screen that lists bikes and returns the tapped one to the caller as an activity result.
 * initUi sets the title and background, xrvListOtherSet wires the item click and the spacing, and
 * initData loads the list through refreshList.
 */
package com.velrivik.userlib.ui.mine.repair

import android.content.Intent
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.base.BaseListActivity
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.utils.DensityUtil
import com.velrivik.httplib.entity.BikeEntity
import com.velrivik.userlib.R
import com.velrivik.userlib.adapter.ChooseBikeAdapter
import com.velrivik.userlib.vm.GetBikeListVM

class ChooseBikeActivity : BaseListActivity<GetBikeListVM, BikeEntity>() {
    override fun initUi() {
        super.initUi()
        setTitle(R.string.mine_choose_repair_bike)
        layoutCenter?.setBackgroundResource(R.color.colorBg)
    }

    override fun initListAdapter(): BaseRvAdapter<BikeEntity> = ChooseBikeAdapter(this)

    override fun xrvListOtherSet() {
        super.xrvListOtherSet()

        listAdapter.setOnRvItemClickListener { view, position ->
            listAdapter?.getItem(position)?.let {
                // Unlike the battery and cabinet pickers, only the bike's mac is returned. It uses
                // the same "sn" key, and no order id is added.
                Intent().run {
                    putExtra("sn", it.mac)
                    setResult(RESULT_OK, this)
                }
                finish()
            }
        }

        // Spacing between items, except above the first one
        xrvListContentContainer?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // getChildAdapterPosition gives the row's position in the adapter, so the first
                // row stays flush with the top of the list.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = DensityUtil.dip2px(this@ChooseBikeActivity, 8f)
                }
            }
        })
    }

    override fun initData() {
        refreshList()
    }
}
