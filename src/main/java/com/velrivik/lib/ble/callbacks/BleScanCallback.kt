package com.velrivik.lib.ble.callbacks

/** The provisioning BLE API's name for com.soldaren.blelib's BleScanCallback. */
typealias BleScanCallback = com.soldaren.blelib.listener.BleScanCallback
