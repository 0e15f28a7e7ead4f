package com.velrivik.electriccarlib.entity

/**
 * 弹出顶部按钮实体
 */
class ButtonEntity constructor(
        val normalText: Int,
        val selectText: Int,
        val buttonIcon: Int,
        val buttonColor: Int,
        var isOn: Boolean = false) {
}
