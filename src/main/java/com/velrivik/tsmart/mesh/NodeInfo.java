package com.velrivik.tsmart.mesh;

import com.telink.ble.mesh.entity.CompositionData;
import com.velrivik.tsmart.interfaces.INodeInfo;

import java.io.Serializable;

/**
 * One node of a family's mesh, stored with its MeshInfo.
 */
public class NodeInfo implements INodeInfo, Serializable {

    /**
     * The unicast address of the node's primary element.
     */
    public int meshAddress;

    public byte[] deviceUUID;

    public String macAddress;

    /**
     * 0 provisioning, 1 provisioned, 2 bound; -1 provisioning failed, -2 binding failed.
     */
    public int state;

    public String stateDesc;

    public int elementCnt;

    /**
     * The key the node's configuration is secured with, given out while it was provisioned.
     */
    public byte[] deviceKey;

    public CompositionData compositionData;

    /**
     * -1 offline, 0 off, 1 on.
     */
    private int onOff = -1;

    /**
     * True when the composition data was known locally and the node was bound without asking it.
     */
    private boolean defaultBind;

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public void setDefaultBind(boolean defaultBind) {
        this.defaultBind = defaultBind;
    }
}
