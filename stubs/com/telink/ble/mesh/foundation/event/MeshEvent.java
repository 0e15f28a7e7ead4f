package com.telink.ble.mesh.foundation.event;

import com.telink.ble.mesh.foundation.Event;

/**
 * Stand-in for Telink's SIG-mesh SDK (com.telink.ble.mesh, a device stack, not served): a change of the phone's link to the mesh (EVENT_TYPE_DISCONNECTED).
 */
public class MeshEvent extends Event<String> {

    public MeshEvent(String type) {
        super(type);
    }
}
