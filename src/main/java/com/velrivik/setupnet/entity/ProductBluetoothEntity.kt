package com.velrivik.setupnet.entity

import com.velrivik.tsmart.cloud.entity.TBProduct
import com.velrivik.tsmart.entity.BleEntity

/**
 * One row of the nearby Bluetooth devices: a product and the devices of it that the scan found.
 */
class ProductBluetoothEntity {
    lateinit var tbProduct: TBProduct
    lateinit var list: MutableList<BleEntity>
}
