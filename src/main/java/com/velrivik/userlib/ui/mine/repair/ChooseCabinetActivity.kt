/*
 * Picker screen that lists exchange records and returns one cabinet number from the chosen record
 * to the caller. When a record has no return number, the borrow cabinet is returned at once.
 * Otherwise a ChooseCabinetTypeDialog asks whether the borrow or the return cabinet is meant, and
 * its callback sets the result. In every path the caller gets the number under "sn" and the record
 * id under "orderId", and then the screen finishes. initData loads the list through refreshList.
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
import com.velrivik.userlib.dialog.ChooseCabinetTypeDialog
import com.velrivik.userlib.vm.GetExchangeRecordVM

class ChooseCabinetActivity : BaseListActivity<GetExchangeRecordVM, ExchangeBatteryRecordEntity>() {
    override fun initUi() {
        super.initUi()

        setTitle(R.string.mine_choose_repair_cabinet)
        layoutCenter?.setBackgroundResource(R.color.colorBg)
    }

    /**
     * The false flag is the only difference from the adapter that ChooseBatteryActivity sets up.
     */
    override fun initListAdapter(): BaseRvAdapter<ExchangeBatteryRecordEntity> = ChooseOrderForDeviceAdapter(this, false)

    override fun xrvListOtherSet() {
        super.xrvListOtherSet()

        listAdapter.setOnRvItemClickListener { view, position ->
            listAdapter?.getItem(position)?.let {
                // Null and empty returnNo are handled the same way, so such records skip the
                // dialog and return the borrow cabinet.
                if (it.returnNo.isNullOrEmpty()) {
                    Intent().run {
                        putExtra("sn", it.borrowNo)
                        putExtra("orderId", it.id)
                        setResult(RESULT_OK, this)
                    }
                    finish()
                } else {
                    // Order has both a borrow and a return cabinet: let the user pick one
                    dialogUtil.showDialog(
                        ChooseCabinetTypeDialog(
                            this,
                            object : ChooseCabinetTypeDialog.ResultListener {
                                // Here finish is only called inside this callback, so until
                                // onResult runs, the screen stays open and no result is set.
                                override fun onResult(isBorrow: Boolean) {
                                    if (isBorrow) {
                                        Intent().run {
                                            putExtra("sn", it.borrowNo)
                                            putExtra("orderId", it.id)
                                            setResult(RESULT_OK, this)
                                        }
                                        finish()
                                    } else {
                                        // Here it still refers to the tapped record captured by
                                        // the outer let, so returnNo and id are read from that
                                        // record.
                                        Intent().run {
                                            putExtra("sn", it.returnNo)
                                            putExtra("orderId", it.id)
                                            setResult(RESULT_OK, this)
                                        }
                                        finish()

                                    }
                                }
                            }
                        )
                    )
                }
            }
        }

        // Spacing between items, except above the first one
        xrvListContentContainer?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // The offset is set in pixels, after 8dp is converted for this activity's screen
                // density.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = DensityUtil.dip2px(this@ChooseCabinetActivity, 8f)
                }
            }
        })
    }

    override fun initData() {
        refreshList()
    }
}
