package com.telink.ble.mesh.foundation.event;

import com.telink.ble.mesh.entity.BindingDevice;
import com.telink.ble.mesh.foundation.Event;

/**
 * Stand-in for Telink's SIG-mesh SDK (com.telink.ble.mesh, a device stack, not served): binding of a node ended (EVENT_TYPE_BIND_SUCCESS, EVENT_TYPE_BIND_FAIL with the reason).
 */
public class BindingEvent extends Event<String> {

    private final BindingDevice bindingDevice;
    private final String desc;

    public BindingEvent(String type, BindingDevice bindingDevice, String desc) {
        super(type);
        this.bindingDevice = bindingDevice;
        this.desc = desc;
    }

    public BindingDevice getBindingDevice() {
        return bindingDevice;
    }

    public String getDesc() {
        return desc;
    }
}
