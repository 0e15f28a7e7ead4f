package com.soldaren.blelib

/**
 * One parsed frame: AA 55 | length(2) | serial(2) | flag | cmd | payload | checksum. flag 0x80 is a plain request,
 * 0x40 a plain ack, 0x90 an encrypted request and 0x50 an encrypted ack.
 */
class BlePackage {
    var head = 0
    var length = 0
    var serial = 0
    var flag = 0
    var cmd = 0
    var payload: ByteArray? = null
    var crc = 0
}
