package com.velrivik.tsmart.mesh;

import android.content.Context;

import com.telink.ble.mesh.foundation.MeshConfiguration;
import com.telink.ble.mesh.util.FileSystem;
import com.velrivik.lib.itv.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A family's mesh network: its keys, the phone's own address in it, the IV index and sequence
 * number in use, and its nodes. Stored per family with FileSystem.
 */
public class MeshInfo implements Serializable {

    private static final String STORAGE = "com.velrivik.tsmart.app.mesh.STORAGE.";

    /**
     * The cloud's id of the mesh.
     */
    public String meshUUID;

    public byte[] networkKey;

    public byte[] appKey;

    /**
     * The phone's (provisioner's) unicast address.
     */
    public int localAddress;

    public int ivIndex;

    public int sequenceNumber;

    /**
     * The next address provisioning would hand out.
     */
    public int provisionIndex;

    public List<NodeInfo> nodes = new ArrayList<>();

    /**
     * Static OOB auth values of devices, by hex device UUID.
     */
    private final Map<String, byte[]> oobMap = new HashMap<>();

    /**
     * A mesh with the cloud's id and keys (hex) and the phone's address in it.
     */
    public static MeshInfo createNewMesh(Context context, String meshUUID, String netKey, String appKey, int localAddress) {
        MeshInfo meshInfo = new MeshInfo();
        meshInfo.meshUUID = meshUUID;
        meshInfo.networkKey = Tools.hexStringToBytes(netKey);
        meshInfo.appKey = Tools.hexStringToBytes(appKey);
        meshInfo.localAddress = localAddress;
        meshInfo.provisionIndex = localAddress + 1;
        return meshInfo;
    }

    public void saveOrUpdate(Context context, String familyId) {
        FileSystem.writeAsObject(context, STORAGE + familyId, this);
    }

    public int getDefaultAppKeyIndex() {
        return 0;
    }

    public byte[] getOOBByDeviceUUID(byte[] deviceUUID) {
        return deviceUUID == null ? null : oobMap.get(Tools.bytesToHexString(deviceUUID));
    }

    /**
     * Adds the node, in place of one stored under the same address.
     */
    public void insertDevice(NodeInfo nodeInfo) {
        NodeInfo stored = getDeviceByMeshAddress(nodeInfo.meshAddress);
        if (stored == null) {
            nodes.add(nodeInfo);
        } else if (stored != nodeInfo) {
            nodes.set(nodes.indexOf(stored), nodeInfo);
        }
    }

    public boolean removeDeviceByMeshAddress(int meshAddress) {
        return nodes.remove(getDeviceByMeshAddress(meshAddress));
    }

    public NodeInfo getDeviceByMeshAddress(int meshAddress) {
        for (NodeInfo node : nodes) {
            if (node.meshAddress == meshAddress) {
                return node;
            }
        }
        return null;
    }

    /**
     * What the mesh service needs to join this network and reach its nodes.
     */
    public MeshConfiguration convertToConfiguration() {
        MeshConfiguration configuration = new MeshConfiguration();
        configuration.networkKey = Arrays.copyOf(networkKey, networkKey.length);
        configuration.appKeyMap.put(getDefaultAppKeyIndex(), Arrays.copyOf(appKey, appKey.length));
        configuration.ivIndex = ivIndex;
        configuration.sequenceNumber = sequenceNumber;
        configuration.localAddress = localAddress;
        for (NodeInfo node : nodes) {
            if (node.deviceKey != null) {
                configuration.deviceKeyMap.put(node.meshAddress, node.deviceKey);
            }
        }
        return configuration;
    }
}
