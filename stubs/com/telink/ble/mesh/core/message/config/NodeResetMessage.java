package com.telink.ble.mesh.core.message.config;

import com.telink.ble.mesh.core.message.MeshMessage;

/**
 * Stand-in for Telink's SIG-mesh SDK (com.telink.ble.mesh, a device stack, not served): Config Node Reset (0x8049): the node forgets the network and becomes unprovisioned. Secured
 * with its device key; the node answers 0x804A first.
 */
public class NodeResetMessage extends MeshMessage {

    public NodeResetMessage(int destinationAddress) {
        setDestinationAddress(destinationAddress);
        setOpcode(0x8049);
        setResponseOpcode(0x804A);
    }
}
