/*
 * Shows the bike's alarm settings as a list and sends each change the user makes back to the
 * device. initUi binds the adapter, installs a click handler that branches on each entry's type
 * (toggle, slider dialog or wheel-picker dialog), then asks the VM for the option list.
 * initLiveData puts that list into the adapter when it arrives and overlays the values from the
 * bike's point data. Every edit updates the entity in place, refreshes the adapter and sends one
 * TSAttribute, keyed by the entity id, through vm.bikeControl.
 */
package com.velrivik.electriccarlib.ui.setting

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrivik.commondialoglib.data.SeekDialogData
import com.velrivik.commondialoglib.data.SelectDialogData
import com.velrivik.commondialoglib.dialog.seek.BottomSeekDialog
import com.velrivik.commondialoglib.dialog.select.BottomWheelDialog
import com.velrivik.electriccarlib.R
import com.velrivik.electriccarlib.adapter.CarSettingAdapter
import com.velrivik.electriccarlib.databinding.ActivitySettingBinding
import com.velrivik.electriccarlib.ui.BaseBikeControlActivity
import com.velrivik.electriccarlib.vm.AlarmSettingVM
import com.velrivik.lib.itv.TSAttribute

class AlarmSettingActivity : BaseBikeControlActivity<ActivitySettingBinding, AlarmSettingVM>() {

    /**
     * Created on first access; the click handler and updateUiByAttributes both read and change the
     * entities in its data list.
     */
    private val settingAdapter by lazy { CarSettingAdapter(this) }


    override fun initViewBinding(): ActivitySettingBinding =
        ActivitySettingBinding.inflate(layoutInflater)


    override fun initUi() {
        showTitle(getString(R.string.car_alarm_setting))
        viewBinding.rcvSetting.run {
            adapter = settingAdapter
            layoutManager = LinearLayoutManager(this@AlarmSettingActivity)
        }
        //setting列表
        settingAdapter.setOnRvItemClickListener { view, position ->
            settingAdapter.getItem(position)?.let { entity ->
                when (entity.type) {
                    // Toggle: any value other than 1, including null, becomes 1, and 1 becomes 0,
                    // so an entry with no value yet switches on at the first tap.
                    1 -> {
                        //是开关
                        entity.value = if (entity.value == null || entity.value.toString().toInt() != 1) {
                            1
                        } else {
                            0
                        }
                        // The list is redrawn before sending, so the new state shows at once; the
                        // byte attribute carries 0 or 1.
                        settingAdapter.notifyDataSetChanged()
                        val tsAttribute = TSAttribute.newByteAttribute(
                            entity.id,
                            entity.value!!.toString().toShort()
                        )
                        vm.bikeControl(bikeEntity.deviceId, listOf(tsAttribute))
                    }

                    // Slider: an entry with no value opens the dialog at 0.
                    2 -> {
                        //拖动条
                        val seekData = SeekDialogData().apply {
                            this.title = getString(entity.nameRes)
                            min = entity.min
                            max = entity.max
                            value = if (entity.value != null) {
                                entity.value.toString().toInt()
                            } else {
                                0
                            }
                            iconRes = -1
                            // A unit of 0 means there is no string resource, so the label stays
                            // empty instead of calling getString(0).
                            unit = if(entity.unit==0){
                                ""
                            }else{
                                getString(entity.unit)
                            }
                            // Inside apply, the bare value is the SeekDialogData's own value, read
                            // when the confirm button is clicked, not entity.value.
                            rightClick = View.OnClickListener {
                                entity.value = value
                                settingAdapter.notifyDataSetChanged()
                                val tsAttribute = TSAttribute.newByteAttribute(
                                    entity.id,
                                    value.toShort()
                                )
                                vm.bikeControl(bikeEntity.deviceId, listOf(tsAttribute))
                                dialogUtil.dismissDialog()
                            }
                        }
                        dialogUtil.showDialog(BottomSeekDialog(this, seekData))


                    }

                    // Labels are added in the same order as entity.options, so the wheel index is
                    // also an index into entity.options.
                    3 -> {
                        //选择
                        val options = arrayListOf<String>()
                        entity.options?.forEach { option ->
                            options.add(getString(option.nameRes))
                        }

                        val selectData = SelectDialogData().apply {
                            this.title = getString(entity.nameRes)
                            this.options = options
                            // With no current value, the first option's value decides the
                            // preselected position; otherwise the stored value is looked up, e.g.
                            // value 2 selects the option whose value is 2.
                            this.selectedOption = entity.getOptionPositionWithValue(
                                if (entity.value == null) {
                                    entity.options?.get(0)?.value
                                } else {
                                    entity.value.toString().toInt()
                                }
                            )
                            rightClick = View.OnClickListener {
                                // This selectedOption parameter shadows the dialog's
                                // selectedOption index. If entity.options is null, nothing is sent
                                // and the dialog stays open.
                                entity.options?.get(selectedOption)?.let { selectedOption ->
                                    entity.value = selectedOption.value
                                    settingAdapter.notifyDataSetChanged()

                                    // Unlike the toggle and slider, this builds the attribute with
                                    // the entity's own attributeType instead of a fixed byte
                                    // attribute.
                                    val tsAttribute = TSAttribute.newTSAttribute(
                                        entity.id, entity.attributeType, selectedOption.value.toShort()
                                    )
                                    vm.bikeControl(bikeEntity.deviceId, listOf(tsAttribute))
                                    dialogUtil.dismissDialog()
                                }
                            }
                        }
                        dialogUtil.showDialog(BottomWheelDialog(this, selectData))
                    }


                }

            }
        }

        // The result arrives later through settingOptionLiveData, which is observed in
        // initLiveData.
        vm.getSettingOption()

    }


    override fun initLiveData() {
        super.initLiveData()
        //列表
        vm.settingOptionLiveData.observe(this) {
            settingAdapter.updateList(it)
            // Device values are applied again after each list replacement, so the new entries show
            // the bike's current state rather than their defaults.
            updateUiByAttributes(keyMapToIndexMap(bikeEntity.pointData))
        }

    }


    override fun updateUiByAttributes(pointData: Map<Int, TSAttribute>) {
        val settingData = settingAdapter.data
        for (entity in settingData) {
            // Entries with no matching id keep the value they already have.
            if (pointData.containsKey(entity.id)) {
                pointData[entity.id]?.let { attribute ->
                    entity.value = attribute.v
                }
            }
        }
        // A single full refresh runs after all the entries have been updated.
        settingAdapter.notifyDataSetChanged()
    }

}
