package com.telink.ble.mesh.foundation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telink.ble.mesh.core.message.MeshMessage;
import com.telink.ble.mesh.core.message.NotificationMessage;
import com.telink.ble.mesh.core.message.config.ModelSubscriptionStatusMessage;
import com.telink.ble.mesh.entity.BindingDevice;
import com.telink.ble.mesh.entity.CompositionData;
import com.telink.ble.mesh.entity.OnlineStatusInfo;
import com.telink.ble.mesh.entity.ProvisioningDevice;
import com.telink.ble.mesh.foundation.event.BindingEvent;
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
import com.velrivik.standin.mesh.StandInMeshNode;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Stand-in for Telink's SIG-mesh SDK (com.telink.ble.mesh, a device stack, not served): the phone's side of a
 * Bluetooth mesh. This machine has no radio; the nodes are StandInMeshNode objects in range, and this class does with
 * them what the stack does over the air: provisioning (the node takes the network key, its address and a device key),
 * binding (the app key), login through a proxy node of the network, messages secured with the network key and the app
 * or the node's device key, each with a new sequence number and the next transaction id, and GATT firmware updates.
 * Its events reach the EventHandler on the main thread, one post each, as the stack posts them.
 */
public class MeshService {

    private static final String EVENT = "com.telink.ble.mesh.EVENT_TYPE_";
    private static final String OTA = "com.telink.sig.mesh.OTA_";
    private static final int OTA_PACKET = 16;
    private static final MeshService INSTANCE = new MeshService();

    private Handler main;
    private EventHandler eventHandler;
    private MeshConfiguration configuration;
    private StandInMeshNode proxy;
    private boolean busy;
    private int tid;

    public static MeshService getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EventHandler eventHandler) {
        this.main = new Handler(Looper.getMainLooper());
        this.eventHandler = eventHandler;
        StandInMeshNode.setAir((node, opcode, params) -> {
            if (proxy != null && configuration != null && StandInMeshNode.inNetwork(configuration.networkKey).contains(node)) {
                notify(node.address(), opcode, params);
            }
        });
    }

    /**
     * Drops the network, the link and the handler.
     */
    public void clear() {
        eventHandler = null;
        configuration = null;
        proxy = null;
        busy = false;
        StandInMeshNode.setAir(null);
    }

    public void setupMeshNetwork(MeshConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Logs in through a node of the network in range, if there is one, and reports EVENT_TYPE_AUTO_CONNECT_LOGIN.
     */
    public void autoConnect(AutoConnectParameters parameters) {
        post(() -> {
            if (configuration == null || proxy != null || busy) {
                return null;
            }
            List<StandInMeshNode> nodes = StandInMeshNode.inNetwork(configuration.networkKey);
            if (nodes.isEmpty()) {
                return null;
            }
            proxy = nodes.get(0);
            return new Event<>(EVENT + "AUTO_CONNECT_LOGIN");
        });
    }

    /**
     * Asks the network's nodes for their on/off state through the proxy, reported as an OnlineStatusEvent; false
     * when not logged in.
     */
    public boolean getOnlineStatus() {
        if (proxy == null) {
            return false;
        }
        final MeshConfiguration network = configuration;
        post(() -> {
            List<OnlineStatusInfo> infos = new ArrayList<>();
            for (Integer address : new TreeMap<>(network.deviceKeyMap).keySet()) {
                StandInMeshNode node = StandInMeshNode.reachable(network.networkKey, address);
                OnlineStatusInfo info = new OnlineStatusInfo();
                info.address = address;
                info.sn = (byte) (node == null ? 0 : 1);
                info.status = new byte[]{(byte) (node == null ? 0 : node.onOff()), 0, 0};
                infos.add(info);
            }
            return new OnlineStatusEvent(EVENT + "ONLINE_STATUS", infos);
        });
        return true;
    }

    public void updateDeviceKeyMap(int address, byte[] deviceKey) {
        if (configuration != null) {
            configuration.deviceKeyMap.put(address, deviceKey);
        }
    }

    /**
     * Stops what runs; with disconnect, also leaves the proxy (EVENT_TYPE_DISCONNECTED).
     */
    public void idle(boolean disconnect) {
        if (disconnect && proxy != null) {
            proxy = null;
            post(() -> new MeshEvent(EVENT + "DISCONNECTED"));
        }
    }

    /**
     * Sends through the proxy to every node of the network in range that the destination names; their answers come
     * as StatusNotificationEvents. False when not logged in.
     */
    public boolean sendMeshMessage(MeshMessage message) {
        if (proxy == null || configuration == null) {
            return false;
        }
        byte[] params = message.getParams().clone();
        if (message.getTidPosition() >= 0 && message.getTidPosition() < params.length) {
            params[message.getTidPosition()] = (byte) ++tid;
        }
        final MeshConfiguration network = configuration;
        network.sequenceNumber++;
        post(() -> new NetworkInfoUpdateEvent(EVENT + "NETWORK_INFO_UPDATE", network.ivIndex, network.sequenceNumber));
        byte[] deviceKey = network.deviceKeyMap.get(message.getDestinationAddress());
        byte[] appKey = network.appKeyMap.get(0);
        for (StandInMeshNode node : StandInMeshNode.inNetwork(network.networkKey)) {
            for (StandInMeshNode.Reply reply : node.receive(message.getDestinationAddress(), message.getOpcode(),
                    params, network.networkKey, appKey, deviceKey)) {
                notify(reply.src, reply.opcode, reply.params);
            }
        }
        return true;
    }

    public void removeDevice(int address) {
        if (configuration != null) {
            configuration.deviceKeyMap.remove(address);
        }
    }

    /**
     * Connects to the device by its Bluetooth address and provisions it; false while another provisioning, binding or
     * update runs.
     */
    public boolean startProvisioning(ProvisioningParameters parameters) {
        if (busy || configuration == null) {
            return false;
        }
        busy = true;
        final MeshConfiguration network = configuration;
        final ProvisioningDevice device = parameters.getProvisioningDevice();
        post(() -> {
            busy = false;
            StandInMeshNode node = StandInMeshNode.find(device.getBluetoothDevice().getAddress());
            if (node == null) {
                return new ProvisioningEvent(EVENT + "PROVISION_FAIL", device, "device not found");
            }
            byte[] deviceKey = node.provision(device.getDeviceUUID(), device.getAuthValue(), device.isAutoUseNoOOB(),
                    network.networkKey, device.getUnicastAddress());
            if (deviceKey == null) {
                return new ProvisioningEvent(EVENT + "PROVISION_FAIL", device, "device refused provisioning");
            }
            ProvisioningDevice.Capability capability = new ProvisioningDevice.Capability();
            capability.eleNum = node.elements();
            device.setDeviceCapability(capability);
            device.setDeviceKey(deviceKey);
            network.deviceKeyMap.put(device.getUnicastAddress(), deviceKey);
            return new ProvisioningEvent(EVENT + "PROVISION_SUCCESS", device, null);
        });
        return true;
    }

    /**
     * Gives the provisioned node the app key (and reads its composition data unless it is default-bound).
     */
    public void startBinding(BindingParameters parameters) {
        final MeshConfiguration network = configuration;
        final BindingDevice device = parameters.getBindingDevice();
        busy = true;
        post(() -> {
            busy = false;
            StandInMeshNode node = network == null ? null : StandInMeshNode.reachable(network.networkKey, device.getMeshAddress());
            byte[] compositionData = node == null ? null
                    : node.bind(network.deviceKeyMap.get(device.getMeshAddress()), network.appKeyMap.get(device.getAppKeyIndex()));
            if (compositionData == null) {
                return new BindingEvent(EVENT + "BIND_FAIL", device, node == null ? "node not found" : "node refused the key");
            }
            if (!device.isDefaultBound()) {
                device.setCompositionData(CompositionData.from(compositionData));
            }
            return new BindingEvent(EVENT + "BIND_SUCCESS", device, null);
        });
    }

    /**
     * Leaves the mesh, connects to the node and sends the image in packets (OTA_PROGRESS in percent), then
     * OTA_SUCCESS or OTA_FAIL.
     */
    public void startGattOta(GattOtaParameters parameters) {
        final int address = parameters.getMeshAddress();
        final byte[] firmware = parameters.getFirmware();
        final StandInMeshNode node = configuration == null ? null : StandInMeshNode.reachable(configuration.networkKey, address);
        idle(true);
        if (node == null || busy) {
            post(() -> new GattOtaEvent(OTA + "FAIL", address, 0));
            return;
        }
        busy = true;
        int sent = 0;
        int reported = 0;
        while (sent < firmware.length) {
            sent = Math.min(sent + OTA_PACKET, firmware.length);
            final int progress = sent * 100 / firmware.length;
            if (progress > reported) {
                reported = progress;
                post(() -> new GattOtaEvent(OTA + "PROGRESS", address, progress));
            }
        }
        post(() -> {
            busy = false;
            return new GattOtaEvent(node.update(firmware) ? OTA + "SUCCESS" : OTA + "FAIL", address, 100);
        });
    }

    private void notify(int src, int opcode, byte[] params) {
        final boolean known = opcode == 0x801F || opcode == 0x804A || opcode == 0x8204;
        final NotificationMessage message = new NotificationMessage(src, opcode, params,
                opcode == 0x801F ? new ModelSubscriptionStatusMessage(params) : null);
        post(() -> new StatusNotificationEvent(EVENT + (known ? "NOTIFICATION_MESSAGE_KNOWN" : "NOTIFICATION_MESSAGE_UNKNOWN"), message));
    }

    /** What the stack does next on the main thread, and the event it then reports (null for none). */
    private interface Step {
        Event<String> run();
    }

    private void post(Step step) {
        if (main == null) {
            return;
        }
        main.post(() -> {
            Event<String> event = step.run();
            EventHandler handler = eventHandler;
            if (event != null && handler != null) {
                handler.onEventHandle(event);
            }
        });
    }
}
