/*
 * Builds the list of alarm settings that a bike supports. A fixed catalogue of setting descriptors
 * is filtered against the data points the bike reports, and the entries that match are published
 * through settingOptionLiveData. bike must be set, normally through init in the base class, before
 * getSettingOption is called; otherwise an empty list is posted.
 */
package com.velrivik.electriccarlib.vm

import androidx.lifecycle.MutableLiveData
import com.velrivik.electriccarlib.R
import com.velrivik.electriccarlib.entity.AttributeValueOption
import com.velrivik.electriccarlib.entity.SettingAttributeEntity
import com.velrivik.lib.itv.DataTypeEnum

class AlarmSettingVM : BaseBikeControlVM() {

    val settingOptionLiveData = MutableLiveData<List<SettingAttributeEntity>>()

    /**
     * The order of this list sets the order of the published list, whatever order the bike reports
     * its data points in.
     */
    private val attributes = listOf(
        SettingAttributeEntity(
            29,
            R.string.attribute_29,
            15,
            25,
            0,
            R.string.common_speed_unit
        ),
        SettingAttributeEntity(224, R.string.attribute_224, 1),
        SettingAttributeEntity(165, R.string.attribute_165, 1),
        SettingAttributeEntity(230, R.string.attribute_230, 1),
        SettingAttributeEntity(166, R.string.attribute_166, 1),
        SettingAttributeEntity(254, R.string.attribute_254, 1),
        SettingAttributeEntity(221, R.string.attribute_221, 1),
        SettingAttributeEntity(
            222,
            R.string.attribute_222,
            listOf(
                AttributeValueOption(R.string.attribute_222_0, 500),
                AttributeValueOption(R.string.attribute_222_1, 1000),
                AttributeValueOption(R.string.attribute_222_2, 1500)
            ),
            0,
            R.string.common_m,
            DataTypeEnum.SHORT.value
        ),
        SettingAttributeEntity(167, R.string.attribute_167, 1),
        SettingAttributeEntity(225, R.string.attribute_225, 1),
        SettingAttributeEntity(
            38,
            R.string.attribute_38,
            listOf(
                AttributeValueOption(R.string.attribute_38_1, 1),
                AttributeValueOption(R.string.attribute_38_2, 2),
                AttributeValueOption(R.string.attribute_38_3, 3)
            ),
            0
        )
    )

    /**
     * An entry is kept when any data point's pointIndex equals its id, and it is added only once
     * even if several points match. For example, points with pointIndex 38 and then 29 give the 29
     * entry followed by the 38 entry.
     */
    fun getSettingOption() {
        val result = mutableListOf<SettingAttributeEntity>()
        bike?.dataPoints?.let {
            attributes.forEach { att ->
                it.find { spt -> spt.pointIndex == att.id }?.let { rv -> result.add(att) }
            }
        }
        // postValue allows this to run off the main thread. A null bike or null dataPoints still
        // posts an empty list.
        settingOptionLiveData.postValue(result)
    }
}
