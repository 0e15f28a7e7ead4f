/*
 * Shows a device's consumables as pages in a ViewPager with a row of dot indicators, and lets the
 * user reset the one on screen or open a shop page. initData passes the device id to the view
 * model, asks it for the list and wires the listeners. The list observer fills mList with a copy
 * of the last item in front and a copy of the first item at the end, so paging wraps around.
 * mPosition holds the selected index in that padded list and is shared by the page listener, the
 * list observer and the reset button.
 */
package com.velrivik.roomba.device.ui.more

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.velrivik.base.BaseActivity
import com.velrivik.base.CommonWebPageActivity
import com.velrivik.base.constant.Constant
import com.velrivik.base.utils.DensityUtil
import com.velrivik.roomba.device.R
import com.velrivik.roomba.device.adapter.ConsumablePagerAdapter
import com.velrivik.roomba.device.viewModel.ConsumableTimingActivityViewModel
import com.velrivik.tsmart.cloud.entity.MaterialEntity
import kotlinx.android.synthetic.main.roomba_activity_consumable_timing.*

class ConsumableTimingActivity : BaseActivity<androidx.viewbinding.ViewBinding, ConsumableTimingActivityViewModel>() {

    private var mDeviceId: String? = null
    private val mList = ArrayList<MaterialEntity>()
    private var mAdapter: ConsumablePagerAdapter? = null
    // Starts at 1, the first real item, because index 0 is the padded copy of the last item.
    private var mPosition = 1

    override fun getCenterLayoutId(): Int {
        return R.layout.roomba_activity_consumable_timing
    }

    override fun initData() {
        mDeviceId = intent.extras!!.getString("deviceId")
        vm.init(mDeviceId)
        vm.getConsumableList()
        initListener()
    }

    override fun initUi() {
        mTitleBar.setTitleText(getString(R.string.roomba_consumable_timing))

        mAdapter = ConsumablePagerAdapter(supportFragmentManager, mList)
        vp_consumable.adapter = mAdapter
    }

    override fun initLiveData() {
    }

    fun initListener() {
        btn_reset.setOnClickListener(this)
        btn_buy_now.setOnClickListener(this)

        vp_consumable.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Jump from the duplicated edge pages back to the real ones for endless scrolling
                    if (mPosition == 0) {
                        // With three real items the padded list has five pages: settling on page 0
                        // jumps to page 3 and settling on page 4 jumps to page 1, and false skips
                        // the animation so the jump is not seen.
                        vp_consumable.setCurrentItem(mList.size - 2, false);
                    } else if (mPosition == mList.size - 1) {
                        vp_consumable.setCurrentItem(1, false);
                    }
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                var positionOffset = positionOffset
                var position = position
                // Freezes the offset while leaving page 0 or the last real page, so the indicator
                // does not slide past either end of the dot row.
                if (position == 0 || position == mList.size - 2) {
                    positionOffset = 0f
                }
                // Maps the padded index to a dot index: with five pages, page 0 gives dot 2, page
                // 4 gives dot 0 and page 2 gives dot 1.
                position =
                    if (position == 0) mList.size - 3 else if (position == mList.size - 1) 0 else position - 1
                val params = indicator.layoutParams as ConstraintLayout.LayoutParams
                // Steps by 18dp plus the indicator's width per dot, in line with the 18dp gaps set
                // in addIndicator; for example, dot 1 half scrolled puts the indicator 1.5 steps
                // from the left.
                val leftMargin =
                    (DensityUtil.dip2px(this@ConsumableTimingActivity, 18f) + indicator.width) * (position + positionOffset)
                params.leftMargin = leftMargin.toInt()
                indicator.layoutParams = params
            }

            override fun onPageSelected(position: Int) {
                mPosition = position
            }
        })
        // Uses mAdapter without a null check, so initUi must have created the adapter before this
        // observer first fires.
        vm.consumableListValue().observe(this, Observer{
            mList.clear()
            // Pads only a non-empty list, because it[it.size - 1] has no element otherwise.
            if (it.isNotEmpty()) {
                mList.add(it[it.size - 1])
                mList.addAll(it)
                mList.add(it[0])
            }
            mAdapter!!.notifyDataSetChanged(mList)
            // Moves the pager back to mPosition after each refresh, so it lands on a real item and
            // not on a padded copy.
            vp_consumable.setCurrentItem(mPosition, false)
            // Counts dots from the unpadded list, so an empty list hides the indicator.
            addIndicator(it.size)
        })

        vm.resetValue().observe(this, Observer{
            playToast(getString(R.string.roomba_consumable_reset_success))
            // Matches by itemIndex, so both the real entry and its padded copy are updated when
            // the reset item is the first or the last one.
            for (i in 0 until mList.size) {
                if (it.itemIndex == mList[i].itemIndex) {
                    mList[i].useTime = 0
                    mList[i].residualLifttime = 100
                }

            }
            mAdapter!!.notifyDataSetChanged()
        })

        vm.buyAddressValue().observe(this, Observer{
            startActivity(Intent(this, CommonWebPageActivity::class.java).apply {
                putExtra(Constant.KEY_FOR_WEB_PAGE_URL, it)
            })
        })
    }

    // Rebuilds all the dots on each call; the first has no left margin and every later one has
    // 18dp.
    private fun addIndicator(num: Int) {
        if (num > 0) {
            indicator.visibility = View.VISIBLE
            indicator_point!!.removeAllViews()
            for (i in 0 until num) {
                val imageView = ImageView(this)
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                if (i == 0) {
                    layoutParams.leftMargin = 0
                } else {
                    layoutParams.leftMargin = DensityUtil.dip2px(this, 18f)
                }
                imageView.layoutParams = layoutParams
                imageView.setImageResource(R.drawable.bg_asd1)
                indicator_point!!.addView(imageView)
            }
        } else {
            indicator.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.btn_reset) {
            // Indexes the padded list, so the item sent is the page on screen.
            vm.materialReset(mList[mPosition])
        } else if (v.id == R.id.btn_buy_now) {
            // Opens a fixed address, while the buyAddressValue observer opens an address supplied
            // by the view model.
            startActivity(Intent(this, CommonWebPageActivity::class.java).apply {
                putExtra(Constant.KEY_FOR_WEB_PAGE_URL, "http://www.shop.example")
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        vm.release()
    }
}
