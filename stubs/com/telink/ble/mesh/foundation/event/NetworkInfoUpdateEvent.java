package com.telink.ble.mesh.foundation.event;

import com.telink.ble.mesh.foundation.Event;

/**
 * Stand-in for Telink's SIG-mesh SDK (com.telink.ble.mesh, a device stack, not served): the IV index and sequence number in use changed (each message sent takes a new sequence
 * number).
 */
public class NetworkInfoUpdateEvent extends Event<String> {

    private final int ivIndex;
    private final int sequenceNumber;

    public NetworkInfoUpdateEvent(String type, int ivIndex, int sequenceNumber) {
        super(type);
        this.ivIndex = ivIndex;
        this.sequenceNumber = sequenceNumber;
    }

    public int getIvIndex() {
        return ivIndex;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }
}
