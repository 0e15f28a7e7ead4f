/*
 * Callback that receives changed TSAttribute values in a map keyed by Int.
 */
package com.soldaren.blelib.listener

import com.velrivik.lib.itv.TSAttribute

interface DeviceAttributeChangeListener {
    fun onAttributeChange(attributeMap: Map<Int, TSAttribute>)
}
