package com.telink.ble.mesh.foundation.event;

import com.telink.ble.mesh.entity.ProvisioningDevice;
import com.telink.ble.mesh.foundation.Event;

/**
 * Stand-in for Telink's SIG-mesh SDK (com.telink.ble.mesh, a device stack, not served): provisioning of a device ended (EVENT_TYPE_PROVISION_SUCCESS, EVENT_TYPE_PROVISION_FAIL with
 * the reason).
 */
public class ProvisioningEvent extends Event<String> {

    private final ProvisioningDevice provisioningDevice;
    private final String desc;

    public ProvisioningEvent(String type, ProvisioningDevice provisioningDevice, String desc) {
        super(type);
        this.provisioningDevice = provisioningDevice;
        this.desc = desc;
    }

    public ProvisioningDevice getProvisioningDevice() {
        return provisioningDevice;
    }

    public String getDesc() {
        return desc;
    }
}
