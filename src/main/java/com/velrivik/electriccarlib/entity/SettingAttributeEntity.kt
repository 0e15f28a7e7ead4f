/*
 * Describes one setting row. Each of the three constructors serves one kind (switch, seek bar or
 * option list) and fills only the fields that kind uses, leaving the rest at their defaults. value
 * holds the current state, and getOptionPositionWithValue maps a stored value back to its index in
 * options.
 */
package com.velrivik.electriccarlib.entity

class SettingAttributeEntity {
    var id = 0//属性id
    var nameRes = 0//属性名称
    var attributeType = 1//0: 属性仅显示,1:允许修改
    var type = 0//属性类型,1:switchCheck, 2:seekBar, 3:checkBox
    var marginTop = 0//属性间间隔
    var unit = 0//seekBar的单位
    var rightText = -1//属性右侧显示的文字
    var min = 0//seekbar 最小值
    var max = 0//seekBar 最大值
    var options: List<AttributeValueOption>? = null//checkBox的可选项
    var value: Any? = null//显示的值状态

    /**
     * SwitchCheckBox构造属性
     */
    constructor(id: Int, nameRes: Int, type: Int, marginTop: Int = 0, unit: Int = 0) {
        this.id = id
        this.nameRes = nameRes
        this.type = type
        this.marginTop = marginTop
        this.unit = unit
    }

    /**
     * SeekBar构造属性
     */
    constructor(id: Int, nameRes: Int, min: Int, max: Int, marginTop: Int = 0, unit: Int = 0) {
        this.id = id
        this.nameRes = nameRes
        // The seek bar constructor fixes type at 2, whereas the switch constructor takes type from
        // the caller.
        this.type = 2
        this.min = min
        this.max = max
        this.marginTop = marginTop
        this.unit = unit
    }

    /**
     * CheckBox构造属性
     */
    constructor(id: Int, nameRes: Int, options: List<AttributeValueOption>, marginTop: Int = 0, unit: Int = 0, attributeType: Int? = 1) {
        this.id = id
        this.type = 3
        this.nameRes = nameRes
        this.options = options
        this.marginTop = marginTop
        this.unit = unit
        this.attributeType = attributeType ?: 1
    }

    /**
     * 根据属性值来寻找该属性value在属性选项里的位置
     * @param value 属性值
     * @return 该属性值在属性选项里的位置
     */
    fun getOptionPositionWithValue(value: Int?): Int {
        var position = 0
        options?.forEach { it ->
            if (it.value == value) {
                return position
            }
            position++
        }
        // No match or null options give 0, the same as a match at the first option; for example,
        // options with values 5 and 7 and a value of 9 return 0.
        return 0
    }
}
