/*
 * Declares the app-level operations on a Bluetooth SIG mesh, on top of ISigMeshManager. These
 * cover: reading and writing attributes on nodes by mesh address, scenes, groups, network
 * settings, kicking out nodes and GATT firmware updates. They also cover managing MeshInfo per
 * network name, joining devices, and registering update and online-status listeners. Most node
 * operations take an int mesh address. Slower replies come back through a dedicated callback type.
 */
package com.velrivik.tsmart.interfaces;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.telink.ble.mesh.foundation.Event;
import com.velrivik.lib.itv.TBAttribute;
import com.velrivik.tsmart.entity.SLParam;
import com.velrivik.tsmart.mesh.MeshInfo;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface IAppSigMesh extends ISigMeshManager {

    void release();

    boolean setAttribute(int addr, List<TBAttribute> attributes);

    boolean getAttribute(int addr, List<TBAttribute> attributes);

    boolean executeScene(int itvKey);

    void registerNodeAttributeUpdateCallback(NodeAttributeUpdateCallback callback);

    void unregisterNodeAttributeUpdateCallback(NodeAttributeUpdateCallback callback);

    boolean isMeshOnline();

    void registerOnlineStatusListener(MeshOnlineStatusListener onlineStatusListener);

    void unregisterOnlineStatusListener(MeshOnlineStatusListener onlineStatusListener);

    void dispatchEvent(Event<String> event);

    void disconnectGatt();

    /**
     * The scene is described by an SLParam, whose ActionParam entries can each produce a byte
     * payload with getParam.
     */
    boolean setScene(int addr, SLParam slParam, OnSetSceneCallback callback);

    boolean queryDeviceVersion(int addr, OnDeviceVersionCallback callback);

    void init(Context context);

    boolean setNetworkInfo(int addr, String ssid, String password, String uid, OnSetNetworkInfoCallback callback);

    boolean setGroup(int addr, int equip, int group, OnSetGroupCallback callback);

    void kickOut(int addr, OnKickOutCallback callback);

    /**
     * One overload takes a firmware file path and declares IOException. The other takes the
     * firmware bytes directly and declares no checked exception.
     */
    void startGattOta(int addr, String firmwarePath, OnOTACallback callback) throws IOException;

    void startGattOta(int addr, byte[] firmwareData, OnOTACallback callback);

    /**
     * Mesh info is held per network name, which is the map key and the argument of
     * getMeshInfo(String).
     */
    Map<String, MeshInfo> getMeshInfoMap();

    MeshInfo getMeshInfo();

    MeshInfo getMeshInfo(String networkName);

    boolean queryAddrList(int serialNo, int pageSize, OnAddrListCallback callback);

    void initMeshInfo(@NonNull String networkName, @NonNull String meshName, @NonNull String meshPwd,
                      @NonNull String meshOtaPwd, @NonNull int mtu);

    /**
     * Joins either by mesh name or by an already found BluetoothDevice; both forms take a target
     * address and the mesh UUID bytes.
     */
    void joinMesh(@NonNull String meshName, int deviceMeshAddress, @NonNull byte[] meshUUID, OnBindDeviceCallback callback);

    void joinMesh(@NonNull BluetoothDevice bluetoothDevice, int deviceMeshAddress, @NonNull byte[] meshUUID, OnBindDeviceCallback callback);

    Handler getOfflineCheckHandler();
}
