package com.velrivik.tsmart.interfaces;

import com.velrivik.tsmart.mesh.NodeInfo;

/**
 * The end of joinMesh: the node provisioned and bound, or onFail.
 */
public interface OnBindDeviceCallback extends OnBaseCallback {

    void onComplete(NodeInfo nodeInfo);
}
