package com.telink.ble.mesh.core.message.config;

import com.telink.ble.mesh.core.message.MeshMessage;

/**
 * Stand-in for Telink's SIG-mesh SDK (com.telink.ble.mesh, a device stack, not served): Config Model Subscription Add (mode 0, opcode 0x801B) or Delete (mode 1, 0x801C): the
 * model of an element subscribes to a group address, or stops. Params: element address, group
 * address, model id, each low byte first (a SIG model id takes 2 bytes, a vendor one 4). Secured with
 * the node's device key; the node answers 0x801F.
 */
public class ModelSubscriptionSetMessage extends MeshMessage {

    public static ModelSubscriptionSetMessage getSimple(int destinationAddress, int mode, int elementAddress,
                                                        int groupAddress, int modelId, boolean isSig) {
        ModelSubscriptionSetMessage message = new ModelSubscriptionSetMessage();
        message.setDestinationAddress(destinationAddress);
        message.setOpcode(mode == 0 ? 0x801B : 0x801C);
        message.setResponseOpcode(0x801F);
        int modelLength = isSig ? 2 : 4;
        byte[] params = new byte[4 + modelLength];
        for (int i = 0; i < 2; i++) {
            params[i] = (byte) (elementAddress >> (8 * i));
            params[2 + i] = (byte) (groupAddress >> (8 * i));
        }
        for (int i = 0; i < modelLength; i++) {
            params[4 + i] = (byte) (modelId >> (8 * i));
        }
        message.setParams(params);
        return message;
    }
}
