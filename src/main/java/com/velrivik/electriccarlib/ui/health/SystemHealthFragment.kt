/*
 * Shows the health of a bike's parts as list rows and as warning layouts. It shares the
 * activity-scoped CarHealthVM, builds the rows in initUi from the alarm points the bike declares,
 * and repaints whenever values arrive through myBikeAttributesLiveData or BLE. Every refresh goes
 * through keyMapToIndexMap, which rekeys attributes by their numeric index, and then
 * updateUiByAttributes, which treats zero as healthy. Rows can be marked only after initUi has
 * filled data; before that, an update changes only the layouts.
 */
package com.velrivik.electriccarlib.ui.health

import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrivik.base.BaseFragment
import com.velrivik.electriccarlib.R
import com.velrivik.electriccarlib.adapter.CarHealthAdapter
import com.velrivik.electriccarlib.databinding.FragmentCarHealthBinding
import com.velrivik.electriccarlib.entity.CarHealthEntity
import com.velrivik.electriccarlib.vm.CarHealthVM
import com.velrivik.httplib.constant.BikeAttributesEnum
import com.velrivik.lib.itv.TSAttribute

class SystemHealthFragment : BaseFragment<FragmentCarHealthBinding, CarHealthVM>() {

  /**
   * Lazy because requireContext throws before the fragment is attached; the adapter is built on
   * first use in initUi.
   */
  private val adapter by lazy { CarHealthAdapter(requireContext()) }
  /**
   * Holds the rows given to the adapter; updateUiByAttributes changes their health in place, so
   * the same entries must stay in this list.
   */
  private val data = ArrayList<CarHealthEntity>()

  override fun initViewBinding(): FragmentCarHealthBinding {
    return FragmentCarHealthBinding.inflate(layoutInflater)
  }

  override fun initVM() {
    super.initVM()
    // Scoped to the activity, so vm and its bike are the same instances other fragments of that
    // activity see.
    vm = ViewModelProviders.of(requireActivity()).get(CarHealthVM::class.java)
    vm.loadingShow.observe(this){
      // A null value counts as false and hides the loader.
      if (it == true){
        showLoading()
      }else{
        dismissLoading()
      }
    }
    vm.toastShow.observe(this) {
      playToast(it)
    }
  }

  override fun initUi() {
    viewBinding.rcvHealth.adapter = adapter
    viewBinding.rcvHealth.layoutManager = LinearLayoutManager(requireContext())
    // With no bike, the list stays empty and no layout visibility is set.
    vm.bike?.let { bike->
      data.clear()
      // A row is added only when the bike declares that alarm point; the add order fixes the row
      // order, meter first and battery last.
      if (bike.dataPoints.find { it.pointIndex == BikeAttributesEnum.METER_ALARM.index } != null){
        data.add(CarHealthEntity(R.string.car_meter))
      }
      if (bike.dataPoints.find { it.pointIndex == BikeAttributesEnum.BREAK_ALARM.index } != null){
        data.add(CarHealthEntity(R.string.car_brake_handler))
      }
      if (bike.dataPoints.find { it.pointIndex == BikeAttributesEnum.HANDLE_ALARM.index } != null){
        data.add(CarHealthEntity(R.string.car_handle))
      }
      if (bike.dataPoints.find { it.pointIndex == BikeAttributesEnum.CENTRAL_CONTROL_ALARM.index } != null){
        data.add(CarHealthEntity(R.string.car_central_control))
      }
      if (bike.dataPoints.find { it.pointIndex == BikeAttributesEnum.MOTOR_CONTROL_ALARM.index } != null){
        data.add(CarHealthEntity(R.string.car_motor_controller_short))
      }
      if (bike.dataPoints.find { it.pointIndex == BikeAttributesEnum.MOTOR_ALARM.index } != null){
        data.add(CarHealthEntity(R.string.car_motor))
      }
      if (bike.dataPoints.find { it.pointIndex == BikeAttributesEnum.BMS_FAULT.index } != null){
        data.add(CarHealthEntity(R.string.car_battery))
      }
      adapter.updateList(data)
      updateUiByAttributes(keyMapToIndexMap(bike.pointData))
    }
  }

  override fun initData() {

  }

  override fun initListener() {

  }

  override fun initLiveData() {
    vm.myBikeAttributesLiveData.observe(this){

      it?.let {
        vm.bike?.let { bike->
          bike.pointData.putAll(it)
          updateUiByAttributes(keyMapToIndexMap(bike.pointData))
        }
      }

    }
    // This map is keyed by index: values whose index matches are copied into the stored
    // attributes, then the raw map is added over the rekeyed data, so on a shared index the BLE
    // attribute wins. With no bike, only the BLE map is used.
    vm.bleAttributesLiveData.observe(this){
      vm.bike?.pointData?.forEach { (t, u) ->
        if (it.containsKey(u.i)){
          u.v = it[u.i]?.v
        }
      }
      // The bike's merged point data, overlaid with this BLE map, drives the UI here.
      updateUiByAttributes(keyMapToIndexMap(vm.bike?.pointData) + it)
    }
  }

  /**
   * When two entries share an index, the one that comes last in iteration wins; a null map gives
   * an empty one.
   */
  private fun keyMapToIndexMap(pointData: Map<String, TSAttribute>?): Map<Int, TSAttribute>{
    val map = HashMap<Int, TSAttribute>()
    pointData?.let {
      for ((key, value) in it.entries) {
        map[value.i] = value
      }
    }
    return map
  }

  /**
   * A part is healthy when its attribute is absent or its unsigned value is 0. Example: BMS_FAULT
   * with value 4 makes batteryOK false, which shows layoutBattery and marks the battery row
   * unhealthy.
   */
  private fun updateUiByAttributes(pointData: Map<Int,TSAttribute>) {
    //中控是否正常
    val centralControlOK = pointData[BikeAttributesEnum.CENTRAL_CONTROL_ALARM.index]?.let { it.asUnsignedInt == 0L } ?: true
    //电机控制器是否正常
    val motorControlOK = pointData[BikeAttributesEnum.MOTOR_CONTROL_ALARM.index]?.let { it.asUnsignedInt == 0L } ?: true
    //电机本体是否正常
    val motorOK = pointData[BikeAttributesEnum.MOTOR_ALARM.index]?.let { it.asUnsignedInt == 0L } ?: true
    //刹车手刹是否正常
    val brakeHandleBarOK = pointData[BikeAttributesEnum.BREAK_ALARM.index]?.let { it.asUnsignedInt == 0L } ?: true
    //把手是否正常
    val handleOK = pointData[BikeAttributesEnum.HANDLE_ALARM.index]?.let { it.asUnsignedInt == 0L } ?: true
    //仪表是否正常
    val meterOK = pointData[BikeAttributesEnum.METER_ALARM.index]?.let { it.asUnsignedInt == 0L } ?: true
    //电池是否正常
    val batteryOK = pointData[BikeAttributesEnum.BMS_FAULT.index]?.let { it.asUnsignedInt == 0L } ?: true

    // A layout is shown only when its part is faulty.
    viewBinding.layoutCentralControl.visibility = if (centralControlOK) View.GONE else View.VISIBLE
    viewBinding.layoutMotorController.visibility = if (motorControlOK) View.GONE else View.VISIBLE
    viewBinding.layoutMotor.visibility = if (motorOK) View.GONE else View.VISIBLE
    viewBinding.layoutBrakeLever.visibility = if (brakeHandleBarOK) View.GONE else View.VISIBLE
    viewBinding.layoutHandle.visibility = if (handleOK) View.GONE else View.VISIBLE
    viewBinding.layoutMeter.visibility = if (meterOK) View.GONE else View.VISIBLE
    viewBinding.layoutBattery.visibility = if (batteryOK) View.GONE else View.VISIBLE

    // find returns null for rows initUi never added, so those parts are skipped.
    data.find { it.name == R.string.car_brake_handler }?.setHealth(brakeHandleBarOK)
    data.find { it.name == R.string.car_handle }?.setHealth(handleOK)
    data.find { it.name == R.string.car_central_control }?.setHealth(centralControlOK)
    data.find { it.name == R.string.car_battery }?.setHealth(batteryOK)
    data.find { it.name == R.string.car_motor_controller_short }?.setHealth(motorControlOK)
    data.find { it.name == R.string.car_motor }?.setHealth(motorOK)
    data.find { it.name == R.string.car_meter }?.setHealth(meterOK)

    // Redraws the whole list, since the health of any row may have changed.
    adapter.notifyDataSetChanged()
  }

  /**
   * Tests one bit by masking: number 5 with position 2 gives 5 and 4 = 4, so true; with position 1
   * it gives 0, so false.
   */
  private fun isBitSet(number: Long, position: Int): Boolean {
    return (number and (1L shl position)) != 0L
  }

}
