package com.velrivik.exchangebatterylib.entity

/**
 * 订单实体
 */
class OrderEntity(
    val id: String,
    val type: Int,
    val name: String,
    val price: Int,
    val createTime: String
)
