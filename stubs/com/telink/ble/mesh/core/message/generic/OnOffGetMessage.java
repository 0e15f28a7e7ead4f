package com.telink.ble.mesh.core.message.generic;

import com.telink.ble.mesh.core.message.MeshMessage;

/**
 * Stand-in for Telink's SIG-mesh SDK (com.telink.ble.mesh, a device stack, not served): Generic OnOff Get (0x8201), answered with Generic OnOff Status (0x8204).
 */
public class OnOffGetMessage extends MeshMessage {

    public static OnOffGetMessage getSimple(int destinationAddress, int appKeyIndex, int responseMax) {
        OnOffGetMessage message = new OnOffGetMessage();
        message.setDestinationAddress(destinationAddress);
        message.setOpcode(0x8201);
        message.setResponseOpcode(0x8204);
        message.setResponseMax(responseMax);
        return message;
    }
}
