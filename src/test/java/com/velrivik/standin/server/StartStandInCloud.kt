package com.velrivik.standin.server

/**
 * Starts the stand-in cloud on the ports the app's URL resources name (8930, WebSocket 8931), waiting while
 * another test run on this machine holds them.
 */
fun startStandInCloud(): StandInCloud {
    val end = System.currentTimeMillis() + 180_000
    while (true) {
        val cloud = StandInCloud()
        try {
            return cloud.start(StandInCloud.DEFAULT_HTTP_PORT)
        } catch (e: Exception) {
            runCatching { cloud.stop() }
            check(System.currentTimeMillis() < end) { "ports 8930/8931 stay busy: $e" }
            Thread.sleep(500)
        }
    }
}
