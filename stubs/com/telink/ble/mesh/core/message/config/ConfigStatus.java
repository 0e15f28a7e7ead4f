package com.telink.ble.mesh.core.message.config;

/**
 * Stand-in for Telink's SIG-mesh SDK (com.telink.ble.mesh, a device stack, not served): the status codes of configuration messages.
 */
public enum ConfigStatus {
    SUCCESS(0x00);

    public final int code;

    ConfigStatus(int code) {
        this.code = code;
    }
}
