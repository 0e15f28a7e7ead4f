package com.telink.ble.mesh.foundation.parameter;

/**
 * Stand-in for Telink's SIG-mesh SDK (com.telink.ble.mesh, a device stack, not served): asks the stack to find a node of the network in range and log in through it.
 */
public class AutoConnectParameters {
}
