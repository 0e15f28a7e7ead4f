/*
 * Base screen for controlling one bike. It reads the bike from the launching intent, hands it to
 * the view model, and keeps the bike's point data in step with two attribute streams. Server
 * attributes arrive keyed by string and are merged in whole. Bluetooth attributes arrive keyed by
 * index and only overwrite values of attributes the bike already holds. Both paths end in
 * updateUiByAttributes with an index-keyed map, which subclasses implement.
 */
package com.velrivik.electriccarlib.ui

import androidx.viewbinding.ViewBinding
import com.velrivik.base.BaseActivity
import com.velrivik.electriccarlib.vm.BaseBikeControlVM
import com.velrivik.httplib.entity.BikeDetailEntity
import com.velrivik.lib.itv.TSAttribute

/**
 * 车辆控制基类
 * abstract class :抽象类
 */
abstract class BaseBikeControlActivity<VB : ViewBinding, VM : BaseBikeControlVM> : BaseActivity<VB, VM>() {
    //自己的车辆数据
    protected lateinit var bikeEntity: BikeDetailEntity

    override fun initData() {
        // The !! makes a missing "bike" extra crash the screen, and the same entity is shared with
        // the view model.
        bikeEntity = intent.getParcelableExtra<BikeDetailEntity>("bike")!!
        vm.init(bikeEntity)
    }
    //生命周期结束的时候调用
    override fun onDestroy() {
        super.onDestroy()
        vm.release()
    }
    //发生数据改变的时候调
    override fun initLiveData() {
        //车辆数据更新
        vm.myBikeAttributesLiveData.observe(this) {
            it?.let {
                //更新车辆数据
                bikeEntity.pointData.putAll(it)
                //更新页面内容
                updateUiByAttributes(keyMapToIndexMap(it))
            }
        }
        //蓝牙数据更新
        vm.bleAttributesLiveData.observe(this) {
            //更新车辆数据
            bikeEntity.pointData?.forEach { (_, attribute) ->
                if (it.containsKey(attribute.i)) {
                    // Only the value is copied, so indexes the bike does not already hold are
                    // ignored here, unlike the server path above.
                    attribute.v = it[attribute.i]?.v
                }
            }
            //更新页面内容
            updateUiByAttributes(it)
        }
    }

    /**
     * 带有idx索引的TSAttribute转为Map
     *
     * @param pointData
     * @return
     */
    protected fun keyMapToIndexMap(pointData: Map<String, TSAttribute>?): Map<Int, TSAttribute> {
        // Keys each attribute by its i, so if two attributes share an index, the one iterated last
        // wins; null input yields an empty map.
        val indexMap = HashMap<Int, TSAttribute>()
        pointData?.forEach { (_, value) ->
            indexMap[value.i] = value
        }
        return indexMap
    }

    /**
     * 根据点位列表更新页面
     *
     * @param pointData
     */
    abstract fun updateUiByAttributes(pointData: Map<Int, TSAttribute>)
}
