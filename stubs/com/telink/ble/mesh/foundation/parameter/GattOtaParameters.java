package com.telink.ble.mesh.foundation.parameter;

/**
 * Stand-in for Telink's SIG-mesh SDK (com.telink.ble.mesh, a device stack, not served): a firmware image for the node at an address, sent to it over a direct GATT connection.
 */
public class GattOtaParameters {

    private final int meshAddress;
    private final byte[] firmware;

    public GattOtaParameters(int meshAddress, byte[] firmware) {
        this.meshAddress = meshAddress;
        this.firmware = firmware;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public byte[] getFirmware() {
        return firmware;
    }
}
