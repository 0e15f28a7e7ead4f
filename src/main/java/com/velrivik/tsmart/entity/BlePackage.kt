package com.velrivik.tsmart.entity

/** The older SDK's name for com.soldaren.blelib's BlePackage. */
typealias BlePackage = com.soldaren.blelib.BlePackage
