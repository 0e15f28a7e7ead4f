package com.velrivik.lib.rn.interfaces

/**
 * @Description: 暴露给RN的方法回调
 */
interface IRnNativeFuncCallback {

    /**
     * Receives the native function name, a result code and a payload that may be null; returns
     * whether the result was for this callback.
     */
    fun callback(func: String, code : Int, params: Any?): Boolean
}
