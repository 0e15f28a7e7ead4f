package com.telink.ble.mesh.foundation.event;

import com.telink.ble.mesh.foundation.Event;

/**
 * Stand-in for Telink's SIG-mesh SDK (com.telink.ble.mesh, a device stack, not served): progress and end of a GATT firmware update (com.telink.sig.mesh.OTA_PROGRESS, OTA_SUCCESS,
 * OTA_FAIL).
 */
public class GattOtaEvent extends Event<String> {

    private final int meshAddress;
    private final int progress;

    public GattOtaEvent(String type, int meshAddress, int progress) {
        super(type);
        this.meshAddress = meshAddress;
        this.progress = progress;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public int getProgress() {
        return progress;
    }
}
