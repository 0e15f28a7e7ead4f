package com.velrivik.lib.ble.entity

/** The provisioning BLE API's name for com.soldaren.blelib's BleDevice. */
typealias BleDevice = com.soldaren.blelib.entity.BleDevice
