package com.velrivik.standin.server

import com.google.gson.JsonObject
import com.velrivik.standin.host.AndroidCaStore

/**
 * Registers the host's CA store (see AndroidCaStore) and starts the stand-in cloud (on the given seed) on the ports the app's URL resources name (8930, WebSocket 8931, MQTT 8932), waiting while
 * another test run on this machine holds them.
 */
fun startStandInCloud(seed: JsonObject = CloudData.loadSeed()): StandInCloud {
    AndroidCaStore.install()
    val end = System.currentTimeMillis() + 180_000
    while (true) {
        val cloud = StandInCloud(seed)
        try {
            return cloud.start(StandInCloud.DEFAULT_HTTP_PORT)
        } catch (e: Exception) {
            runCatching { cloud.stop() }
            check(System.currentTimeMillis() < end) { "ports 8930-8932 stay busy: $e" }
            Thread.sleep(500)
        }
    }
}
