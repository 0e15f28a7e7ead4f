package com.velrivik.tsmart.entity;

import com.soldaren.blelib.entity.ParsedUuid;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.UUID;

/**
 * A smart-home device found by a BLE scan, as BlePackageUtil.parseScanRecord reads its advertisement. It travels
 * in Intent extras as Serializable, its advertisement (parsedUuid, a Parcelable) with it: the screen it is handed to
 * provisions a mesh node with the service data read there.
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

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        ParsedUuid p = parsedUuid;
        out.writeObject(p == null ? null : new Object[]{p.flags, p.uuids, p.localName, p.manufacturer, p.serviceData});
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        Object[] p = (Object[]) in.readObject();
        if (p != null) {
            parsedUuid = new ParsedUuid();
            parsedUuid.flags = (Byte) p[0];
            parsedUuid.uuids = (UUID) p[1];
            parsedUuid.localName = (String) p[2];
            parsedUuid.manufacturer = (byte[]) p[3];
            parsedUuid.serviceData = (byte[]) p[4];
        }
    }
}
