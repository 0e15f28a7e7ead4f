package com.velrivik.lib.ble.entity

/** The provisioning BLE API's name for com.soldaren.blelib's BleData. */
typealias BleData = com.soldaren.blelib.base.BleData
