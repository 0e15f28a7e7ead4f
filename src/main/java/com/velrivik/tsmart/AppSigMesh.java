/*
 * Runs one Bluetooth mesh network per family id through MeshService. The network's MeshInfo is
 * loaded from storage or newly created, and its node list is rebuilt from cloud device records.
 * Requests are sent as mesh messages, and each caller callback is kept in a map with its target
 * address. Replies come back as events through onEventHandle, matched by source address, while a
 * delayed runnable on mHandler reports -2 if none comes. Online state sits in the static
 * AppSettings.ONLINE_STATUS_ENABLE, and a disconnect triggers reconnect unless provisioning or OTA
 * is running. Call init, setCloudDeviceManager and initMeshInfo first, then the request methods.
 */
package com.velrivik.tsmart;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.telink.ble.mesh.core.message.MeshMessage;
import com.telink.ble.mesh.core.message.NotificationMessage;
import com.telink.ble.mesh.core.message.StatusMessage;
import com.telink.ble.mesh.core.message.config.ConfigStatus;
import com.telink.ble.mesh.core.message.config.ModelSubscriptionSetMessage;
import com.telink.ble.mesh.core.message.config.ModelSubscriptionStatusMessage;
import com.telink.ble.mesh.core.message.config.NodeResetMessage;
import com.telink.ble.mesh.core.message.generic.OnOffGetMessage;
import com.telink.ble.mesh.entity.BindingDevice;
import com.telink.ble.mesh.entity.CompositionData;
import com.telink.ble.mesh.entity.OnlineStatusInfo;
import com.telink.ble.mesh.entity.ProvisioningDevice;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.EventHandler;
import com.telink.ble.mesh.foundation.MeshConfiguration;
import com.telink.ble.mesh.foundation.MeshService;
import com.telink.ble.mesh.foundation.event.BindingEvent;
import com.telink.ble.mesh.foundation.event.BluetoothEvent;
import com.telink.ble.mesh.foundation.event.GattOtaEvent;
import com.telink.ble.mesh.foundation.event.MeshEvent;
import com.telink.ble.mesh.foundation.event.NetworkInfoUpdateEvent;
import com.telink.ble.mesh.foundation.event.OnlineStatusEvent;
import com.telink.ble.mesh.foundation.event.ProvisioningEvent;
import com.telink.ble.mesh.foundation.event.StatusNotificationEvent;
import com.telink.ble.mesh.foundation.parameter.AutoConnectParameters;
import com.telink.ble.mesh.foundation.parameter.BindingParameters;
import com.telink.ble.mesh.foundation.parameter.GattOtaParameters;
import com.telink.ble.mesh.foundation.parameter.ProvisioningParameters;
import com.telink.ble.mesh.util.Arrays;
import com.telink.ble.mesh.util.FileSystem;
import com.velrivik.lib.itv.DataTypeEnum;
import com.velrivik.lib.itv.TBAttribute;
import com.velrivik.lib.itv.Tools;
import com.velrivik.tsmart.entity.ActionParam;
import com.velrivik.tsmart.entity.SLParam;
import com.velrivik.tsmart.interfaces.IAppSigMesh;
import com.velrivik.tsmart.interfaces.ICloudDeviceManager;
import com.velrivik.tsmart.interfaces.INodeInfo;
import com.velrivik.tsmart.interfaces.ITBDevice;
import com.velrivik.tsmart.interfaces.MeshOnlineStatusListener;
import com.velrivik.tsmart.interfaces.NodeAttributeUpdateCallback;
import com.velrivik.tsmart.interfaces.OnAddrListCallback;
import com.velrivik.tsmart.interfaces.OnBaseCallback;
import com.velrivik.tsmart.interfaces.OnBindDeviceCallback;
import com.velrivik.tsmart.interfaces.OnDeviceVersionCallback;
import com.velrivik.tsmart.interfaces.OnKickOutCallback;
import com.velrivik.tsmart.interfaces.OnOTACallback;
import com.velrivik.tsmart.interfaces.OnSetGroupCallback;
import com.velrivik.tsmart.interfaces.OnSetNetworkInfoCallback;
import com.velrivik.tsmart.interfaces.OnSetSceneCallback;
import com.velrivik.tsmart.mesh.AppSettings;
import com.velrivik.tsmart.mesh.MeshInfo;
import com.velrivik.tsmart.mesh.NodeInfo;
import com.velrivik.tsmart.mesh.PrivateDevice;
import com.velrivik.tsmart.utils.ItvUtils;
import com.velrivik.tsmart.utils.SharedPreferenceHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lazily created singleton. It is also the EventHandler that init passes to MeshService, so every
 * MeshService event enters through onEventHandle.
 */
public class AppSigMesh implements IAppSigMesh, EventHandler {

    private Context mContext;
    /**
     * Created in init on the looper of the calling thread. It runs the request timeouts, the
     * delayed kick-out step and setupMeshNetwork. It is null after release.
     */
    private Handler mHandler;
    /**
     * Key of the current mesh in mMeshInfoMap and suffix of its storage name. Only initMeshInfo
     * sets it and release clears it. getMeshInfo() returns null while it has no entry.
     */
    private String mFamilyId;
    private ICloudDeviceManager mCloudDevice;
    /**
     * Runs on its own HandlerThread started in init. This class only hands it out through
     * getOfflineCheckHandler.
     */
    private Handler mOfflineCheckHandler;

    /**
     * init guards the one-time setup, and isInitMeshInfo becomes true once a MeshInfo is loaded.
     * Most request methods check one of them, or the online flag, before doing anything.
     */
    private boolean init = false;
    private boolean isInitMeshInfo = false;
    /**
     * isNodeInfoBinding is true from the start of provisioning until joinMeshSuccess or
     * joinMeshFail, and isNodeInfoUpdating is true during a GATT OTA. While either is set, a
     * disconnect or Bluetooth-on event does not start a reconnect.
     */
    private boolean isNodeInfoBinding = false;
    private boolean isNodeInfoUpdating = false;

    private Map<String, MeshInfo> mMeshInfoMap;
    /**
     * NodeInfo records for devices being provisioned, keyed by unicast address. startProvisioning
     * fills it, and the provisioning and binding events look entries up here. Entries stay until
     * release clears the map.
     */
    private Map<Integer, NodeInfo> mMapProvisioning;
    private List<MeshOnlineStatusListener> mMeshOnlineStatusListeners;
    private List<NodeAttributeUpdateCallback> mNodeAttributeUpdateCallbacks;
    /**
     * Each pending-request map holds callback to target address. Replies are matched against the
     * address, and every matching entry is resolved and removed. A callback that is already
     * present keeps the address it was first stored with.
     */
    private Map<OnBindDeviceCallback, Integer> mOnBindDeviceCallbacks;
    private Map<OnSetGroupCallback, Integer> mOnSetGroupCallbacks;
    private Map<OnSetSceneCallback, Integer> mOnSetSceneCallbacks;
    private Map<OnAddrListCallback, Integer> mOnAddrListCallbacks;
    private Map<OnDeviceVersionCallback, Integer> mOnDeviceVersionCallbacks;
    private Map<OnSetNetworkInfoCallback, Integer> mOnSetNetworkInfoCallbacks;
    private Map<OnOTACallback, Integer> mOnOTACallbacks;
    /**
     * Callback to pending timeout runnable, so a reply can cancel the timeout with
     * mHandler.removeCallbacks. One callback keeps only its latest runnable.
     */
    private Map<OnBaseCallback, Runnable> mOnTimeoutCallbacks;

    private static AppSigMesh mesh;
    private AppSigMesh() {

    }

    /**
     * Double-checked creation under the class lock. The first call creates the instance and later
     * calls return the same one.
     */
    public static IAppSigMesh instance() {
        if (null == mesh) {
            synchronized (AppSigMesh.class) {
                if (null == mesh) {
                    mesh = new AppSigMesh();
                }
            }
        }
        return mesh;
    }

    @Override
    public void init(Context context) {
        // A second call does nothing until release resets init.
        if (!init) {
            init = true;
            isInitMeshInfo = false;
            isNodeInfoBinding = false;
            isNodeInfoUpdating = false;
            // The mesh counts as offline until MeshService reports an auto-connect login.
            AppSettings.ONLINE_STATUS_ENABLE = false;
            mContext = context;
            // The no-argument Handler binds to the calling thread's looper, so init must run on a
            // thread that has one, normally the main thread.
            mHandler = new Handler();
            mMeshInfoMap = new HashMap<>();
            mMapProvisioning = new HashMap<>();
            mMeshOnlineStatusListeners = new ArrayList<>();
            mNodeAttributeUpdateCallbacks = new ArrayList<>();
            mOnBindDeviceCallbacks = new HashMap<>();
            mOnSetGroupCallbacks = new HashMap<>();
            mOnSetSceneCallbacks = new HashMap<>();
            mOnAddrListCallbacks = new HashMap<>();
            mOnDeviceVersionCallbacks = new HashMap<>();
            mOnSetNetworkInfoCallbacks = new HashMap<>();
            mOnOTACallbacks = new HashMap<>();
            mOnTimeoutCallbacks = new HashMap<>();
            // release keeps mOfflineCheckHandler, so a later init quits that thread's looper
            // before starting a new thread.
            if (null != mOfflineCheckHandler) {
                mOfflineCheckHandler.getLooper().quitSafely();
            }
            HandlerThread thread = new HandlerThread("offline check thread");
            thread.start();
            mOfflineCheckHandler = new Handler(thread.getLooper());
            // Registers this object as the event receiver. Events can arrive from here on, before
            // any MeshInfo exists.
            MeshService.getInstance().init(mContext, this);
        }
    }

    @Override
    public void release() {
        // Cancels pending timeouts and delayed kick-outs before the maps they touch are dropped.
        // After release every map is null, so init must run again before any other method.
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (null != mMeshInfoMap) {
            mMeshInfoMap.clear();
            mMeshInfoMap = null;
        }
        if (null != mMapProvisioning) {
            mMapProvisioning.clear();
            mMapProvisioning = null;
        }
        if (null != mMeshOnlineStatusListeners) {
            mMeshOnlineStatusListeners.clear();
            mMeshOnlineStatusListeners = null;
        }
        if (null != mNodeAttributeUpdateCallbacks) {
            mNodeAttributeUpdateCallbacks.clear();
            mNodeAttributeUpdateCallbacks = null;
        }
        if (null != mOnBindDeviceCallbacks) {
            mOnBindDeviceCallbacks.clear();
            mOnBindDeviceCallbacks = null;
        }
        if (null != mOnSetGroupCallbacks) {
            mOnSetGroupCallbacks.clear();
            mOnSetGroupCallbacks = null;
        }
        if (null != mOnSetSceneCallbacks) {
            mOnSetSceneCallbacks.clear();
            mOnSetSceneCallbacks = null;
        }
        if (null != mOnAddrListCallbacks) {
            mOnAddrListCallbacks.clear();
            mOnAddrListCallbacks = null;
        }
        if (null != mOnDeviceVersionCallbacks) {
            mOnDeviceVersionCallbacks.clear();
            mOnDeviceVersionCallbacks = null;
        }
        if (null != mOnSetNetworkInfoCallbacks) {
            mOnSetNetworkInfoCallbacks.clear();
            mOnSetNetworkInfoCallbacks = null;
        }
        if (null != mOnOTACallbacks) {
            mOnOTACallbacks.clear();
            mOnOTACallbacks = null;
        }
        if (null != mOnTimeoutCallbacks) {
            mOnTimeoutCallbacks.clear();
            mOnTimeoutCallbacks = null;
        }
        // Resetting init and mFamilyId lets the next init and initMeshInfo run in full, even for
        // the same family id.
        init = false;
        isInitMeshInfo = false;
        isNodeInfoBinding = false;
        isNodeInfoUpdating = false;
        mFamilyId = null;
        AppSettings.ONLINE_STATUS_ENABLE = false;
        MeshService.getInstance().clear();
    }

    @Override
    public Handler getOfflineCheckHandler() {
        return mOfflineCheckHandler;
    }

    @Override
    public MeshInfo getMeshInfo(String familyId) {
        // Returns null for an unknown family id.
        if (mMeshInfoMap.containsKey(familyId)) {
            return mMeshInfoMap.get(familyId);
        }
        return null;
    }

    @Override
    public MeshInfo getMeshInfo() {
        // Returns null before initMeshInfo or after release has cleared mFamilyId.
        if (mMeshInfoMap.containsKey(mFamilyId)) {
            return mMeshInfoMap.get(mFamilyId);
        }
        return null;
    }

    @Override
    public Map<String, MeshInfo> getMeshInfoMap() {
        // Returns the live map, so changes made by the caller affect this object.
        return mMeshInfoMap;
    }

    @Override
    public List<INodeInfo> getNodeInfo() {
        // Builds a new list on each call, empty when no mesh is loaded. It holds the live NodeInfo
        // objects, not copies.
        final List<INodeInfo> nodeInfos = new ArrayList<>();
        final MeshInfo meshInfo = getMeshInfo();
        if (null != meshInfo) {
            for (NodeInfo node : meshInfo.nodes) {
                nodeInfos.add(node);
            }
        }
        return nodeInfos;
    }

    @Override
    public void setCloudDeviceManager(ICloudDeviceManager manager) {
        mCloudDevice = manager;
    }

    @Override
    public void initMeshInfo(@NonNull String familyId, @NonNull String meshName,
                             @NonNull String meshPwd, @NonNull String meshLtk, @NonNull int index) {
        // Runs only after init and only when the family id changes, so repeating the same id does
        // nothing. The previous family's MeshInfo stays in the map.
        if (init && !familyId.equals(mFamilyId)) {
            mFamilyId = familyId;
            // The storage name is the fixed prefix plus the family id, so each family keeps its
            // own saved mesh.
            MeshInfo meshInfo = (MeshInfo) FileSystem.readAsObject(mContext, "com.velrivik.tsmart.app.mesh.STORAGE." + mFamilyId);
            if (null == meshInfo) {
                // Nothing is stored yet, so a new mesh is built from the given name, password, key
                // and index, and it is saved at once.
                meshInfo = MeshInfo.createNewMesh(mContext, meshName, meshPwd, meshLtk, index);
                meshInfo.saveOrUpdate(mContext, mFamilyId);
            }
            // Stored nodes are dropped, and the list is rebuilt from the cloud devices below.
            // mCloudDevice must be set beforehand or this call fails.
            meshInfo.nodes.clear();
            mMeshInfoMap.put(mFamilyId, meshInfo);
            resetMeshNode(mCloudDevice.getDevices());
            // The network setup is only posted here, so it runs after this method returns, yet
            // isInitMeshInfo is already true by then.
            setupMeshNetwork();
            isInitMeshInfo = true;
        }
    }

    private void setupMeshNetwork() {
        // Posting puts the setup on mHandler's looper, after the current work. It clears both busy
        // flags and restarts MeshService with this handler before applying the current mesh
        // configuration and starting auto-connect.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                isNodeInfoBinding = false;
                isNodeInfoUpdating = false;
                MeshService.getInstance().clear();
                MeshService.getInstance().init(mContext, AppSigMesh.this);
                // Needs a MeshInfo for mFamilyId, which initMeshInfo has put in the map before it
                // posts this.
                final MeshConfiguration configuration = getMeshInfo().convertToConfiguration();
                MeshService.getInstance().setupMeshNetwork(configuration);
                MeshService.getInstance().autoConnect(new AutoConnectParameters());
            }
        });
    }

    @Override
    public void autoConnect(List<ITBDevice> devices, boolean clear) {
        // Does nothing before initMeshInfo. With clear set, the local nodes are dropped before the
        // given devices are merged. A null or empty list leaves the nodes as they are, because
        // resetMeshNode returns at once.
        if (isInitMeshInfo) {
            if (clear) {
                getMeshInfo().nodes.clear();
            }
            resetMeshNode(devices);
            // The static flag is refreshed from MeshService before the check below.
            AppSettings.ONLINE_STATUS_ENABLE = MeshService.getInstance().getOnlineStatus();
            if (isMeshOnline()) {
                // While online, every node's device key is handed to MeshService so it can work
                // with those nodes without a full restart.
                for (NodeInfo node : getMeshInfo().nodes) {
                    MeshService.getInstance().updateDeviceKeyMap(node.meshAddress, node.deviceKey);
                }
                if (!MeshService.getInstance().getOnlineStatus()) {
                    MeshService.getInstance().autoConnect(new AutoConnectParameters());
                }
            } else {
                // When offline, the whole network is set up again on mHandler, as initMeshInfo
                // does.
                setupMeshNetwork();
            }
        }
    }

    @Override
    public void autoConnect() {
        // Reconnects with the current node list unchanged.
        autoConnect(null, false);
    }

    /**
     * Merges cloud device records into the current mesh and saves once at the end. It returns
     * early on a null or empty list without saving.
     */
    private void resetMeshNode(List<ITBDevice> devices) {
        if (null == devices || devices.isEmpty()) {
            return;
        }
        final MeshInfo meshInfo = getMeshInfo();
        final Map<Integer, NodeInfo> nodeInfoMap = new HashMap<>();
        // Walks backwards so a removal does not shift indexes not yet visited. It keeps the last
        // node for each address and drops nodes with address 0 or less. For example, addresses [5,
        // 0, 5] leave only the node that was at index 2.
        for (int i = meshInfo.nodes.size() - 1; i >= 0; i--) {
            NodeInfo node = meshInfo.nodes.get(i);
            if (node.meshAddress > 0 && !nodeInfoMap.containsKey(node.meshAddress)) {
                nodeInfoMap.put(node.meshAddress, node);
            } else {
                meshInfo.nodes.remove(i);
            }
        }
        for (ITBDevice device : devices) {
            // Devices without a positive unicast address or a UUID are skipped.
            if (device.getUnicastAddr() <= 0 || TextUtils.isEmpty(device.getDeviceUuid())) {
                continue;
            }
            NodeInfo nodeInfo;
            // An existing node is reused, so fields not set below such as compositionData survive.
            // Its old list entry is taken out first, and insertDevice puts the node back.
            if (nodeInfoMap.containsKey(device.getUnicastAddr())) {
                nodeInfo = nodeInfoMap.get(device.getUnicastAddr());
                meshInfo.removeDeviceByMeshAddress(device.getUnicastAddr());
            } else {
                nodeInfo = new NodeInfo();
            }
            nodeInfo.macAddress = device.getExtAddr();
            // Adds a colon after each pair of word characters except the last, then uppercases.
            // For example, "a1b2c3d4e5f6" becomes "A1:B2:C3:D4:E5:F6". A value that already has a
            // colon is left as it is.
            if (!nodeInfo.macAddress.contains(":")) {
                nodeInfo.macAddress = nodeInfo.macAddress.replaceAll("(\\w{2})(?!$)", "$1:").toUpperCase();
            }
            nodeInfo.meshAddress = device.getUnicastAddr();
            // The device key and UUID arrive as hex strings and are stored as bytes.
            nodeInfo.deviceKey = Tools.hexStringToBytes(device.getDeviceKey());
            nodeInfo.deviceUUID = Tools.hexStringToBytes(device.getDeviceUuid());
            meshInfo.insertDevice(nodeInfo);
        }
        meshInfo.saveOrUpdate(mContext, mFamilyId);
    }

    @Override
    public boolean isMeshOnline() {
        // Reads the static flag kept up to date by the login, disconnect and autoConnect paths. It
        // does not query MeshService.
        return AppSettings.ONLINE_STATUS_ENABLE;
    }

    @Override
    public void joinMesh(@NonNull String mac, int address, byte[] suuid, OnBindDeviceCallback callback) {
        // Before initMeshInfo it fails at once with -3. Otherwise the callback waits for
        // joinMeshSuccess or joinMeshFail on the provisioning and binding events, or for -2 after
        // 60 s.
        if (isInitMeshInfo) {
            if (!mOnBindDeviceCallbacks.containsKey(callback)) {
                mOnBindDeviceCallbacks.put(callback, address);
            }
            mHandler.postDelayed(getTimeoutRunnable(callback, address), 60 * 1000);
            // Any GATT link is dropped so that provisioning can connect to the new device.
            disconnectGatt();
            if (!mac.contains(":")) {
                mac = mac.replaceAll("(\\w{2})(?!$)", "$1:").toUpperCase();
            }
            final BluetoothManager bluetoothManager = (BluetoothManager) mContext.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
            // BluetoothAdapter.getRemoteDevice needs an uppercase colon-separated MAC, which is
            // why the address is reformatted above. It throws IllegalArgumentException for any
            // other form.
            final BluetoothDevice device = bluetoothManager.getAdapter().getRemoteDevice(mac);
            startProvisioning(device, address, suuid);
        } else {
            callback.onFail(address, -3);
        }
    }

    @Override
    public void joinMesh(@NonNull BluetoothDevice device, int address, @NonNull byte[] suuid, OnBindDeviceCallback callback) {
        // Same flow as the MAC variant, but it starts from a BluetoothDevice the caller already
        // has, so no address conversion is needed.
        if (isInitMeshInfo) {
            if (!mOnBindDeviceCallbacks.containsKey(callback)) {
                mOnBindDeviceCallbacks.put(callback, address);
            }
            mHandler.postDelayed(getTimeoutRunnable(callback, address), 60 * 1000);
            disconnectGatt();
            startProvisioning(device, address, suuid);
        } else {
            callback.onFail(address, -3);
        }
    }

    @Override
    public void disconnectGatt() {
        // Calls MeshService.idle(true). Provisioning, and the Bluetooth-off path, call this before
        // their own work.
        MeshService.getInstance().idle(true);
    }

    /**
     * Does nothing while the mesh is offline, and the callback is then never called. The local
     * removal and the callback run only when sendMeshMessage returns true, and they run 3 s
     * later.
     */
    @Override
    public void kickOut(int address, OnKickOutCallback callback) {
        if (isMeshOnline()) {
            // The local removal waits for the 3 s delay after the reset message is accepted. It
            // does not depend on any reply from the node.
            if (MeshService.getInstance().sendMeshMessage(new NodeResetMessage(address))) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Removes only this runnable, so the timeouts of other requests still
                        // report -2.
                        mHandler.removeCallbacks(this);
                        final MeshInfo meshInfo = getMeshInfo();
                        // MeshService forgets the node first, then the local list does, and the
                        // saved mesh is updated before the caller is told.
                        MeshService.getInstance().removeDevice(address);
                        meshInfo.removeDeviceByMeshAddress(address);
                        meshInfo.saveOrUpdate(mContext, mFamilyId);
                        if (null != callback) {
                            callback.onKickOut();
                        }
                    }
                }, 3000);
            }
        }
    }

    @Deprecated
    private void queryOnlineStatus() {
        if (isInitMeshInfo) {
            final MeshInfo meshInfo = getMeshInfo();
            for (MeshOnlineStatusListener listener : mMeshOnlineStatusListeners) {
                listener.onlineMeshStatusChange(meshInfo.nodes);
            }
            AppSettings.ONLINE_STATUS_ENABLE = MeshService.getInstance().getOnlineStatus();
            if (!AppSettings.ONLINE_STATUS_ENABLE) {
                MeshService.getInstance().getOnlineStatus();
                final int groupAddress = 0xffff;
                final int size = getMeshInfo().nodes.size();
                final OnOffGetMessage message = OnOffGetMessage.getSimple(groupAddress, meshInfo.getDefaultAppKeyIndex(), size);
                message.setRetryCnt(0);
                MeshService.getInstance().sendMeshMessage(message);
            }
        }
    }

    @Override
    public boolean getAttribute(int address, List<TBAttribute> attributes) {
        // Returns false while offline. The payload is each attribute id in two bytes from
        // Tools.itoReverseB, laid side by side, so 3 attributes give 6 bytes, or 7 after
        // createVendorMessage adds its leading byte. No callback is kept here, and the reply
        // reaches the registered NodeAttributeUpdateCallbacks.
        if (isMeshOnline()) {
            byte[] params = new byte[attributes.size() * 2];
            for (int i = 0; i < attributes.size(); i++) {
                byte[] arr = Tools.itoReverseB(attributes.get(i).getI(), 2);
                System.arraycopy(arr, 0, params, i * 2, 2);
            }
            MeshMessage meshMessage = createVendorMessage(address, 0x5442F0, 0x5442F3, params);
            return MeshService.getInstance().sendMeshMessage(meshMessage);
        }
        return false;
    }

    @Override
    public boolean setAttribute(int address, List<TBAttribute> attributes) {
        // Builds one record per attribute: id in 2 bytes, type in 1 byte, a 2-byte length only for
        // VARCHAR and BYTE_ARRAY, then the value. A VARCHAR of 3 bytes gives 2+1+2+3 = 8 bytes,
        // and a fixed type with a 4-byte value gives 2+1+4 = 7.
        if (isMeshOnline()) {
            byte[] params = new byte[0];
            for (int i = 0; i < attributes.size(); i++) {
                TBAttribute attribute = attributes.get(i);
                // Attributes for which ItvUtils.lacksFixedLengthValue is true are left out. If
                // every attribute is left out, only the leading byte from createVendorMessage is
                // sent.
                if (ItvUtils.lacksFixedLengthValue(attribute)) {
                    continue;
                }
                byte[] id = Tools.itoReverseB(attribute.getI(), 2);
                byte[] tp = Tools.itoReverseB(attribute.getT(), 1);
                byte[] value = ItvUtils.getValueByte(attribute);
                byte[] vl = null;
                // Counts the id, one type byte and the value. The length field, when there is one,
                // is added just below.
                int vlen = id.length + 1 + value.length;
                if (DataTypeEnum.VARCHAR.getValue() == attribute.getT() || DataTypeEnum.BYTE_ARRAY.getValue() == attribute.getT()) {
                    vl = Tools.itoReverseB(value.length, 2);
                    vlen += vl.length;
                }
                byte[] data = new byte[vlen];
                System.arraycopy(id, 0, data, 0, id.length);
                System.arraycopy(tp, 0, data, id.length, 1);
                if (null == vl) {
                    System.arraycopy(value, 0, data, id.length + 1, value.length);
                } else {
                    System.arraycopy(vl, 0, data, id.length + 1, vl.length);
                    System.arraycopy(value, 0, data, id.length + 1 + vl.length, value.length);
                }
                // Records are appended in list order, each right after the previous one.
                params = Tools.concat(params, data);
            }
            MeshMessage meshMessage = createVendorMessage(address, 0x5442F1, 0x5442F3, params);
            return MeshService.getInstance().sendMeshMessage(meshMessage);
        }
        return false;
    }

    @Override
    public boolean setGroup(int eleAddress, int nodeAddress, int groupAddress, OnSetGroupCallback callback) {
        // While offline it fails with -3 and returns false. Otherwise the callback waits 30 s for
        // a ModelSubscriptionStatusMessage from nodeAddress, which onStatusNotificationEvent turns
        // into onComplete or onFail(-1).
        if (isMeshOnline()) {
            if (!mOnSetGroupCallbacks.containsKey(callback)) {
                mOnSetGroupCallbacks.put(callback, nodeAddress);
            }
            mHandler.postDelayed(getTimeoutRunnable(callback, nodeAddress), 30 * 1000);
            ModelSubscriptionSetMessage meshMessage = ModelSubscriptionSetMessage.getSimple(nodeAddress,
                    groupAddress, nodeAddress, eleAddress, 0x1000, true);
            return MeshService.getInstance().sendMeshMessage(meshMessage);
        }
        callback.onFail(nodeAddress, -3);
        return false;
    }

    @Override
    public boolean setScene(int address, SLParam slParam, OnSetSceneCallback callback) {
        // While offline it fails with -3. The reply comes through the 0x5442FA branch of
        // onStatusNotificationEvent, and a 30 s timeout reports -2 otherwise.
        if (isMeshOnline()) {
            if (!mOnSetSceneCallbacks.containsKey(callback)) {
                mOnSetSceneCallbacks.put(callback, address);
            }
            mHandler.postDelayed(getTimeoutRunnable(callback, address), 30 * 1000);
            // Header fields: custom id in 2 bytes, opcmd in 1 byte and type in 1 byte, each from
            // Tools.itoReverseB.
            byte[] id = Tools.itoReverseB(slParam.getCustomID(), 2);
            byte[] opcmd = Tools.itoReverseB(slParam.getOpcmd(), 1);
            byte[] type = Tools.itoReverseB(slParam.getType(), 1);
            byte[] actions = new byte[0];
            MeshMessage meshMessage;
            byte[] params;
            // Each action's bytes are joined in list order. A null or empty list leaves no action
            // bytes.
            if (null != slParam.getActionParams() && !slParam.getActionParams().isEmpty()) {
                for (ActionParam action : slParam.getActionParams()) {
                    actions = Tools.concat(actions, action.getParam());
                }
            }
            switch (slParam.getOpcmd()) {
                case 1:
                // opcmd 1 or 3 sends the header plus the actions. For example, two 3-byte actions
                // give 2+1+1+6 = 10 bytes, or 11 with the leading byte.
                case 3:
                    params = new byte[id.length + opcmd.length + type.length + actions.length];
                    System.arraycopy(id, 0, params, 0, id.length);
                    System.arraycopy(opcmd, 0, params, id.length, opcmd.length);
                    System.arraycopy(type, 0, params, id.length + opcmd.length, type.length);
                    System.arraycopy(actions, 0, params, id.length + opcmd.length + type.length, actions.length);
                    meshMessage = createVendorMessage(address, 0x5442F9, 0x5442FA, params);
                    return MeshService.getInstance().sendMeshMessage(meshMessage);
                case 0:
                // opcmd 0 or 2 sends only the 4-byte header, even when actions were given.
                case 2:
                    params = new byte[id.length + opcmd.length + type.length];
                    System.arraycopy(id, 0, params, 0, id.length);
                    System.arraycopy(opcmd, 0, params, id.length, opcmd.length);
                    System.arraycopy(type, 0, params, id.length + opcmd.length, type.length);
                    meshMessage = createVendorMessage(address, 0x5442F9, 0x5442FA, params);
                    return MeshService.getInstance().sendMeshMessage(meshMessage);
                default:
                    // Any other opcmd value sends an empty payload, so only the leading byte goes
                    // out.
                    params = new byte[0];
                    meshMessage = createVendorMessage(address, 0x5442F9, 0x5442FA, params);
                    return MeshService.getInstance().sendMeshMessage(meshMessage);
            }
        }
        callback.onFail(address, -3);
        return false;
    }

    @Override
    public boolean executeScene(int sceneId) {
        // Sends to address 0xffff with no response opcode (-1) and no callback. The payload is
        // 0x01 followed by the scene id in 2 bytes, which makes 4 bytes with the leading byte. It
        // returns false while offline.
        if (isMeshOnline()) {
            byte[] params = Tools.concat(new byte[]{0x01}, Tools.itoReverseB(sceneId, 2));
            MeshMessage meshMessage = createVendorMessage(0xffff, 0x5442FB, -1, params);
            return MeshService.getInstance().sendMeshMessage(meshMessage);
        }
        return false;
    }

    @Override
    public boolean queryAddrList(int address, int dataType, OnAddrListCallback callback) {
        // While offline it fails with -3. Otherwise it sends dataType as one byte. The reply is
        // parsed in the 0x5442FF branch, and a 30 s timeout reports -2 otherwise.
        if (isMeshOnline()) {
            if (!mOnAddrListCallbacks.containsKey(callback)) {
                mOnAddrListCallbacks.put(callback, address);
            }
            mHandler.postDelayed(getTimeoutRunnable(callback, address), 30 * 1000);
            MeshMessage meshMessage = createVendorMessage(address, 0x5442FE, 0x5442FF, Tools.itoReverseB(dataType, 1));
            return MeshService.getInstance().sendMeshMessage(meshMessage);
        } else {
            callback.onFail(address, -3);
        }
        return false;
    }

    @Override
    public void startGattOta(int address, byte[] firmware, OnOTACallback callback) {
        // No timeout is armed here, so the callback resolves only through the OTA success, failure
        // or progress events. Setting isNodeInfoUpdating stops a disconnect during the update from
        // starting a reconnect.
        if (isMeshOnline()) {
            if (!mOnOTACallbacks.containsKey(callback)) {
                mOnOTACallbacks.put(callback, address);
            }
            isNodeInfoUpdating = true;
            GattOtaParameters parameters = new GattOtaParameters(address, firmware);
            MeshService.getInstance().startGattOta(parameters);
        } else {
            callback.onFail(address, -3);
        }
    }

    @Override
    public void startGattOta(int address, String filepath, OnOTACallback callback) throws IOException {
        // Reads the firmware from the file into memory, then follows the byte-array variant. An
        // IOException from opening or reading goes to the caller.
        if (isMeshOnline()) {
            if (!mOnOTACallbacks.containsKey(callback)) {
                mOnOTACallbacks.put(callback, address);
            }
            isNodeInfoUpdating = true;
            InputStream inputStream = new FileInputStream(filepath);
            byte[] firmware = new byte[inputStream.available()];
            inputStream.read(firmware);
            inputStream.close();
            GattOtaParameters parameters = new GattOtaParameters(address, firmware);
            MeshService.getInstance().startGattOta(parameters);
        } else {
            callback.onFail(address, -3);
        }
    }

    @Override
    public boolean queryDeviceVersion(int address, OnDeviceVersionCallback callback) {
        // While offline it fails with -3. It sends the single byte 0x01, and the reply is decoded
        // in the 0x5442F7 branch into "major.minor.revision". A 30 s timeout reports -2 otherwise.
        if (isMeshOnline()) {
            if (!mOnDeviceVersionCallbacks.containsKey(callback)) {
                mOnDeviceVersionCallbacks.put(callback, address);
            }
            mHandler.postDelayed(getTimeoutRunnable(callback, address), 30 * 1000);
            byte[] params = new byte[]{0x01};
            MeshMessage meshMessage = createVendorMessage(address, 0x5442F6, 0x5442F7, params);
            return MeshService.getInstance().sendMeshMessage(meshMessage);
        } else {
            callback.onFail(address, -3);
        }
        return false;
    }

    @Override
    public boolean setNetworkInfo(int address, String ssid, String pwd, String wiFiList, OnSetNetworkInfoCallback callback) {
        // While offline it fails with -3. The reply is read in the 0x5442E9 branch, and a 30 s
        // timeout reports -2 otherwise.
        if (isMeshOnline()) {
            if (!mOnSetNetworkInfoCallbacks.containsKey(callback)) {
                mOnSetNetworkInfoCallbacks.put(callback, address);
            }
            mHandler.postDelayed(getTimeoutRunnable(callback, address), 30 * 1000);
            byte[] opcmd = new byte[]{0x00};
            byte[] ssidLen = new byte[1];
            byte[] ssidByte = ssid.getBytes();
            byte[] pwdLen = new byte[1];
            byte[] pwdByte = pwd.getBytes();
            byte[] wiFiLen = new byte[1];
            byte[] wiFiByte = wiFiList.getBytes();
            // Each length fits in one byte, so only the low 8 bits of a longer length are kept.
            // The bytes come from String.getBytes with the platform charset.
            ssidLen[0] = (byte) ssidByte.length;
            pwdLen[0] = (byte) pwdByte.length;
            wiFiLen[0] = (byte) wiFiByte.length;
            // Layout: opcmd 0, ssid length, password length, ssid, password, list length, list.
            // Both lengths come before both strings. For example, ssid "ab", password "xyz" and an
            // empty list give [0,2,3,a,b,x,y,z,0], 9 bytes.
            byte[] data = new byte[opcmd.length + ssidLen.length + ssidByte.length + pwdLen.length + pwdByte.length + wiFiLen.length + wiFiByte.length];
            System.arraycopy(opcmd, 0, data, 0, opcmd.length);
            System.arraycopy(ssidLen, 0, data, opcmd.length, ssidLen.length);
            System.arraycopy(pwdLen, 0, data, opcmd.length + ssidLen.length, pwdLen.length);
            System.arraycopy(ssidByte, 0, data, opcmd.length + ssidLen.length + pwdLen.length, ssidByte.length);
            System.arraycopy(pwdByte, 0, data, opcmd.length + ssidLen.length + pwdLen.length + ssidByte.length, pwdByte.length);
            System.arraycopy(wiFiLen, 0, data, opcmd.length + ssidLen.length + pwdLen.length + ssidByte.length + pwdByte.length, wiFiLen.length);
            System.arraycopy(wiFiByte, 0, data, opcmd.length + ssidLen.length + pwdLen.length + ssidByte.length + pwdByte.length + wiFiLen.length, wiFiByte.length);
            MeshMessage meshMessage = createVendorMessage(address, 0x5442E8, 0x5442E9, data);
            return MeshService.getInstance().sendMeshMessage(meshMessage);
        } else {
            callback.onFail(address, -3);
        }
        return false;
    }

    @Override
    public void registerOnlineStatusListener(MeshOnlineStatusListener listener) {
        // Ignored before init. A listener already in the list is not added again.
        if (init && !mMeshOnlineStatusListeners.contains(listener)) {
            mMeshOnlineStatusListeners.add(listener);
        }
    }

    @Override
    public void unregisterOnlineStatusListener(MeshOnlineStatusListener listener) {
        if (init && mMeshOnlineStatusListeners.contains(listener)) {
            mMeshOnlineStatusListeners.remove(listener);
        }
    }

    @Override
    public void registerNodeAttributeUpdateCallback(NodeAttributeUpdateCallback callback) {
        // Ignored before init. A callback already in the list is not added again.
        if (init && !mNodeAttributeUpdateCallbacks.contains(callback)) {
            mNodeAttributeUpdateCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterNodeAttributeUpdateCallback(NodeAttributeUpdateCallback callback) {
        if (init && mNodeAttributeUpdateCallbacks.contains(callback)) {
            mNodeAttributeUpdateCallbacks.remove(callback);
        }
    }

    @Override
    public void dispatchEvent(Event<String> event) {
        // Receives events that are none of the classes routed in onEventHandle, and switches on
        // the type string. Provisioning success leads to binding, and binding success or failure
        // ends the join through joinMeshSuccess or joinMeshFail.
        switch (event.getType()) {
            case "com.telink.ble.mesh.EVENT_TYPE_PROVISION_SUCCESS":
                final ProvisioningEvent provisioningEvent = (ProvisioningEvent) event;
                // get provisioning device info
                final ProvisioningDevice remote = provisioningEvent.getProvisioningDevice();
                // Success for an address with no provisioning record fails the join for that
                // address instead of binding.
                final NodeInfo nodeInfo = mMapProvisioning.get(remote.getUnicastAddress());
                if (nodeInfo != null) {
                    startBinding(nodeInfo, remote);
                } else {
                    joinMeshFail(remote.getUnicastAddress());
                }
                break;
            case "com.telink.ble.mesh.EVENT_TYPE_PROVISION_FAIL":
                ProvisioningEvent provisionFailEvent = (ProvisioningEvent) event;
                final ProvisioningDevice remoteDev = provisionFailEvent.getProvisioningDevice();
                final NodeInfo nodeInfoFail = mMapProvisioning.get(remoteDev.getUnicastAddress());
                // State -1 marks a provisioning failure and state -2 a binding failure. The
                // description from the event is kept for the caller.
                nodeInfoFail.state = -1;
                nodeInfoFail.stateDesc = provisionFailEvent.getDesc();
                joinMeshFail(nodeInfoFail.meshAddress);
                break;
            case "com.telink.ble.mesh.EVENT_TYPE_BIND_SUCCESS":
                final BindingEvent bindingEvent = (BindingEvent) event;
                // The remote device
                final BindingDevice deviceInfo = bindingEvent.getBindingDevice();
                final NodeInfo nodeInfoSuccess = mMapProvisioning.get(deviceInfo.getMeshAddress());
                // State 2 marks a bound node. onOff starts at 0 until an online status event
                // updates it.
                nodeInfoSuccess.state = 2;
                nodeInfoSuccess.setOnOff(0);
                // A default-bound node already got its composition data in startBinding, so the
                // event's data is used only otherwise.
                if (!deviceInfo.isDefaultBound()) {
                    nodeInfoSuccess.compositionData = deviceInfo.getCompositionData();
                }
                // The node is added only if absent, then the mesh is saved before the caller is
                // told.
                if (!getMeshInfo().nodes.contains(nodeInfoSuccess)) {
                    getMeshInfo().nodes.add(nodeInfoSuccess);
                }
                getMeshInfo().saveOrUpdate(mContext, mFamilyId);
                joinMeshSuccess(nodeInfoSuccess);
                break;
            case "com.telink.ble.mesh.EVENT_TYPE_BIND_FAIL":
                final BindingEvent bindingFailEvent = (BindingEvent) event;
                // The remote device
                final BindingDevice bindDev = bindingFailEvent.getBindingDevice();
                final NodeInfo nodeInfoBindFail = mMapProvisioning.get(bindDev.getMeshAddress());
                nodeInfoBindFail.state = -2;
                nodeInfoBindFail.stateDesc = bindingFailEvent.getDesc();
                joinMeshFail(nodeInfoBindFail.meshAddress);
                break;
            case "com.telink.ble.mesh.EVENT_TYPE_AUTO_CONNECT_LOGIN":
                // Login means the mesh is usable: MeshService leaves idle, online status is
                // requested, and the flag is set.
                MeshService.getInstance().idle(false);
                MeshService.getInstance().getOnlineStatus();
                AppSettings.ONLINE_STATUS_ENABLE = true;
                break;
            case "com.telink.ble.mesh.EVENT_TYPE_DISCONNECTED":
                AppSettings.ONLINE_STATUS_ENABLE = false;
                // Reconnects at once unless provisioning or OTA is in progress, since those manage
                // their own connection.
                if (!isNodeInfoBinding && !isNodeInfoUpdating) {
                    autoConnect();
                }
                break;
            case "com.telink.sig.mesh.OTA_SUCCESS":
                isNodeInfoUpdating = false;
                MeshService.getInstance().idle(false);
                GattOtaEvent successEvent = (GattOtaEvent) event;
                // Completes and removes every OTA callback registered for the event's address,
                // then reconnects if the mesh is offline.
                for (Iterator<Map.Entry<OnOTACallback, Integer>> it = mOnOTACallbacks.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<OnOTACallback, Integer> entry = it.next();
                    if (entry.getValue() == successEvent.getMeshAddress()) {
                        entry.getKey().onComplete(successEvent.getMeshAddress());
                        it.remove();
                    }
                }
                if (!isMeshOnline()) {
                    autoConnect();
                }
                break;
            case "com.telink.sig.mesh.OTA_FAIL":
                isNodeInfoUpdating = false;
                GattOtaEvent failEvent = (GattOtaEvent) event;
                // Same matching as OTA success, but each callback gets onFail(-1).
                for (Iterator<Map.Entry<OnOTACallback, Integer>> it = mOnOTACallbacks.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<OnOTACallback, Integer> entry = it.next();
                    if (entry.getValue() == failEvent.getMeshAddress()) {
                        entry.getKey().onFail(failEvent.getMeshAddress(), -1);
                        it.remove();
                    }
                }
                if (!isMeshOnline()) {
                    autoConnect();
                }
                break;
            case "com.telink.sig.mesh.OTA_PROGRESS":
                final GattOtaEvent otaEvent = (GattOtaEvent) event;
                // Progress leaves the callbacks registered so that later progress and the final
                // result still reach them.
                for (Map.Entry<OnOTACallback, Integer> entry : mOnOTACallbacks.entrySet()) {
                    if (entry.getValue() == otaEvent.getMeshAddress()) {
                        entry.getKey().onProgress(otaEvent.getProgress(), otaEvent.getMeshAddress());
                    }
                }
                break;
        }
    }

    @Override
    public void onEventHandle(Event<String> event) {
        // Events of the five known classes go to their handlers. Every other event goes to
        // dispatchEvent, which matches on the type string.
        if (event instanceof NetworkInfoUpdateEvent) {
            onNetworkInfoUpdate((NetworkInfoUpdateEvent) event);
        } else if (event instanceof StatusNotificationEvent) {
            onStatusNotificationEvent((StatusNotificationEvent) event);
        } else if (event instanceof OnlineStatusEvent) {
            onOnlineStatusEvent((OnlineStatusEvent) event);
        } else if (event instanceof MeshEvent) {
            onMeshEvent((MeshEvent) event);
        } else if (event instanceof BluetoothEvent) {
            onBluetoothEvent((BluetoothEvent) event);
        } else {
            dispatchEvent(event);
        }
    }

    /**
     * Takes the 16-byte device UUID from suuid. A 16-byte array is used whole; 18 or more bytes
     * skip the first two, so 18 bytes yield bytes 2..17. Any other length gives a null UUID. A
     * null UUID fails the join.
     */
    private void startProvisioning(@NonNull BluetoothDevice device, int address, byte[] suuid) {
        if (isInitMeshInfo) {
            final MeshInfo meshInfo = getMeshInfo();
            byte[] deviceUUID = null;
            if (suuid.length == 16) {
                deviceUUID = new byte[16];
                System.arraycopy(suuid, 0, deviceUUID, 0, deviceUUID.length);
            } else if (suuid.length >= 18) {
                deviceUUID = new byte[16];
                System.arraycopy(suuid, 2, deviceUUID, 0, deviceUUID.length);
            }
            if (null == deviceUUID) {
                joinMeshFail(address);
                return;
            }
            // Set before provisioning starts, so a disconnect caused by provisioning does not
            // trigger a reconnect. joinMeshSuccess or joinMeshFail clears it.
            isNodeInfoBinding = true;
            // Provisioning device
            ProvisioningDevice unProvisionedDevice = new ProvisioningDevice(device, deviceUUID, address);
            // An OOB value stored for this UUID becomes the auth value. Without one, the no-OOB
            // choice comes from SharedPreferenceHelper.
            byte[] oobByDeviceUUID = meshInfo.getOOBByDeviceUUID(deviceUUID);
            if (oobByDeviceUUID != null) {
                unProvisionedDevice.setAuthValue(oobByDeviceUUID);
            } else {
                unProvisionedDevice.setAutoUseNoOOB(SharedPreferenceHelper.isNoOOBEnable(mContext));
            }
            ProvisioningParameters params = new ProvisioningParameters(unProvisionedDevice);
            // The NodeInfo is recorded only when MeshService accepts the request. The provisioning
            // events find it by address.
            if (MeshService.getInstance().startProvisioning(params)) {
                final NodeInfo nodeInfo = new NodeInfo();
                nodeInfo.meshAddress = address;
                nodeInfo.deviceUUID = deviceUUID;
                nodeInfo.macAddress = device.getAddress();
                nodeInfo.state = 0;
                mMapProvisioning.put(address, nodeInfo);
            }
        }
    }

    private void startBinding(NodeInfo nodeInfo, ProvisioningDevice device) {
        // Runs after provisioning succeeds and before binding. The node is saved into the mesh
        // first, with state 1, its element count and device key, so it is stored even if binding
        // later fails.
        if (isInitMeshInfo) {
            /* provisioning success */
            /* step1: add provisioned device */
            final MeshInfo meshInfo = getMeshInfo();
            nodeInfo.state = 1;
            nodeInfo.elementCnt = device.getDeviceCapability().eleNum;
            nodeInfo.deviceKey = device.getDeviceKey();
            meshInfo.insertDevice(nodeInfo);
            // Adds the node's element count to provisionIndex. For example, a node with 3 elements
            // raises it by 3.
            meshInfo.provisionIndex += device.getDeviceCapability().eleNum;
            meshInfo.saveOrUpdate(mContext, mFamilyId);
            /* step2: bind devices's appKey with default appKey */
            PrivateDevice privateDevice = null;
            boolean isDefaultBound = false;
            // In private mode, a UUID found by PrivateDevice.filter marks the node as
            // default-bound, and its composition data comes from that entry, not from the binding.
            if (SharedPreferenceHelper.isPrivateMode(mContext) && device.getDeviceUUID() != null) {
                privateDevice = PrivateDevice.filter(device.getDeviceUUID());
                isDefaultBound = privateDevice != null;
            }
            if (isDefaultBound) {
                nodeInfo.compositionData = CompositionData.from(privateDevice.getCpsData());
            }
            nodeInfo.setDefaultBind(isDefaultBound);
            // Binds with the mesh's default app key index. The bind events then come back to
            // dispatchEvent.
            BindingDevice bindingDevice = new BindingDevice(nodeInfo.meshAddress, nodeInfo.deviceUUID, meshInfo.getDefaultAppKeyIndex());
            bindingDevice.setDefaultBound(isDefaultBound);
            BindingParameters bindingParameters = new BindingParameters(bindingDevice);
            MeshService.getInstance().startBinding(bindingParameters);
        }
    }

    private void joinMeshSuccess(NodeInfo nodeInfo) {
        // Clears the binding flag and completes every join callback registered for this address.
        // It also cancels their timeouts so -2 is not reported later, then reconnects if offline.
        isNodeInfoBinding = false;
        for (Iterator<Map.Entry<OnBindDeviceCallback, Integer>> it = mOnBindDeviceCallbacks.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<OnBindDeviceCallback, Integer> entry = it.next();
            if (entry.getValue() == nodeInfo.meshAddress) {
                mHandler.removeCallbacks(mOnTimeoutCallbacks.get(entry.getKey()));
                mOnTimeoutCallbacks.remove(entry.getKey());
                entry.getKey().onComplete(nodeInfo);
                it.remove();
            }
        }
        if (!isMeshOnline()) {
            autoConnect();
        }
    }

    private void joinMeshFail(int meshAddress) {
        // Same flow as joinMeshSuccess, but every matching callback gets onFail(-1).
        isNodeInfoBinding = false;
        for (Iterator<Map.Entry<OnBindDeviceCallback, Integer>> it = mOnBindDeviceCallbacks.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<OnBindDeviceCallback, Integer> entry = it.next();
            if (entry.getValue() == meshAddress) {
                mHandler.removeCallbacks(mOnTimeoutCallbacks.get(entry.getKey()));
                mOnTimeoutCallbacks.remove(entry.getKey());
                entry.getKey().onFail(meshAddress, -1);
                it.remove();
            }
        }
        if (!isMeshOnline()) {
            autoConnect();
        }
    }

    private void onNetworkInfoUpdate(NetworkInfoUpdateEvent event) {
        // Keeps the IV index and sequence number reported by MeshService in the saved mesh.
        final MeshInfo meshInfo = getMeshInfo();
        meshInfo.ivIndex = event.getIvIndex();
        meshInfo.sequenceNumber = event.getSequenceNumber();
        meshInfo.saveOrUpdate(mContext, mFamilyId);
    }

    private void onStatusNotificationEvent(StatusNotificationEvent event) {
        final NotificationMessage notificationMessage = event.getNotificationMessage();
        final StatusMessage statusMessage = notificationMessage.getStatusMessage();
        int srcAddr;
        // Notifications MeshService cannot decode arrive with this type and are handled by raw
        // opcode. Of the decoded kinds, only ModelSubscriptionStatusMessage is used.
        if (event.getType().equals("com.telink.ble.mesh.EVENT_TYPE_NOTIFICATION_MESSAGE_UNKNOWN")) {
            int opcode = notificationMessage.getOpcode();
            byte[] params = notificationMessage.getParams();
            srcAddr = notificationMessage.getSrc();
            byte status = -1;
            switch (opcode) {
                case 0x5442F2:
                    Log.i(AppSigMesh.class.getSimpleName(), "ATTRIBUTE_SET_UNACKNOWLEDGED");
                    break;
                case 0x5442F3:
                case 0x5442F4:
                    // Skips the first byte and parses the rest with ItvUtils.getPoints. Each
                    // registered callback gets a one-entry map keyed by the source address. A
                    // reply of one byte or less is ignored.
                    if (null != params && params.length > 1) {
                        byte[] val = new byte[params.length - 1];
                        System.arraycopy(params, 1, val, 0, val.length);
                        final Map<Integer, List<TBAttribute>> attributesMap = new HashMap<>();
                        attributesMap.put(srcAddr, ItvUtils.getPoints(val));
                        for (NodeAttributeUpdateCallback callback : mNodeAttributeUpdateCallbacks) {
                            callback.onNodeAttributeUpdate(attributesMap);
                        }
                    }
                    break;
                case 0x5442E9:
                    // Needs at least 4 bytes and a zero in byte 1. Bytes 2 and 3 are reversed and
                    // read as a number, where 0 means onFail(-1) and anything else onComplete.
                    // With any other byte 1 the callback stays pending until its timeout.
                    if (null != params && params.length > 3 && params[1] == 0) {
                        byte[] uti = new byte[2];
                        System.arraycopy(params, 2, uti, 0, uti.length);
                        for (Iterator<Map.Entry<OnSetNetworkInfoCallback, Integer>> it = mOnSetNetworkInfoCallbacks.entrySet().iterator(); it.hasNext(); ) {
                            Map.Entry<OnSetNetworkInfoCallback, Integer> entry = it.next();
                            if (entry.getValue() == srcAddr) {
                                mHandler.removeCallbacks(mOnTimeoutCallbacks.get(entry.getKey()));
                                mOnTimeoutCallbacks.remove(entry.getKey());
                                if (Tools.byte2Int21(ItvUtils.bytesReverseOrder(uti), 0) == 0) {
                                    entry.getKey().onFail(srcAddr, -1);
                                } else {
                                    entry.getKey().onComplete(srcAddr);
                                }
                                it.remove();
                            }
                        }
                    }
                    break;
                case 0x5442FF:
                    if (null != params && params.length > 1) {
                        // Byte 1 is the status and the rest are 2-byte addresses, low byte first.
                        // For example, 05 00 12 01 gives 5 and 0x0112 = 274. An odd trailing byte
                        // is ignored.
                        status = params[1];
                        byte[] addrList = new byte[params.length - 2];
                        System.arraycopy(params, 2, addrList, 0, addrList.length);
                        final List<Integer> addressList = new ArrayList<>();
                        for (int i = 0; i < addrList.length; i++) {
                            if (i % 2 == 0 && i + 1 < addrList.length) {
                                int intHigh = (addrList[i + 1] & 0xff) << 8;
                                int intLow = addrList[i] & 0xff;
                                addressList.add(intHigh + intLow);
                            }
                        }
                        for (Iterator<Map.Entry<OnAddrListCallback, Integer>> it = mOnAddrListCallbacks.entrySet().iterator(); it.hasNext(); ) {
                            Map.Entry<OnAddrListCallback, Integer> entry = it.next();
                            if (entry.getValue() == srcAddr) {
                                mHandler.removeCallbacks(mOnTimeoutCallbacks.get(entry.getKey()));
                                mOnTimeoutCallbacks.remove(entry.getKey());
                                entry.getKey().onComplete(status, addressList, srcAddr);
                                it.remove();
                            }
                        }
                    }
                    break;
                case 0x5442FA:
                    if (null != params && params.length > 1) {
                        // Only a 2-byte reply resolves a callback, with byte 1 equal to 1 meaning
                        // success and any other value passed to onFail as the code. Longer replies
                        // are only logged.
                        if (params.length == 2) {
                            for (Iterator<Map.Entry<OnSetSceneCallback, Integer>> it = mOnSetSceneCallbacks.entrySet().iterator(); it.hasNext(); ) {
                                Map.Entry<OnSetSceneCallback, Integer> entry = it.next();
                                if (entry.getValue() == srcAddr) {
                                    mHandler.removeCallbacks(mOnTimeoutCallbacks.get(entry.getKey()));
                                    mOnTimeoutCallbacks.remove(entry.getKey());
                                    if (params[1] == 1) {
                                        entry.getKey().onComplete(srcAddr);
                                    } else {
                                        entry.getKey().onFail(srcAddr, params[1]);
                                    }
                                    it.remove();
                                }
                            }
                        } else {
                            Log.i(AppSigMesh.class.getSimpleName(), "---------------" + Tools.bytesToHexString(params));
                        }
                    }
                    break;
                case 0x5442F7:
                    if (null != params && params.length > 1) {
                        // Byte 1 equal to 1 means the version follows from byte 2, reversed and
                        // read as a number. Bits 23-16, 15-8 and 7-0 give major, minor and
                        // revision, so 0x010203 becomes "1.2.3". Any other byte 1 leaves the
                        // callback pending until its timeout.
                        if (params[1] == 1) {
                            byte[] btv = new byte[params.length - 2];
                            System.arraycopy(params, 2, btv, 0, btv.length);
                            int version = Tools.bytes2Int21(ItvUtils.bytesReverseOrder(btv), 0);
                            int major = (version & 0xFF0000) >> 16;
                            int minor = (version & 0xFF00) >> 8;
                            int revision = version & 0xFF;
                            for (Iterator<Map.Entry<OnDeviceVersionCallback, Integer>> it = mOnDeviceVersionCallbacks.entrySet().iterator(); it.hasNext(); ) {
                                Map.Entry<OnDeviceVersionCallback, Integer> entry = it.next();
                                if (entry.getValue() == srcAddr) {
                                    mHandler.removeCallbacks(mOnTimeoutCallbacks.get(entry.getKey()));
                                    mOnTimeoutCallbacks.remove(entry.getKey());
                                    entry.getKey().onComplete(major + "." + minor + "." + revision, srcAddr);
                                    it.remove();
                                }
                            }
                        }
                    }
                    break;
            }
            // Logged for every notification of the unknown type, including those handled above.
            Log.i(AppSigMesh.class.getSimpleName(), String.format("Unknown status notify opcode:%04X", opcode) + " -- params:" + Arrays.bytesToHexString(notificationMessage.getParams()));
        } else {
            // handle know status message
            if (statusMessage instanceof ModelSubscriptionStatusMessage) {
                // Success is a status equal to ConfigStatus.SUCCESS.code. Every group callback
                // waiting on this source address resolves, and any other status gives onFail(-1).
                boolean isSuccess = ((ModelSubscriptionStatusMessage) statusMessage).getStatus() == ConfigStatus.SUCCESS.code;
                srcAddr = notificationMessage.getSrc();
                for (Iterator<Map.Entry<OnSetGroupCallback, Integer>> it = mOnSetGroupCallbacks.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<OnSetGroupCallback, Integer> entry = it.next();
                    if (entry.getValue() == srcAddr) {
                        mHandler.removeCallbacks(mOnTimeoutCallbacks.get(entry.getKey()));
                        mOnTimeoutCallbacks.remove(entry.getKey());
                        if (isSuccess) {
                            entry.getKey().onComplete(srcAddr);
                        } else {
                            entry.getKey().onFail(srcAddr, -1);
                        }
                        it.remove();
                    }
                }
            }
        }
    }

    private void onOnlineStatusEvent(OnlineStatusEvent event) {
        final List<OnlineStatusInfo> statusInfoList = event.getOnlineStatusInfoList();
        // Returns without saving when there is no list or no mesh loaded.
        if (null == statusInfoList || getMeshInfo() == null) {
            return;
        }
        for (OnlineStatusInfo statusInfo : statusInfoList) {
            // The first entry with a missing or short status ends the loop, so later entries are
            // not applied. Updates made before it are still saved and reported.
            if (statusInfo.status == null || statusInfo.status.length < 3) {
                break;
            }
            NodeInfo nodeInfo = getMeshInfo().getDeviceByMeshAddress(statusInfo.address);
            if (null == nodeInfo) {
                continue;
            }
            int onOff;
            // sn 0 gives -1. Otherwise status[0] of 0 gives 0 and any other value gives 1.
            // Addresses not in the mesh are skipped.
            if (statusInfo.sn == 0) {
                onOff = -1;
            } else {
                onOff = statusInfo.status[0] == 0 ? 0 : 1;
            }
            nodeInfo.setOnOff(onOff);
        }
        getMeshInfo().saveOrUpdate(mContext, mFamilyId);
        for (MeshOnlineStatusListener listener : mMeshOnlineStatusListeners) {
            listener.onlineMeshStatusChange(getMeshInfo().nodes);
        }
    }

    private void onMeshEvent(MeshEvent event) {
        // Only the disconnected type is handled. Besides the reconnect rule used in dispatchEvent,
        // every node is marked -1, saved, and listeners get the whole node list.
        if ("com.telink.ble.mesh.EVENT_TYPE_DISCONNECTED".equals(event.getType())) {
            AppSettings.ONLINE_STATUS_ENABLE = false;
            if (!isNodeInfoBinding && !isNodeInfoUpdating) {
                autoConnect();
            }
            for (NodeInfo node : getMeshInfo().nodes) {
                node.setOnOff(-1);
            }
            getMeshInfo().saveOrUpdate(mContext, mFamilyId);
            for (MeshOnlineStatusListener listener : mMeshOnlineStatusListeners) {
                listener.onlineMeshStatusChange(getMeshInfo().nodes);
            }
        }
    }

    private void onBluetoothEvent(BluetoothEvent event) {
        // Bluetooth off while online idles MeshService. Bluetooth on while offline and not busy
        // provisioning or updating starts a reconnect.
        if (event.getState() == BluetoothAdapter.STATE_OFF && isMeshOnline()) {
            disconnectGatt();
        } else if (event.getState() == BluetoothAdapter.STATE_ON && !isMeshOnline() && !isNodeInfoBinding && !isNodeInfoUpdating) {
            autoConnect();
        }
    }

    private MeshMessage createVendorMessage(int address, int opCode, int retOpCode, @NonNull byte[] params) {
        // A new byte array is zero-filled, so every vendor payload starts with one 0 byte. For
        // example, 3 parameter bytes go out as 4 bytes.
        byte[] opCodePid = new byte[1];
        params = Tools.concat(opCodePid, params);
        final MeshMessage meshMessage = new MeshMessage();
        meshMessage.setDestinationAddress(address);
        meshMessage.setOpcode(opCode);
        meshMessage.setParams(params);
        // retOpCode is the opcode MeshService waits for in reply, and executeScene passes -1 here.
        // Every vendor message uses 2 retries and a response maximum of 0.
        meshMessage.setResponseOpcode(retOpCode);
        meshMessage.setTidPosition(0);
        meshMessage.setResponseMax(0);
        meshMessage.setRetryCnt(2);
        return meshMessage;
    }

    private Runnable getTimeoutRunnable(OnBaseCallback callback, int destAddr) {
        // When the delay ends, the runnable reports -2 for destAddr and removes its own entry.
        // Callers post it on mHandler, and a matching reply cancels it through mOnTimeoutCallbacks
        // first.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacks(this);
                callback.onFail(destAddr, -2);
                mOnTimeoutCallbacks.remove(callback);
            }
        };
        // Stores the runnable by callback, which replaces any earlier runnable kept for the same
        // callback.
        mOnTimeoutCallbacks.put(callback, runnable);
        return runnable;
    }

}
