package com.velrivik.lib.ble.callbacks

/** The provisioning BLE API's name for com.soldaren.blelib's BleReceiveDataCallback. */
typealias BleReceiveDataCallback = com.soldaren.blelib.base.BleReceiveDataCallback
