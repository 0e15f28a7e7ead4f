package com.telink.ble.mesh.core.message;

/**
 * Stand-in for Telink's SIG-mesh SDK (com.telink.ble.mesh, a device stack, not served): a message to a node, group or all nodes. The stack writes its transaction id into the
 * params at the tid position.
 */
public class MeshMessage {

    private int destinationAddress;
    private int opcode;
    private byte[] params = new byte[0];
    private int responseOpcode = -1;
    private int tidPosition = -1;
    private int responseMax;
    private int retryCnt;

    public int getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(int destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public int getOpcode() {
        return opcode;
    }

    public void setOpcode(int opcode) {
        this.opcode = opcode;
    }

    public byte[] getParams() {
        return params;
    }

    public void setParams(byte[] params) {
        this.params = params;
    }

    public void setResponseOpcode(int responseOpcode) {
        this.responseOpcode = responseOpcode;
    }

    public int getTidPosition() {
        return tidPosition;
    }

    public void setTidPosition(int tidPosition) {
        this.tidPosition = tidPosition;
    }

    public void setResponseMax(int responseMax) {
        this.responseMax = responseMax;
    }

    public void setRetryCnt(int retryCnt) {
        this.retryCnt = retryCnt;
    }
}
