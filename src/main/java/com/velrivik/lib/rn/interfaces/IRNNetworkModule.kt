package com.velrivik.lib.rn.interfaces

import com.velrivik.lib.rn.IReactModule

/**
 * @Description: RN功能模块基类接口
 */
interface IRNNetworkModule : IReactModule {

    /**
     * 事件回调
     */
    fun onNativeFuncCallback(func: String, code: Int, params: Any?)
}
