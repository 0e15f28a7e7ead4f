/*
 * Callback that hands each received BlePackage to its implementer.
 */
package com.soldaren.blelib.listener

import com.soldaren.blelib.BlePackage

interface ReceiveDeviceDataListener {
    fun onDataReceive(blePackage: BlePackage)
}
