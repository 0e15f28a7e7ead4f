package com.velrivik.electriccarlib.event

/**
 * 事件常数
 */
object EventConstants {
    /**
     * 默认的车辆改变
     */
    val EVENT_DEFAULT_CHANGE = 0x1

    /**
     * 添加新车辆
     */
    val EVENT_ADD_NEW_BIKE = 0x2

    /**
     * 打开消息
     */
    val EVENT_OPEN_MESSAGE = 0x3
}
