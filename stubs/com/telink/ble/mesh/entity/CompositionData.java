package com.telink.ble.mesh.entity;

import java.io.Serializable;

/**
 * Stand-in for Telink's SIG-mesh SDK (com.telink.ble.mesh, a device stack, not served): a node's composition data (page 0: company, product and version ids, then its elements and
 * their models), kept as the node sent it.
 */
public class CompositionData implements Serializable {

    private final byte[] data;

    private CompositionData(byte[] data) {
        this.data = data;
    }

    public static CompositionData from(byte[] data) {
        return new CompositionData(data.clone());
    }
}
