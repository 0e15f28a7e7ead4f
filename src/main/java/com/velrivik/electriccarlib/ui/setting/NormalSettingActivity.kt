/*
 * Shows the bike's configurable settings as a list and turns each tap into a control command.
 * initUi wires the adapter and the click handling, then asks the view model for the setting list.
 * When the list arrives through settingOptionLiveData, it fills the adapter and its values are
 * overwritten from the bike's latest point data. A tap branches on the item type to a direct
 * toggle, a slider dialog, a wheel picker or a confirmation dialog. Each path sends one byte
 * attribute, keyed by the item id, to bikeEntity.deviceId.
 */
package com.velrivik.electriccarlib.ui.setting

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrivik.commondialoglib.data.DialogCommonData
import com.velrivik.commondialoglib.data.SeekDialogData
import com.velrivik.commondialoglib.data.SelectDialogData
import com.velrivik.commondialoglib.dialog.seek.BottomSeekDialog
import com.velrivik.commondialoglib.dialog.select.BottomWheelDialog
import com.velrivik.commondialoglib.dialog.tips.CommonTipDialog
import com.velrivik.electriccarlib.R
import com.velrivik.electriccarlib.adapter.CarSettingAdapter
import com.velrivik.electriccarlib.databinding.ActivitySettingBinding
import com.velrivik.electriccarlib.ui.BaseBikeControlActivity
import com.velrivik.electriccarlib.vm.NormalSettingVM
import com.velrivik.lib.itv.TSAttribute

class NormalSettingActivity : BaseBikeControlActivity<ActivitySettingBinding, NormalSettingVM>() {
    /**
     * Created on first use in initUi, before any data exists; this same instance holds the list
     * that updateUiByAttributes later walks.
     */
    private val settingAdapter by lazy { CarSettingAdapter(this) }

    override fun initViewBinding(): ActivitySettingBinding {
        return ActivitySettingBinding.inflate(layoutInflater)
    }

    override fun initUi() {
        showTitle(getString(R.string.car_car_setting))
        viewBinding.rcvSetting.adapter = settingAdapter
        viewBinding.rcvSetting.layoutManager = LinearLayoutManager(this)
        //Item点击事件
        settingAdapter.setOnRvItemClickListener { view, position ->
            val item = settingAdapter.getItem(position)
            if (item != null) {
                when (item.type) {
                    1 -> {
                        // Treats a missing value as 0 and turns off only a stored 1: null or 0
                        // gives 1, 1 gives 0, and any other number such as 2 also gives 1. A value
                        // that does not parse as an integer throws here.
                        val check = (if (item.value == null) 0 else item.value.toString().toInt()) != 1
                        val newValue = if (check) 1 else 0
                        // The item and list change before the command is sent, so the switch shows
                        // its new state at once.
                        item.value = newValue
                        settingAdapter.notifyDataSetChanged()
                        val itvDataArray = TSAttribute.newByteAttribute(item.id, newValue.toShort())
                        vm.bikeControl(bikeEntity.deviceId, listOf(itvDataArray))
                    }

                    2 -> {
                        val seekDialogData = SeekDialogData().apply {
                            title = getString(item.nameRes)
                            min = item.min
                            max = item.max
                            value = item.value?.toString()?.toInt() ?: 0
                            iconRes = R.drawable.device_setting_volume_icon
                            unit = "%"
                            // Reads value from the dialog data object at click time, so it sends
                            // the number left there when the user confirms, not the starting value
                            // set above.
                            rightClick = View.OnClickListener { _ ->
                                item.value = value
                                settingAdapter.notifyDataSetChanged()
                                val itvDataArray = TSAttribute.newByteAttribute(item.id, value.toShort())
                                vm.bikeControl(bikeEntity.deviceId, listOf(itvDataArray))
                                dialogUtil.dismissDialog()
                            }
                        }
                        dialogUtil.showDialog(BottomSeekDialog(this, seekDialogData))
                    }

                    3 -> {
                        val optionsText = mutableListOf<String>()
                        item.options?.forEach {
                            optionsText.add(getString(it.nameRes))
                        }
                        val dialogData = SelectDialogData().apply {
                            title = getString(item.nameRes)
                            options = optionsText
                            // With no stored value, the first option's value is used instead, so
                            // the wheel opens on the option matching it.
                            val selectValue = if (item.value == null) item.options?.get(0)?.value else item.value.toString().toInt()
                            selectedOption = item.getOptionPositionWithValue(selectValue)
                            rightClick = View.OnClickListener { _ ->
                                val settingOptionEntity = item.options?.get(selectedOption)
                                if (settingOptionEntity != null) {
                                    item.value = settingOptionEntity.value
                                    settingAdapter.notifyDataSetChanged()
                                    dialogUtil.dismissDialog()
                                    val itvDataArray = TSAttribute.newByteAttribute(item.id, settingOptionEntity.value.toShort())
                                    vm.bikeControl(bikeEntity.deviceId, listOf(itvDataArray))
                                }
                            }
                        }
                        dialogUtil.showDialog(BottomWheelDialog(this, dialogData))
                    }
                    7->{
                        // Only id 0x011E has a handler; type 7 items with any other id, and items
                        // of types not listed above, do nothing on tap.
                        when(item.id){
                            //TCS二次确认弹窗
                            0x011E ->{
                                val tcsTipDialog = DialogCommonData().apply {
                                    title = getString(R.string.common_tips)
                                    msg = getString(R.string.car_tcs_tips)
                                    msgGravity = Gravity.CENTER
                                    leftBtnText = getString(R.string.cancel)
                                    rightBtnText = getString(R.string.common_send)
                                    leftClick = View.OnClickListener { _ ->
                                        dialogUtil.dismissDialog()
                                    }
                                    rightClick = View.OnClickListener { _ ->
                                        dialogUtil.dismissDialog()
                                        // The value sent is always 1, and unlike the other
                                        // branches the item's stored value and the list are left
                                        // unchanged here.
                                        val itvDataArray = TSAttribute.newByteAttribute(item.id, 1)
                                        vm.bikeControl(bikeEntity.deviceId, listOf(itvDataArray))
                                    }
                                }
                                dialogUtil.showDialog(CommonTipDialog(this, tcsTipDialog))
                            }

                        }
                    }
                }
            }
        }
        // Requested last, after the click listener is in place; the result comes back through the
        // settingOptionLiveData observer registered in initLiveData.
        vm.getSettingOption()
    }

    override fun initLiveData() {
        super.initLiveData()
        vm.settingOptionLiveData.observe(this) { settingOptionList ->
            //绑定必须实体数据
            settingAdapter.updateList(settingOptionList)
            //用实时的车况数据刷新设置项状态
            updateUiByAttributes(keyMapToIndexMap(bikeEntity.pointData))
        }
    }

    /**
     * Copies the v of each attribute whose key equals a setting id into that setting. Settings
     * with no matching key keep their current value, and the whole list is redrawn once after the
     * loop.
     */
    override fun updateUiByAttributes(pointData: Map<Int, TSAttribute>) {
        settingAdapter.data.forEach { setting ->
            if (pointData.containsKey(setting.id)) {
                val data = pointData[setting.id]
                data?.let {
                    setting.value = it.v
                }
            }
        }
        settingAdapter.notifyDataSetChanged()
    }
}
