package com.velrivik.tsmart.utils

import com.soldaren.blelib.utils.BleBaseUtil
import com.velrivik.lib.ble.entity.BleDevice
import com.velrivik.tsmart.entity.BleEntity
import com.velrivik.tsmart.entity.BlePackage
import java.util.UUID

/**
 * The frames of the smart-home BLE devices, which are those of the bike: com.soldaren.blelib's BlePackageUtil
 * (one packer and parser, one session), plus the reading of the devices' advertisements.
 *
 * Advertisement: manufacturer data = company id(2) | productCode(4, the catalogue's code as text) | MAC(6) | state(1, bit 0: waiting to be
 * bound); a SIG mesh node that is not provisioned advertises the mesh provisioning service (0x1827) with its
 * service data (device UUID and OOB information).
 */
class BlePackageUtil private constructor(private val util: com.soldaren.blelib.BlePackageUtil) {

    companion object {
        val UUID_SERVICE: UUID get() = com.soldaren.blelib.BlePackageUtil.UUID_SERVICE
        val UUID_NOTIFY: UUID get() = com.soldaren.blelib.BlePackageUtil.UUID_NOTIFY
        val UUID_WRITE: UUID get() = com.soldaren.blelib.BlePackageUtil.UUID_WRITE

        private val MESH_PROVISIONING: UUID = UUID.fromString("00001827-0000-1000-8000-00805f9b34fb")

        @JvmStatic
        val instance: BlePackageUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BlePackageUtil(com.soldaren.blelib.BlePackageUtil.instance)
        }

        @JvmName("getInstanceValue") fun getInstance() = instance
    }

    interface BlePackageCallback : com.soldaren.blelib.BlePackageUtil.BlePackageCallback

    fun onParsePackage(data: ByteArray?) = util.onParsePackage(data)

    fun onPacking(cmd: Int, data: ByteArray): ByteArray = util.onPacking(cmd, data)

    fun onPackingAck(blePackage: BlePackage): ByteArray = util.onPackingAck(blePackage)

    fun registerBlePackageCallback(callback: BlePackageCallback) = util.registerBlePackageCallback(callback)

    fun unregisterBlePackageCallback(callback: BlePackageCallback) = util.unregisterBlePackageCallback(callback)

    /**
     * The device an advertisement describes, or null when it is not one of the devices' advertisements.
     */
    fun parseScanRecord(device: BleDevice): BleEntity? {
        val record = device.scanRecord ?: return null
        val parsed = BleBaseUtil.parseData(record)
        val manufacturer = parsed.manufacturer
        val mesh = parsed.uuids == MESH_PROVISIONING && parsed.serviceData != null
        if (!mesh && (manufacturer == null || manufacturer.size < 13)) {
            return null
        }
        val entity = BleEntity()
        entity.parsedUuid = parsed
        if (manufacturer != null && manufacturer.size >= 12) {
            entity.productCode = String(manufacturer.copyOfRange(2, 6), Charsets.US_ASCII)
            entity.mac = manufacturer.copyOfRange(6, 12).joinToString(":") { String.format("%02X", it.toInt() and 0xFF) }
        }
        if (mesh) {
            entity.type = BleEntity.TYPE_MESH
            entity.setBind(true)
            if (entity.mac == null) entity.mac = device.mac
        } else {
            entity.type = BleEntity.TYPE_BLE
            entity.setBind(manufacturer!![12].toInt() and 1 == 1)
        }
        return entity
    }
}
