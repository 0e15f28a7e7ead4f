/*
 * Callback that receives a ProcessInfo each time battery-swap progress changes.
 */
package com.velrivik.websocketlib.callback

import com.velrivik.websocketlib.entity.ProcessInfo

interface ProcessInfoChangeListener {
    /**
     * 换电进行时信息变化回调
     * @param processInfo 换电进行时信息
     */
    fun onProcessInfoChange(processInfo: ProcessInfo)
}
