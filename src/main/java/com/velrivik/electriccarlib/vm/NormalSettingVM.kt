/*
 * Holds a fixed catalogue of bike setting attributes, each keyed by a numeric id, and exposes only
 * those the connected bike reports. getSettingOption matches each catalogue id against pointIndex
 * in the bike's dataPoints and posts the matches to settingOptionLiveData. The screen therefore
 * observes that field after calling getSettingOption. The catalogue's order, not the device's,
 * decides the order of the posted list.
 */
package com.velrivik.electriccarlib.vm

import androidx.lifecycle.MutableLiveData

import com.velrivik.electriccarlib.R
import com.velrivik.electriccarlib.entity.AttributeValueOption
import com.velrivik.electriccarlib.entity.SettingAttributeEntity

/**
 * Each catalogue entry pairs a setting id with a label resource. Entries given an option list
 * offer fixed value choices; for example, 257 offers 3, 6 and 9 shown with the seconds unit. The
 * other entries take a single trailing number whose meaning is defined by SettingAttributeEntity.
 */
class NormalSettingVM : BaseBikeControlVM() {
    /**
     * 所有属性
     */
    private val attributes: List<SettingAttributeEntity> = listOf(
        SettingAttributeEntity(228, R.string.attribute_228, 1),
        SettingAttributeEntity(235, R.string.attribute_235, 1),
        SettingAttributeEntity(
            234,
            R.string.attribute_234,
            listOf(
                AttributeValueOption(R.string.attribute_234_0, 0),
                AttributeValueOption(R.string.attribute_234_1, 1),
                AttributeValueOption(R.string.attribute_234_2, 2),
                AttributeValueOption(R.string.attribute_234_3, 3)
            ),
            0
        ),
        SettingAttributeEntity(260, R.string.attribute_260, 1),
        SettingAttributeEntity(256, R.string.attribute_256, 1),
        SettingAttributeEntity(
            257,
            R.string.attribute_257,
            listOf(
                AttributeValueOption(R.string.attribute_257_0, 3),
                AttributeValueOption(R.string.attribute_257_1, 6),
                AttributeValueOption(R.string.attribute_257_2, 9)
            ),
            unit = R.string.common_sec
        ),
        SettingAttributeEntity(258, R.string.attribute_258, 1),
        SettingAttributeEntity(
            259,
            R.string.attribute_259,
            listOf(
                AttributeValueOption(R.string.attribute_259_0, 5),
                AttributeValueOption(R.string.attribute_259_1, 15),
                AttributeValueOption(R.string.attribute_259_2, 30),
            ),
            unit = R.string.common_min
        ),
        SettingAttributeEntity(286, R.string.attribute_286, 7).apply {
            // Only entry 286 sets rightText. Because it is set through apply on an instance the
            // catalogue keeps, the value persists across every getSettingOption call.
            rightText = R.string.common_send
        },
        SettingAttributeEntity(252, R.string.attribute_252, 1),
        SettingAttributeEntity(
            223,
            R.string.attribute_223,
            listOf(
                AttributeValueOption(R.string.attribute_251_0, 0),
                AttributeValueOption(R.string.attribute_251_1, 1),
                AttributeValueOption(R.string.attribute_251_2, 2),
            )
        ),
        SettingAttributeEntity(
            251,
            R.string.attribute_251,
            listOf(
                AttributeValueOption(R.string.attribute_251_0, 0),
                AttributeValueOption(R.string.attribute_251_1, 1),
                AttributeValueOption(R.string.attribute_251_2, 2),
            )
        ),
        SettingAttributeEntity(170, R.string.attribute_170, 1),
        SettingAttributeEntity(177, R.string.attribute_177, 1),
        SettingAttributeEntity(179, R.string.attribute_179, 1),
        SettingAttributeEntity(183, R.string.attribute_183, 1),
        SettingAttributeEntity(181, R.string.attribute_181, 1),
        SettingAttributeEntity(264, R.string.attribute_264, 1),
    )

    /**
     * Receives a fresh list on each getSettingOption call. An empty list means the bike or its
     * dataPoints were null, or that none of the catalogue ids matched.
     */
    val settingOptionLiveData: MutableLiveData<List<SettingAttributeEntity>> = MutableLiveData()


    /**
     * 获取设置项，取attributes与设备实际属性的交集
     */
    fun getSettingOption() {
        // Example: if the bike reports pointIndex values 170, 234 and 999, the loop yields 234
        // then 170 in catalogue order, and 999 is dropped because no entry carries that id.
        // Repeated pointIndex values add nothing, because the loop walks the catalogue, not the
        // data points.
        val result = mutableListOf<SettingAttributeEntity>()
        bike?.dataPoints?.also { dataPointEntities ->
            attributes.forEach { entity ->
                if (dataPointEntities.any { it.pointIndex == entity.id }) {
                    result.add(entity)
                }
            }
        }
        // postValue lets this run off the main thread, and observers receive the value later on
        // the main thread.
        settingOptionLiveData.postValue(result)
    }
}
