package com.telink.ble.mesh.foundation;

/**
 * Stand-in for Telink's SIG-mesh SDK (com.telink.ble.mesh, a device stack, not served): an event of the mesh stack, named by its type.
 */
public class Event<T> {

    private final T type;

    public Event(T type) {
        this.type = type;
    }

    public T getType() {
        return type;
    }
}
