package com.telink.ble.mesh.foundation;

/**
 * Stand-in for Telink's SIG-mesh SDK (com.telink.ble.mesh, a device stack, not served): receives the stack's events.
 */
public interface EventHandler {

    void onEventHandle(Event<String> event);
}
