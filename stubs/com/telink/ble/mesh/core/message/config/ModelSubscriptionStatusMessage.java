package com.telink.ble.mesh.core.message.config;

import com.telink.ble.mesh.core.message.StatusMessage;

/**
 * Stand-in for Telink's SIG-mesh SDK (com.telink.ble.mesh, a device stack, not served): Config Model Subscription Status (0x801F); its first param byte is the status.
 */
public class ModelSubscriptionStatusMessage extends StatusMessage {

    private final int status;

    public ModelSubscriptionStatusMessage(byte[] params) {
        this.status = params[0] & 0xFF;
    }

    public int getStatus() {
        return status;
    }
}
