/*
 * Holds process-wide React Native launch settings: the component the RN activity renders, the
 * bundle name, whether resources load from assets, and the device server base URL with a trailing
 * separator.
 */
package com.velrivik.lib.rn

import com.velrivik.tsmart.interfaces.TSmartEnvironment
import java.io.File

object TBReactNative {

    /**
     * React Native默认组件名称
     */
    const val DEFAULT_RN_NAME: String = "DeviceDetailTemplate"

    /**
     * 服务器地址
     */
    val baseUrl = "${TSmartEnvironment.getDeviceURL()}${File.separator}"

    /**
     * 跳转的RN页面名称
     */
    var rnName: String = DEFAULT_RN_NAME

    /**
     * RN打包bundle文件名称
     */
    var rnBundleName: String = ""

    /**
     * RN资源文件是否在assets目录,默认true
     */
    var rnAsset: Boolean = true
}
