package com.velrivik.tsmart.interfaces;

import java.util.List;

/**
 * The mesh's nodes and its link to the cloud's device list, from which the nodes are built.
 */
public interface ISigMeshManager {

    List<INodeInfo> getNodeInfo();

    void setCloudDeviceManager(ICloudDeviceManager manager);

    void autoConnect(List<ITBDevice> devices, boolean clear);

    void autoConnect();
}
