package com.soldaren.blelib.listener

/**
 * Told of each change of the bike's BLE link, with the state BleManager reports: STATE_CONNECTED,
 * STATE_DISCONNECT, or 2 when the attempt timed out.
 */
interface DeviceBleConnectStatusListener {
    fun onStatusChange(state: Int, addr: String)
}
