package com.telink.ble.mesh.core.message;

/**
 * Stand-in for Telink's SIG-mesh SDK (com.telink.ble.mesh, a device stack, not served): a status a node answered with, parsed by the stack because it knows the opcode.
 */
public abstract class StatusMessage {
}
