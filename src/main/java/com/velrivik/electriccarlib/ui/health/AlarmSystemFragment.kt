/*
 * Shows the alarm tab of the car health screen as a fixed set of eight alarm rows, whose health
 * flags come from the bike's attribute map and are then filtered into the list the adapter shows.
 * The view model is taken from the activity scope, so it is shared with the hosting activity that
 * loads the bike and with the other tab. Attribute maps keyed by string are re-keyed by attribute
 * index, and updateUiByAttributes reads bit flags from the vehicle warning, motor alarm and
 * battery fault words. It then toggles three section layouts and rebuilds the adapter list. The
 * same rebuild runs on first layout and again on every HTTP or BLE attribute update.
 */
package com.velrivik.electriccarlib.ui.health

import android.util.Log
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

class AlarmSystemFragment : BaseFragment<FragmentCarHealthBinding, CarHealthVM>() {

    /**
     * Lazy so that requireContext is only called once the fragment is attached, at first use in
     * initUi.
     */
    private val adapter by lazy {
        CarHealthAdapter(requireContext())
    }

    /**
     * Rows are found later by string resource id, and their health field is changed in place on
     * each update, so the same objects appear in this list and in the failure list passed to the
     * adapter.
     */
    private val data = arrayListOf(
        CarHealthEntity(R.string.car_low_power_alarm),
        CarHealthEntity(R.string.car_lose_power_alarm),
        CarHealthEntity(R.string.car_over_speed_alarm),
        CarHealthEntity(R.string.car_temp_alarm),
        CarHealthEntity(R.string.car_vibration_alarm),
        CarHealthEntity(R.string.car_tipping_alarm),
        CarHealthEntity(R.string.car_rotating_alarm),
        CarHealthEntity(R.string.car_move_alarm)
    )

    override fun initViewBinding(): FragmentCarHealthBinding {
        return FragmentCarHealthBinding.inflate(layoutInflater)
    }

    override fun initVM() {
        super.initVM()
        // Activity scope gives this fragment the same bike and live data that the activity
        // initialises.
        vm = ViewModelProviders.of(requireActivity()).get(CarHealthVM::class.java).apply {
            loadingShow.observe(this@AlarmSystemFragment) {
                // Comparing with true treats a null value as false, so loading is dismissed.
                if (true == it) showLoading() else dismissLoading()
            }
            toastShow.observe(this@AlarmSystemFragment) {
                playToast(it)
            }
        }
    }

    override fun initUi() {
        viewBinding.rcvHealth.adapter = adapter
        viewBinding.rcvHealth.layoutManager = LinearLayoutManager(requireContext())
        adapter.updateList(data)
        // With no bike loaded yet, the list keeps all eight default rows until live data arrives.
        vm.bike?.let {
            updateUiByAttributes(keyMapToIndexMap(it.pointData))
        }
    }

    override fun initListener() {

    }

    /** 监听属性变化*/
    override fun initLiveData() {
        //HTTP异步变化
        vm.myBikeAttributesLiveData.observe(this) {
            // HTTP updates merge whole attributes into the bike's map, replacing entries with
            // equal keys and adding new ones.
            it?.let {
                vm.bike?.pointData?.putAll(it)
                updateUiByAttributes(keyMapToIndexMap(vm.bike?.pointData))
            }
        }

        //BLE实时变化
        vm.bleAttributesLiveData.observe(this) {
            // BLE updates are keyed by attribute index and only overwrite the value of attributes
            // already in the map; indices not found there are ignored.
            vm.bike?.pointData?.forEach { (_, attribute) ->
                if (it.containsKey(attribute.i)) {
                    attribute.v = it[attribute.i]?.v
                }
            }
            updateUiByAttributes(keyMapToIndexMap(vm.bike?.pointData))
        }
    }

    override fun initData() {

    }

    /**
     * Re-keys by each attribute's index i, and when two keys share an index the later one in
     * iteration order wins. A null map gives an empty map, which leaves every flag healthy.
     */
    private fun keyMapToIndexMap(pointData: Map<String, TSAttribute>?): Map<Int, TSAttribute> {
        val map = HashMap<Int, TSAttribute>()
        pointData?.let {
            for (entry in it) {
                map[entry.value.i] = entry.value
            }
        }
        return map
    }

    /** 根据属性更新UI*/
    private fun updateUiByAttributes(pointData: Map<Int, TSAttribute>) {
        /**
         * 车辆整车故障解析
         */
        var overSpeedHealthy = true
        var losePowerHealthy = true
        var vibrationHealthy = true
        var tippingHealthy = true
        var rotatingHealthy = true
        var moveHealthy = true
        // Warning word bits are 1 over speed, 2 power loss, 3 vibration, 4 tipping, 7 rotating and
        // 9 moving; for example 0x208 sets bits 3 and 9, marking vibration and move unhealthy.
        pointData[BikeAttributesEnum.CAR_WARNING.index]?.let {
            val v = it.asUnsignedInt
            overSpeedHealthy = !isBitSet(v, 1)
            losePowerHealthy = !isBitSet(v, 2)
            vibrationHealthy = !isBitSet(v, 3)
            tippingHealthy = !isBitSet(v, 4)
            rotatingHealthy = !isBitSet(v, 7)
            moveHealthy = !isBitSet(v, 9)
        }

        //电机故障
        var tempHealthy = true
        pointData[BikeAttributesEnum.MOTOR_ALARM.index]?.let {
            tempHealthy = !isBitSet(it.asUnsignedInt, 3)
        }

        /**
         * 电池故障
         */
        var lowPowerHealthy = true
        pointData[BikeAttributesEnum.BMS_FAULT.index]?.let {
            val v = it.asUnsignedInt
            lowPowerHealthy = !isBitSet(v, 7)//电池欠压
            // Once the motor has flagged temperature, it stays unhealthy; battery bits 1 and 3 can
            // only clear it further.
            tempHealthy = tempHealthy
                    && !isBitSet(v, 1)//电池高温故障
                    && !isBitSet(v, 3)//电池低温故障
            Log.i("TempAlarmLog", "it $v " +
                    "!isBitSet(it, 1) == ${!isBitSet(v, 1)} " +
                    "!isBitSet(it, 2) == ${!isBitSet(v, 2)}")
        }

        viewBinding.apply {
            // Each section layout is hidden only when every flag grouped under it is healthy, and
            // any one unhealthy flag shows it.
            layoutCentralControl.visibility =
                if (vibrationHealthy && tippingHealthy) View.GONE else View.VISIBLE
            layoutMotor.visibility =
                if (overSpeedHealthy && rotatingHealthy && moveHealthy) View.GONE else View.VISIBLE
            layoutBattery.visibility =
                if (losePowerHealthy && tempHealthy && lowPowerHealthy) View.GONE else View.VISIBLE
        }

        // Flags are written onto the shared rows before filtering, so the rows added to
        // failureList below carry the current health.
        data.find { it.name == R.string.car_low_power_alarm }?.health = lowPowerHealthy//低压报警
        data.find { it.name == R.string.car_over_speed_alarm }?.health = overSpeedHealthy//超速报警
        data.find { it.name == R.string.car_lose_power_alarm }?.health = losePowerHealthy//断电报警
        data.find { it.name == R.string.car_vibration_alarm }?.health = vibrationHealthy//震动报警
        data.find { it.name == R.string.car_tipping_alarm }?.health = tippingHealthy//侧翻报警
        data.find { it.name == R.string.car_temp_alarm }?.health = tempHealthy//温度报警
        data.find { it.name == R.string.car_lose_power_alarm }?.health = losePowerHealthy//断电报警
        data.find { it.name == R.string.car_rotating_alarm }?.health = rotatingHealthy//转动报警
        data.find { it.name == R.string.car_move_alarm }?.health = moveHealthy//移动报警

        /** 故障列表*/
        val failureList = ArrayList<CarHealthEntity>()

        //电池故障
        if (pointData.containsKey(BikeAttributesEnum.BMS_FAULT.index)) {
            // The low power row is listed whenever a battery fault attribute exists, whatever its
            // value.
            data.find { it.name == R.string.car_low_power_alarm }?.let { failureList.add(it) }//低压报警
        }

        // Added with no attribute check, so this row is listed on every update.
        data.find { it.name == R.string.car_lose_power_alarm }?.let { failureList.add(it) }//断电报警

        //超速报警
        pointData[BikeAttributesEnum.SPEED_LIMIT_SETTING.index]?.let {
            // Each remaining row is listed only when its attribute is present and non-zero; a
            // missing attribute or a value of 0 leaves the row out.
            if (it.asUnsignedInt != 0L) {
                data.find { it.name == R.string.car_over_speed_alarm }?.let { failureList.add(it) }
            }
        }
        //温度报警
        pointData[BikeAttributesEnum.CAR_T_SWITCH.index]?.let {
            if (it.asUnsignedInt != 0L) {
                data.find { it.name == R.string.car_temp_alarm }?.let { failureList.add(it) }
            }
        }

        //震动报警
        pointData[BikeAttributesEnum.SHAKE_ALARM.index]?.let {
            if (it.asUnsignedInt != 0L) {
                data.find { it.name == R.string.car_vibration_alarm }?.let { failureList.add(it) }
            }
        }
        //侧翻报警
        pointData[BikeAttributesEnum.OVERTURN_ALARM.index]?.let {
            if (it.asUnsignedInt != 0L) {
                data.find { it.name == R.string.car_tipping_alarm }?.let { failureList.add(it) }
            }
        }
        //转动报警
        pointData[BikeAttributesEnum.MOVE_ALARM.index]?.let {
            if (it.asUnsignedInt != 0L) {
                data.find { it.name == R.string.car_rotating_alarm }?.let { failureList.add(it) }
            }
        }
        //移动报警
        pointData[BikeAttributesEnum.ELECTRONIC_FENCE.index]?.let {
            if (it.asUnsignedInt != 0L) {
                data.find { it.name == R.string.car_move_alarm }?.let { failureList.add(it) }
            }
        }

        // The adapter now gets only the filtered rows, replacing the full list set in initUi.
        adapter.updateList(failureList)
    }

    /**
     * 位位置移动运算
     * @param number 值
     * @param position 位值
     */
    private fun isBitSet(number: Long, position: Int): Boolean {
        // Tests one bit, for example number 0x88 at position 7: 1L shl 7 is 0x80, and 0x88 and
        // 0x80 is non-zero, so the result is true.
        return number and (1L shl position) != 0L
    }
}
