package com.telink.ble.mesh.foundation;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Telink's SIG-mesh SDK (com.telink.ble.mesh, a device stack, not served): the network the stack joins: its keys, the phone's address, IV index and sequence number,
 * and the device keys of the nodes it configures.
 */
public class MeshConfiguration {

    public byte[] networkKey;

    public Map<Integer, byte[]> appKeyMap = new HashMap<>();

    public int ivIndex;

    public int sequenceNumber;

    public int localAddress;

    public Map<Integer, byte[]> deviceKeyMap = new HashMap<>();
}
