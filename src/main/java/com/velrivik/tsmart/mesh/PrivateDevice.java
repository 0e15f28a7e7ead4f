package com.velrivik.tsmart.mesh;

import java.util.Arrays;

/**
 * Products whose composition data the app holds itself, so that in private mode a node of one is
 * bound without asking it for its composition data. A device UUID names its product in its first
 * four bytes (company id and product id, low byte first), as the composition data's first four
 * bytes do. No product is listed yet.
 */
public enum PrivateDevice {
    ;

    private final byte[] cpsData;

    PrivateDevice(byte[] cpsData) {
        this.cpsData = cpsData;
    }

    public byte[] getCpsData() {
        return cpsData;
    }

    /**
     * The listed product of the device with this UUID, or null.
     */
    public static PrivateDevice filter(byte[] deviceUUID) {
        for (PrivateDevice device : values()) {
            if (deviceUUID.length >= 4 && Arrays.equals(Arrays.copyOf(deviceUUID, 4), Arrays.copyOf(device.cpsData, 4))) {
                return device;
            }
        }
        return null;
    }
}
