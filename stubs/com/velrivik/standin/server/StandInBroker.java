package com.velrivik.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.broker.security.IAuthorizatorPolicy;
import io.moquette.broker.subscriptions.Topic;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.InterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import static com.velrivik.standin.server.CloudData.first;
import static com.velrivik.standin.server.CloudData.num;
import static com.velrivik.standin.server.CloudData.o;
import static com.velrivik.standin.server.CloudData.str;

/**
 * Stand-in for the smart-home cloud's MQTT broker and the devices on it (the older SDK's AppMqtt talks to them): a
 * moquette broker on 127.0.0.1 that lets in a user whose access token the stand-in cloud issued (user name: the user
 * id) and a device of the cloud's records once it is on its home network (user name its uid, password its MAC; it is
 * online while connected), lets a user read and write only the topics of the devices of the families they belong to,
 * and plays those devices (CloudData.homeDevices). The topics and payloads are AppMqtt's:
 * <ul>
 * <li>{@code tsmart/user/<userId>/devices} (retained): the user's devices {@code [{productId, uid}]};</li>
 * <li>{@code tsmart/device/<productId>/<uid>/set}: {@code {"data": [{mac, cmd, command: [{i, t, v}]}]}}; the device
 * (or, for a MAC that names a node of its mesh, the mesh's gateway) sets the data points it has, of the type it has,
 * and reports the new values on {@code .../report} as {@code {"common": {uid}, "data": [{mac, cmd, command: {name: {i, t, v}}}]}};
 * an offline device does nothing;</li>
 * <li>{@code .../status} (retained): {@code {deviceId, online}};</li>
 * <li>{@code .../firmware}: {@code {"data": [{mac, status}]}} during and at the end of a firmware update.</li>
 * </ul>
 * A device record keeps its data points as {@code pointDataMap: {name: {pointIndex, type, value}}} (TBDevice's form),
 * so the HTTP device info and the reports agree. A robot vacuum also does what its commands start ({@link RoombaRoutes#follow}).
 */
final class StandInBroker {

    /** The report's command code: data points the device reports. */
    static final int CMD_REPORT = 129;
    private static final String SELF = "stand-in-cloud";

    private final CloudData data;
    private Server server;
    private int port;

    StandInBroker(CloudData data) {
        this.data = data;
    }

    /** Listens on port (0: a free one); a port in use fails with the broker's RuntimeException. */
    void start(int port) throws IOException {
        if (port == 0) {
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = free.getLocalPort();
            }
        }
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", Integer.toString(port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("allow_anonymous", "false");
        p.setProperty("telemetry_enabled", "false");
        Server s = new Server();
        List<InterceptHandler> handlers = Collections.singletonList(new Devices());
        try {
            s.startServer(new MemoryConfig(p), handlers, null, new Tokens(), new Rights());
        } catch (RuntimeException e) {
            // The port is taken: what had started is let go.
            try {
                s.stopServer();
            } catch (RuntimeException ignored) {
                // nothing more to let go
            }
            throw e;
        }
        server = s;
        this.port = port;
        synchronized (data) {
            for (JsonObject d : data.homeDevices) publishStatus(d);
        }
    }

    void stop() {
        if (server != null) server.stopServer();
        server = null;
    }

    int getPort() {
        return port;
    }

    /** Sets a device online or offline and publishes its status; false for an unknown device. */
    boolean setOnline(String deviceId, boolean online) {
        synchronized (data) {
            JsonObject d = device(deviceId);
            if (d == null) return false;
            d.addProperty("online", online ? 1 : 0);
            publishStatus(d);
            return true;
        }
    }

    /** A device's report on its firmware update (0 updating, 100 done, -1 failed); false for an unknown device. */
    boolean firmwareResult(String deviceId, int status) {
        synchronized (data) {
            JsonObject d = device(deviceId);
            if (d == null) return false;
            publishFirmware(d, status);
            return true;
        }
    }

    /** Publishes each user's device list again, after devices or members changed. */
    void devicesChanged() {
        synchronized (data) {
            for (JsonObject u : data.users) publishDevices(num(u, "id"));
        }
    }

    // ---- the devices ------------------------------------------------------------------------------------------

    private final class Devices extends AbstractInterceptHandler {
        @Override
        public String getID() {
            return "stand-in-devices";
        }

        @Override
        public void onSessionLoopError(Throwable error) {
            System.err.println("stand-in broker: " + error);
        }

        @Override
        public void onConnect(InterceptConnectMessage msg) {
            synchronized (data) {
                JsonObject device = deviceLogin(msg.getUsername(), msg.getPassword());
                if (device != null) {
                    setOnline(str(device, "deviceId"), true);
                    return;
                }
                try {
                    publishDevices(Long.parseLong(msg.getUsername()));
                } catch (NumberFormatException e) {
                    // Not a user the cloud knows: the authenticator has refused it.
                }
            }
        }

        @Override
        public void onDisconnect(InterceptDisconnectMessage msg) {
            left(msg.getUsername());
        }

        @Override
        public void onConnectionLost(InterceptConnectionLostMessage msg) {
            left(msg.getUsername());
        }

        /** A device's connection ended: it is offline. */
        private void left(String uid) {
            synchronized (data) {
                JsonObject device = uid == null ? null : first(data.homeDevices, x -> uid.equals(str(x, "deviceUid")));
                if (device != null) setOnline(str(device, "deviceId"), false);
            }
        }

        @Override
        public void onPublish(InterceptPublishMessage msg) {
            String[] t = msg.getTopicName().split("/");
            if (t.length != 5 || !"device".equals(t[1]) || !"set".equals(t[4])) return;
            String text = msg.getPayload().toString(StandardCharsets.UTF_8);
            synchronized (data) {
                JsonObject d = byTopic(t[2], t[3]);
                if (d == null || num(d, "online") != 1) return;
                JsonElement body;
                try {
                    body = JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    return;
                }
                JsonArray out = new JsonArray();
                for (JsonElement e : body.getAsJsonObject().getAsJsonArray("data")) {
                    JsonObject c = e.getAsJsonObject();
                    JsonObject target = target(d, str(c, "mac"));
                    if (target == null || !c.has("command")) continue;
                    JsonObject changed = apply(target, c.getAsJsonArray("command"));
                    RoombaRoutes.follow(data, target, changed);
                    if (changed.size() > 0) out.add(o("mac", str(target, "extAddr"), "cmd", CMD_REPORT, "command", changed));
                }
                if (out.size() > 0) {
                    JsonObject common = o("uid", str(d, "deviceUid"), "productId", str(d, "productId"));
                    publish(topic(d, "report"), o("common", common, "data", out), false);
                }
            }
        }
    }

    /** A command the cloud itself sends a device (a scene run): the device sets and reports it as it does one the app sends. */
    void command(JsonObject d, JsonArray command) {
        synchronized (data) {
            if (num(d, "online") != 1) return;
            JsonObject changed = apply(d, command);
            if (changed.size() == 0) return;
            JsonArray out = new JsonArray();
            out.add(o("mac", str(d, "extAddr"), "cmd", CMD_REPORT, "command", changed));
            publish(topic(d, "report"), o("common", o("uid", str(d, "deviceUid"), "productId", str(d, "productId")), "data", out), false);
        }
    }

    /** The device a command's MAC names: the device itself (no MAC or its own), or a sub-device of this gateway. */
    private JsonObject target(JsonObject d, String mac) {
        if (mac == null || mac.isEmpty() || mac.equalsIgnoreCase(str(d, "extAddr"))) return d;
        return first(data.homeDevices, x -> mac.equalsIgnoreCase(str(x, "extAddr"))
                && HomeDeviceRoutes.gatewayOf(data, x) == d && num(x, "online") == 1);
    }

    /** Sets the data points the device has, of its types; the changed ones by name as {i, t, v}. */
    private static JsonObject apply(JsonObject d, JsonArray command) {
        JsonObject points = d.getAsJsonObject("pointDataMap"), changed = new JsonObject();
        if (points == null) return changed;
        for (JsonElement e : command) {
            JsonObject a = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> p : points.entrySet()) {
                JsonObject point = p.getValue().getAsJsonObject();
                if (num(point, "pointIndex") != num(a, "i") || num(point, "type") != num(a, "t") || a.get("v") == null) continue;
                point.add("value", a.get("v").deepCopy());
                // As the device's HTTP record has it: the switch point is also its onoff.
                if ("switch".equals(p.getKey())) d.addProperty("onoff", "true".equals(a.get("v").getAsString()) || "1".equals(a.get("v").getAsString()));
                changed.add(p.getKey(), o("i", num(point, "pointIndex"), "t", num(point, "type"), "v", point.get("value")));
            }
        }
        return changed;
    }

    // ---- who may do what --------------------------------------------------------------------------------------

    /** The device a device's login names: user name its uid, password its MAC; null when it is no such device. */
    private JsonObject deviceLogin(String uid, byte[] mac) {
        if (uid == null || mac == null) return null;
        String hex = new String(mac, StandardCharsets.UTF_8).replace(":", "");
        return first(data.homeDevices, x -> uid.equals(str(x, "deviceUid")) && hex.equalsIgnoreCase(str(x, "extAddr")));
    }

    /** A device of the cloud's records (its uid and MAC), or a user id and a live access token of that user. */
    private final class Tokens implements IAuthenticator {
        @Override
        public boolean checkValid(String clientId, String username, byte[] password) {
            if (username == null || password == null) return false;
            synchronized (data) {
                if (deviceLogin(username, password) != null) return true;
                JsonObject u = AccountRoutes.userOf(data, new String(password, StandardCharsets.UTF_8), false);
                return u != null && Long.toString(num(u, "id")).equals(username);
            }
        }
    }

    /** A user reads their device list and the reports of their devices, and writes commands to their devices. */
    private final class Rights implements IAuthorizatorPolicy {
        @Override
        public boolean canWrite(Topic topic, String user, String client) {
            String[] t = topic.toString().split("/");
            return t.length == 5 && "device".equals(t[1]) && "set".equals(t[4]) && mine(user, t[2], t[3]);
        }

        @Override
        public boolean canRead(Topic topic, String user, String client) {
            String[] t = topic.toString().split("/");
            if (t.length == 4 && "user".equals(t[1]) && "devices".equals(t[3])) return t[2].equals(user);
            return t.length == 5 && "device".equals(t[1]) && !"set".equals(t[4]) && mine(user, t[2], t[3]);
        }

        private boolean mine(String user, String productId, String uid) {
            synchronized (data) {
                JsonObject d = byTopic(productId, uid);
                try {
                    return d != null && devicesOf(Long.parseLong(user)).contains(d);
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        }
    }

    /** The devices of the families the user is a member of. */
    private List<JsonObject> devicesOf(long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : data.homeDevices) {
            String familyId = str(d, "familyId");
            if (first(data.members, m -> num(m, "userId") == userId && str(m, "familyId").equals(familyId)) != null) out.add(d);
        }
        return out;
    }

    // ---- publishing -------------------------------------------------------------------------------------------

    private void publishDevices(long userId) {
        JsonArray list = new JsonArray();
        for (JsonObject d : devicesOf(userId)) list.add(o("productId", str(d, "productId"), "uid", str(d, "deviceUid")));
        publish("tsmart/user/" + userId + "/devices", list, true);
    }

    private void publishStatus(JsonObject d) {
        publish(topic(d, "status"), o("deviceId", str(d, "deviceId"), "online", num(d, "online")), true);
    }

    private void publishFirmware(JsonObject d, int status) {
        JsonArray results = new JsonArray();
        results.add(o("mac", str(d, "extAddr"), "status", status));
        publish(topic(d, "firmware"), o("data", results), false);
    }

    private void publish(String topic, JsonElement payload, boolean retained) {
        if (server == null) return;
        server.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(retained).qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(payload.toString(), StandardCharsets.UTF_8)).build(), SELF);
    }

    private static String topic(JsonObject d, String kind) {
        return "tsmart/device/" + str(d, "productId") + "/" + str(d, "deviceUid") + "/" + kind;
    }

    private JsonObject byTopic(String productId, String uid) {
        return first(data.homeDevices, x -> productId.equals(str(x, "productId")) && uid.equals(str(x, "deviceUid")));
    }

    private JsonObject device(String deviceId) {
        return first(data.homeDevices, x -> deviceId.equals(str(x, "deviceId")));
    }
}
