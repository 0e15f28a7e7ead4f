package com.telink.ble.mesh.core.message;

/**
 * Stand-in for Telink's SIG-mesh SDK (com.telink.ble.mesh, a device stack, not served): a message a node sent to the phone: its source, opcode and params, and the parsed status
 * when the stack knows the opcode (null otherwise).
 */
public class NotificationMessage {

    private final int src;
    private final int opcode;
    private final byte[] params;
    private final StatusMessage statusMessage;

    public NotificationMessage(int src, int opcode, byte[] params, StatusMessage statusMessage) {
        this.src = src;
        this.opcode = opcode;
        this.params = params;
        this.statusMessage = statusMessage;
    }

    public int getSrc() {
        return src;
    }

    public int getOpcode() {
        return opcode;
    }

    public byte[] getParams() {
        return params;
    }

    public StatusMessage getStatusMessage() {
        return statusMessage;
    }
}
