package com.velrivik.httplib.constant

/**
 * 产品联网类型
 */
enum class LineTypeEnum(var value: Int) {
    /**
     * Codes run 0 to 12 in declaration order; value is a var, so it can be reassigned.
     */
    WIFI(0),// WIFI
    HONEYCOMB(1),// 蜂窝
    NB(2),// NB
    ZIG_BEE(3),// ZigBee
    BLE(4),// 蓝牙Mesh带IOT
    RF(5),// 射频
    BLUETOOTH(6),// 蓝牙
    AGREEMENT_188(7),// 188协议
    WIFI_BLUETOOTH_SIG_MESH(8),// WIFI带蓝牙SIG Mesh
    BLUETOOTH_SIG_MESH(9),// 蓝牙SIG Mesh
    WIFI_BLUETOOTH(10),// WIFI带蓝牙
    WIFI_BLE_SIG_MESH(11),// WIFI带蓝牙SIG Mesh
    BLE_SIG_MESH(12);// 蓝牙SIG Mesh
}
