package com.velrivik.tsmart.interfaces;

/**
 * What the mesh reads of a cloud device: its unicast address, UUID and key (hex) and its MAC.
 */
public interface ITBDevice {

    int getUnicastAddr();

    String getDeviceUuid();

    String getExtAddr();

    String getDeviceKey();
}
