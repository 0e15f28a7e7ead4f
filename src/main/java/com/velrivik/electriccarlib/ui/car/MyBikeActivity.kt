/*
 * Shows the user's electric bikes in a list screen where they can add a bike, make one the
 * default, or unbind or stop sharing one. Button taps inside each row call the view model, and
 * initData observes its LiveData results. Setting a default posts a CarEvent and closes the
 * screen. An unbind shows a toast and reloads the list. The list also reloads on every resume, so
 * returning from the add screen shows fresh data.
 */
package com.velrivik.electriccarlib.ui.car

import android.content.Intent
import android.view.View

import androidx.core.content.ContextCompat

import com.velrivik.base.BaseListActivity
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.commondialoglib.data.DialogCommonBottomData
import com.velrivik.commondialoglib.dialog.tips.CommonBottomDialog
import com.velrivik.electriccarlib.R
import com.velrivik.electriccarlib.adapter.MyCarAdapter
import com.velrivik.electriccarlib.event.CarEvent
import com.velrivik.electriccarlib.event.EventConstants
import com.velrivik.electriccarlib.vm.MyCarVM
import com.velrivik.httplib.entity.BikeEntity

import org.greenrobot.eventbus.EventBus

/**
 * @Description:我的电动车界面
 *
 */
class MyBikeActivity : BaseListActivity<MyCarVM, BikeEntity>() {

    override fun initUi() {
        super.initUi()
        setTitle(R.string.mine_my_car)
        rlTitleBar?.setBackgroundResource(R.color.transparency)
        viewTop?.setBackgroundResource(R.color.transparency)
        layoutCenter?.setBackgroundResource(R.color.transparency)
        btnAdd?.setText(R.string.car_add_car)
        emptyTips?.setText(R.string.car_no_car)
        setRight2Image(R.drawable.mine_addmotorbike_icon)
        btnAdd?.visibility = View.VISIBLE
        // The title-bar right icon and the add button both go through onClickView, which opens
        // AddNewBikeActivity.
        tvRight2?.setOnClickListener(this)
        btnAdd?.setOnClickListener(this)
    }

    override fun xrvListOtherSet() {
        super.xrvListOtherSet()
        // An empty list gets a plain white background, and a non-empty one gets the device_bg
        // drawable.
        xrvListContentContainer?.setDataEmptyChangeListener { empty ->
            if (empty) {
                layoutBase?.setBackgroundResource(R.color.white)
            } else {
                layoutBase?.setBackgroundResource(R.drawable.device_bg)
            }
        }

        // Row clicks are delivered only for the btn_default and btn_del ids passed after the
        // lambda, and a null item from getItem drops the click.
        listAdapter.setOnRvViewInItemClickListener({ view, i ->
            listAdapter.getItem(i)?.let { item ->
                when (view.id) {
                    R.id.btn_default -> {
                        vm.setDefault(item.bikeId.toString())
                    }
                    R.id.btn_del -> {
                        val data = DialogCommonBottomData()
                        // A share value of 1 picks the sharing wording for both title and action
                        // text, and any other value picks the unbind wording.
                        data.title = if (item.share == 1) getString(R.string.car_exist_share_tips) else getString(R.string.car_unbind_tips)
                        data.contentText2 = if (item.share == 1) getString(R.string.car_exist_share) else getString(R.string.car_unbind_car);
                        // The dialog is dismissed first, then unbind receives the id and the row's
                        // share flag.
                        data.contentClick2 = {
                            dialogUtil.dismissDialog()
                            vm.unbind(item.bikeId.toString(), item.share)
                        }
                        data.contentColor2 = ContextCompat.getColor(this, R.color.color_text_red)
                        dialogUtil.showDialog(CommonBottomDialog(this, data))
                    }
                }
            }
        }, R.id.btn_default, R.id.btn_del)
    }


    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.tv_right2, R.id.btn_add -> {
                startActivity(Intent(this, AddNewBikeActivity::class.java))
            }
        }
    }

    override fun initData() {
        vm.setDefaultLiveData.observe(this) {
            it?.let {
                // The event is posted before finish() so listeners learn of the new default as
                // this screen closes.
                EventBus.getDefault().post(CarEvent(EventConstants.EVENT_DEFAULT_CHANGE))
                finish()
            }
        }

        vm.unbindResultLiveData.observe(this) {
            it?.let {
                // A result of 1 shows the unshare toast, and any other non-null result shows the
                // unbind toast.
                if (it == 1) {
                    playToast(R.string.car_unshare_success)
                } else {
                    playToast(R.string.car_unbind_success)
                }
                refreshList()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        refreshList()
    }

    override fun initListAdapter(): BaseRvAdapter<BikeEntity> {
        return MyCarAdapter(this)
    }

}
