package com.velrivik.tsmart.entity;

import com.soldaren.blelib.entity.ParsedUuid;

import java.io.Serializable;

/**
 * A smart-home device found by a BLE scan, as BlePackageUtil.parseScanRecord reads its advertisement. It travels
 * in Intent extras as Serializable; the raw advertisement (parsedUuid) stays on the phone side that scanned it.
 */
public class BleEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** type: a device spoken to over GATT, or a SIG mesh node (advertising the mesh provisioning service). */
    public static final int TYPE_BLE = 0, TYPE_MESH = 2;

    private String mac;
    private String productCode;
    private boolean bind;
    private int type;
    private transient ParsedUuid parsedUuid;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * Whether the device is waiting to be bound (in pairing mode).
     */
    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ParsedUuid getParsedUuid() {
        return parsedUuid;
    }

    public void setParsedUuid(ParsedUuid parsedUuid) {
        this.parsedUuid = parsedUuid;
    }
}
