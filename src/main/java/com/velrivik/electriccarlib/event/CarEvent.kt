package com.velrivik.electriccarlib.event

/**
 * 车辆事件
 */
class CarEvent(
        val eventType: Int
)
