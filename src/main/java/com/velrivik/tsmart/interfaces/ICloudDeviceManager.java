package com.velrivik.tsmart.interfaces;

import java.util.List;

/**
 * Holds the devices the cloud reported; the mesh builds its nodes from them.
 */
public interface ICloudDeviceManager {

    List<ITBDevice> getDevices();
}
