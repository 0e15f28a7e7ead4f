package com.velrivik.standin.mesh;

import android.os.Handler;
import android.os.Looper;

import com.velrivik.lib.itv.DataTypeEnum;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a SIG-mesh node of the smart-home family (a device: a light, a plug, a Wi-Fi gateway), reached
 * through the mesh stack's stand-in (com.telink.ble.mesh.foundation.MeshService) in place of the radio. A node is in
 * range from powerOn to powerOff. Unprovisioned, it takes a network, an address and a device key when provisioned;
 * bound, it takes the app key. It then answers only messages of its network: configuration ones secured with its
 * device key, the others with its app key.
 * <ul>
 * <li>0x801B / 0x801C: an element subscribes to / leaves a group address; status 0x801F [status, params].</li>
 * <li>0x8049: node reset, answered 0x804A; the node forgets the network, its groups and scenes.</li>
 * <li>0x8201: generic on/off get, answered 0x8204 [on/off].</li>
 * <li>Vendor opcodes, params [tid, ...], answers [tid, ...]: 0x5442F0 get attributes (ids of 2 bytes) and 0x5442F1
 * set attributes (ITV records I T [L] V) answered 0x5442F3 with the records of the values it holds; 0x5442F9 scene
 * [id(2), opcmd (0 clear, 1 add, 3 replace), type, actions] answered 0x5442FA [1 done, 2 no such scene, 0 refused];
 * 0x5442FB [1, id(2)] runs a scene: each action [delay s(4), length(2), records I [L] V] is applied after its
 * delay and reported as 0x5442F4; 0x5442FE [kind] lists scene ids (0) or groups (1) as 0x5442FF [kind, ids(2)];
 * 0x5442F6 version, 0x5442F7 [1, version(4)]; 0x5442E8 Wi-Fi settings (gateways) 0x5442E9 [0, joined(2)].</li>
 * </ul>
 * Every multi-byte number is low byte first; a stored attribute value is kept as its bytes on the wire. A firmware
 * image for this node starts with its version: major, minor, revision.
 */
public final class StandInMeshNode {

    /** Where a node's unsolicited messages (scene reports) go: the stack's side of the air. */
    public interface Air {
        void publish(StandInMeshNode node, int opcode, byte[] params);
    }

    /** A message a node answers with. */
    public static final class Reply {
        public final int src;
        public final int opcode;
        public final byte[] params;

        Reply(int src, int opcode, byte[] params) {
            this.src = src;
            this.opcode = opcode;
            this.params = params;
        }
    }

    private static final List<StandInMeshNode> IN_RANGE = new CopyOnWriteArrayList<>();
    private static volatile Air air;

    private final String mac;
    private final byte[] uuid;
    private final int elements;
    private final boolean gateway;
    private final Map<Integer, DataTypeEnum> dataPoints;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int version;
    private byte[] networkKey;
    private byte[] deviceKey;
    private byte[] appKey;
    private int address;
    private final Map<Integer, byte[]> values = new TreeMap<>();
    private final Set<Integer> groups = new TreeSet<>();
    private final Map<Integer, byte[]> scenes = new TreeMap<>();
    private int onOff = 1;

    /**
     * mac "A1:B2:C3:D4:E5:F6", uuid 16 bytes in hex, version "1.2.3", dataPoints the attributes it has (id and type).
     */
    public StandInMeshNode(String mac, String uuid, int elements, String version, boolean gateway,
                           Map<Integer, DataTypeEnum> dataPoints) {
        this.mac = mac;
        this.uuid = hex(uuid);
        this.elements = elements;
        this.gateway = gateway;
        this.dataPoints = new TreeMap<>(dataPoints);
        String[] parts = version.split("\\.");
        this.version = Integer.parseInt(parts[0]) << 16 | Integer.parseInt(parts[1]) << 8 | Integer.parseInt(parts[2]);
    }

    public StandInMeshNode powerOn() {
        IN_RANGE.add(this);
        return this;
    }

    public void powerOff() {
        IN_RANGE.remove(this);
    }

    public static void setAir(Air air) {
        StandInMeshNode.air = air;
    }

    /** The node in range with this Bluetooth address. */
    public static StandInMeshNode find(String mac) {
        for (StandInMeshNode node : IN_RANGE) {
            if (node.mac.equalsIgnoreCase(mac)) {
                return node;
            }
        }
        return null;
    }

    /** The nodes in range that belong to the network with this key. */
    public static List<StandInMeshNode> inNetwork(byte[] networkKey) {
        List<StandInMeshNode> nodes = new ArrayList<>();
        for (StandInMeshNode node : IN_RANGE) {
            if (networkKey != null && Arrays.equals(node.networkKey, networkKey)) {
                nodes.add(node);
            }
        }
        return nodes;
    }

    /** The node of the network in range that owns this unicast address. */
    public static StandInMeshNode reachable(byte[] networkKey, int address) {
        for (StandInMeshNode node : inNetwork(networkKey)) {
            if (address >= node.address && address < node.address + node.elements) {
                return node;
            }
        }
        return null;
    }

    public int address() {
        return address;
    }

    public int elements() {
        return elements;
    }

    public int onOff() {
        return onOff;
    }

    /**
     * Takes the network; returns the device key it now shares with the provisioner, or null when it refuses (already
     * provisioned, another UUID, or no way to authenticate: it offers no OOB and the provisioner does not accept
     * No-OOB).
     */
    public byte[] provision(byte[] deviceUuid, byte[] authValue, boolean noOob, byte[] networkKey, int address) {
        if (this.networkKey != null || (deviceUuid != null && !Arrays.equals(deviceUuid, uuid))
                || (authValue == null && !noOob)) {
            return null;
        }
        this.networkKey = networkKey.clone();
        this.address = address;
        this.deviceKey = new byte[16];
        new SecureRandom().nextBytes(deviceKey);
        return deviceKey.clone();
    }

    /**
     * Takes the app key when the configuration comes with its device key; returns its composition data (company 0,
     * product 0, version, then per element: location 0, one SIG model 0x1000 and one vendor model), or null.
     */
    public byte[] bind(byte[] deviceKey, byte[] appKey) {
        if (this.deviceKey == null || !Arrays.equals(this.deviceKey, deviceKey) || appKey == null) {
            return null;
        }
        this.appKey = appKey.clone();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        write(data, 0, 2);
        write(data, 0, 2);
        write(data, version, 2);
        write(data, 0, 2);
        write(data, 0, 2);
        for (int i = 0; i < elements; i++) {
            write(data, 0, 2);
            write(data, 1, 1);
            write(data, 1, 1);
            write(data, 0x1000, 2);
            write(data, 0, 4);
        }
        return data.toByteArray();
    }

    /**
     * Takes a new firmware image over GATT; it restarts running the image's version. An empty image is refused.
     */
    public boolean update(byte[] firmware) {
        if (firmware == null || firmware.length < 3) {
            return false;
        }
        version = (firmware[0] & 0xFF) << 16 | (firmware[1] & 0xFF) << 8 | firmware[2] & 0xFF;
        return true;
    }

    /**
     * A message of the network to dst, secured with appKey or deviceKey; the answers the node sends.
     */
    public List<Reply> receive(int dst, int opcode, byte[] params, byte[] networkKey, byte[] appKey, byte[] deviceKey) {
        boolean addressed = dst == 0xFFFF || (dst >= address && dst < address + elements) || groups.contains(dst);
        if (this.networkKey == null || !Arrays.equals(this.networkKey, networkKey) || !addressed) {
            return Collections.emptyList();
        }
        if (opcode == 0x801B || opcode == 0x801C || opcode == 0x8049) {
            return Arrays.equals(this.deviceKey, deviceKey) ? configure(opcode, params) : Collections.<Reply>emptyList();
        }
        if (this.appKey == null || !Arrays.equals(this.appKey, appKey)) {
            return Collections.emptyList();
        }
        if (opcode == 0x8201) {
            return reply(0x8204, new byte[]{(byte) onOff});
        }
        if (params.length < 1) {
            return Collections.emptyList();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(params[0]);
        switch (opcode) {
            case 0x5442F0:
                for (int at = 1; at + 2 <= params.length; at += 2) {
                    record(out, number(params, at, 2));
                }
                return reply(0x5442F3, out.toByteArray());
            case 0x5442F1:
                for (Integer id : apply(params, 1, params.length, true)) {
                    record(out, id);
                }
                return reply(0x5442F3, out.toByteArray());
            case 0x5442F9:
                out.write(scene(params));
                return reply(0x5442FA, out.toByteArray());
            case 0x5442FB:
                if (params.length >= 4 && params[1] == 0x01) {
                    run(scenes.get(number(params, 2, 2)));
                }
                return Collections.emptyList();
            case 0x5442FE:
                int kind = params.length > 1 ? params[1] : -1;
                out.write(kind);
                for (int id : kind == 0 ? scenes.keySet() : kind == 1 ? groups : Collections.<Integer>emptySet()) {
                    write(out, id, 2);
                }
                return reply(0x5442FF, out.toByteArray());
            case 0x5442F6:
                out.write(1);
                write(out, version, 4);
                return reply(0x5442F7, out.toByteArray());
            case 0x5442E8:
                if (!gateway || params.length < 5) {
                    return Collections.emptyList();
                }
                int ssidLength = params[2] & 0xFF;
                String ssid = new String(params, 4, ssidLength);
                out.write(0);
                write(out, ssid.isEmpty() ? 0 : 1, 2);
                return reply(0x5442E9, out.toByteArray());
            default:
                return Collections.emptyList();
        }
    }

    private List<Reply> configure(int opcode, byte[] params) {
        if (opcode == 0x8049) {
            networkKey = null;
            deviceKey = null;
            appKey = null;
            groups.clear();
            scenes.clear();
            return reply(0x804A, new byte[0]);
        }
        int element = number(params, 0, 2);
        int group = number(params, 2, 2);
        byte status = 0x01;
        if (element >= address && element < address + elements) {
            status = 0x00;
            if (opcode == 0x801B) {
                groups.add(group);
            } else {
                groups.remove(group);
            }
        }
        byte[] answer = new byte[params.length + 1];
        answer[0] = status;
        System.arraycopy(params, 0, answer, 1, params.length);
        return reply(0x801F, answer);
    }

    private int scene(byte[] params) {
        if (params.length < 5) {
            return 0;
        }
        int id = number(params, 1, 2);
        byte[] actions = Arrays.copyOfRange(params, 5, params.length);
        switch (params[3]) {
            case 0:
                return scenes.remove(id) != null ? 1 : 2;
            case 1:
                byte[] held = scenes.containsKey(id) ? scenes.get(id) : new byte[0];
                byte[] joined = Arrays.copyOf(held, held.length + actions.length);
                System.arraycopy(actions, 0, joined, held.length, actions.length);
                scenes.put(id, joined);
                return 1;
            case 3:
                scenes.put(id, actions);
                return 1;
            default:
                return 0;
        }
    }

    private void run(byte[] actions) {
        for (int at = 0; actions != null && at + 6 <= actions.length; ) {
            long delay = number(actions, at, 4) & 0xFFFFFFFFL;
            int length = number(actions, at + 4, 2);
            final int from = at + 6;
            final int to = Math.min(from + length, actions.length);
            final byte[] scene = actions;
            handler.postDelayed(() -> {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(0);
                for (Integer id : apply(scene, from, to, false)) {
                    record(out, id);
                }
                Air air = StandInMeshNode.air;
                if (air != null) {
                    air.publish(this, 0x5442F4, out.toByteArray());
                }
            }, delay * 1000);
            at = to;
        }
    }

    /**
     * Stores the records of bytes[from, to) (I T [L] V, or I [L] V when typed is false and the node's own types
     * apply); a record of an unknown id or of the wrong type is skipped. Returns the ids stored.
     */
    private List<Integer> apply(byte[] bytes, int from, int to, boolean typed) {
        List<Integer> ids = new ArrayList<>();
        int at = from;
        while (at + 2 <= to) {
            int id = number(bytes, at, 2);
            at += 2;
            DataTypeEnum own = dataPoints.get(id);
            DataTypeEnum type = own;
            if (typed) {
                if (at >= to) {
                    break;
                }
                type = DataTypeEnum.getDataType(bytes[at] & 0xFF);
                at += 1;
            }
            if (type == null) {
                break;
            }
            int length = type.getLen() != null ? type.getLen() : at + 2 <= to ? number(bytes, at, 2) : -1;
            at += type.getLen() != null ? 0 : 2;
            if (length < 0 || at + length > to) {
                break;
            }
            if (own == type) {
                values.put(id, Arrays.copyOfRange(bytes, at, at + length));
                ids.add(id);
            }
            at += length;
        }
        return ids;
    }

    private void record(ByteArrayOutputStream out, int id) {
        byte[] value = values.get(id);
        if (value == null) {
            return;
        }
        DataTypeEnum type = dataPoints.get(id);
        write(out, id, 2);
        out.write(type.getValue());
        if (type.getLen() == null) {
            write(out, value.length, 2);
        }
        out.write(value, 0, value.length);
    }

    private List<Reply> reply(int opcode, byte[] params) {
        return Collections.singletonList(new Reply(address, opcode, params));
    }

    private static int number(byte[] bytes, int at, int length) {
        int n = 0;
        for (int i = length - 1; i >= 0; i--) {
            n = n << 8 | (bytes[at + i] & 0xFF);
        }
        return n;
    }

    private static void write(ByteArrayOutputStream out, int n, int length) {
        for (int i = 0; i < length; i++) {
            out.write(n >> (8 * i));
        }
    }

    private static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
