package com.telink.ble.mesh.entity;

/**
 * Stand-in for Telink's SIG-mesh SDK (com.telink.ble.mesh, a device stack, not served): one node's entry in an online-status report: sn 0 means the node did not answer; status[0]
 * is its on/off state.
 */
public class OnlineStatusInfo {

    public int address;

    public byte sn;

    public byte[] status;
}
