package com.velrivik.lib.ble.callbacks

/** The provisioning BLE API's name for com.soldaren.blelib's BleMtuChangedCallback. */
typealias BleMtuChangedCallback = com.soldaren.blelib.listener.BleMtuChangedCallback
