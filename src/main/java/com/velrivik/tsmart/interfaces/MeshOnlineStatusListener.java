package com.velrivik.tsmart.interfaces;

import com.velrivik.tsmart.mesh.NodeInfo;

import java.util.List;

/**
 * The nodes of the mesh after their online state changed (onOff -1 offline, 0 off, 1 on).
 */
public interface MeshOnlineStatusListener {

    void onlineMeshStatusChange(List<NodeInfo> meshStatusList);
}
