package com.velrivik.tsmart.cloud.entity;

/**
 * How a product reaches the network, with the code the cloud gives it (TBDevice.lineType,
 * TBProduct.lineType). The same codes as httplib's constant.LineTypeEnum.
 */
public enum LineTypeEnum {
    WIFI(0),
    HONEYCOMB(1),
    NB(2),
    ZIG_BEE(3),
    BLE(4),
    RF(5),
    BLUETOOTH(6),
    AGREEMENT_188(7),
    WIFI_BLUETOOTH_SIG_MESH(8),
    BLUETOOTH_SIG_MESH(9),
    WIFI_BLUETOOTH(10),
    WIFI_BLE_SIG_MESH(11),
    BLE_SIG_MESH(12);

    private final int value;

    LineTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
