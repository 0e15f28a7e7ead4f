/*
 * Map helper contract: it looks up a coordinate's district and address through
 * GetPositionCallback, and it measures the straight-line distance between two coordinates.
 */
package com.velrivik.electriccarlib.imp

import android.content.Context

interface MyMapUtilsImpl {
    fun getPosition(context: Context, lat: Double, long: Double, callback: GetPositionCallback)

    /**
     * 计算两个经纬度间的直线距离 方法名：calculateLineDistance 形参：各自起始经纬度
     * 结果单位1米。
     */
    fun calculateLineDistance(
        glat1: Double,
        glon1: Double,
        glat2: Double,
        glon2: Double
    ): Double
}
