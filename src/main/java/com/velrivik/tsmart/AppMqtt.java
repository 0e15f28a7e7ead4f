/*
 * Keeps one MQTT connection per logged-in user and turns its topics into app callbacks. Login and
 * logout events from TSEventBus drive connect and disconnect, and a failed or lost connection
 * schedules a reconnect on the main handler. deviceTopics lists every device whose topics should
 * be subscribed. It is fed by the user's retained device list and by subscribeDeviceDataTopic, and
 * it is subscribed again after each connect because sessions are clean. Incoming messages are
 * routed by the shape of their topic, parsed with Gson and passed to the registered callbacks by
 * posting to the main thread.
 */
package com.velrivik.tsmart;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.velrivik.httplib.TSmartCore;
import com.velrivik.httplib.entity.TSToken;
import com.velrivik.httplib.entity.TSUser;
import com.velrivik.httplib.event.TSEvent;
import com.velrivik.httplib.event.TSEventBus;
import com.velrivik.httplib.event.TSEventObserver;
import com.velrivik.lib.itv.DataTypeEnum;
import com.velrivik.lib.itv.TBAttribute;
import com.velrivik.lib.mqtt.MqttCommand;
import com.velrivik.lib.mqtt.MqttConnectCallback;
import com.velrivik.lib.mqtt.MqttSendCallback;
import com.velrivik.tsmart.cloud.entity.TBDevice;
import com.velrivik.tsmart.entity.DeviceOnlineStatus;
import com.velrivik.tsmart.entity.FirmwareUpdateResult;
import com.velrivik.tsmart.entity.MqttData;
import com.velrivik.tsmart.entity.MqttDataRec;
import com.velrivik.tsmart.entity.MqttResponse;
import com.velrivik.tsmart.interfaces.DeviceAttribueUpdateCallback;
import com.velrivik.tsmart.interfaces.DeviceOnlineStatusCallback;
import com.velrivik.tsmart.interfaces.FirmwareUpdateResultCallback;
import com.velrivik.tsmart.interfaces.TSmartEnvironment;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device channel of the older SDK: an MQTT client of the cloud's broker ({@link TSmartEnvironment#getMqttHostPort()}),
 * connected while a user is logged in (user name: the user id; password: the access token). Topics, all JSON:
 * <ul>
 * <li>{@code tsmart/user/<userId>/devices} (from the cloud, retained): the user's devices {@code [{productId, uid}]};
 * the client subscribes to the three device topics below of each;</li>
 * <li>{@code tsmart/device/<productId>/<uid>/set} (to the device): {@code {"data": [MqttData]}}, data points as
 * {@code {i, t, v}};</li>
 * <li>{@code .../report}: {@code {"common": {"uid"}, "data": [MqttDataRec]}}, data points by name;</li>
 * <li>{@code .../status} (retained): {@code {"deviceId", "online"}};</li>
 * <li>{@code .../firmware}: {@code {"data": [{"mac", "status"}]}}.</li>
 * </ul>
 * Every callback runs on the main thread.
 */
public class AppMqtt implements TSEventObserver {
    private static final String TAG = "AppMqtt";
    /** The command code of data points set on the device itself. */
    private static final int CMD_SET_DATA_POINT = 131;
    /** A lost or refused connection is tried again after this pause while the user stays logged in. */
    private static final long RECONNECT_MS = 5000;
    /**
     * The instance is created when the class is first used, so event registration and the first
     * connect attempt happen then.
     */
    private static final AppMqtt INSTANCE = new AppMqtt();

    /**
     * Every callback is posted through this handler, and the reconnect timer runs on it too.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    /**
     * Copy-on-write lists let the main thread iterate over them while callbacks are added or
     * removed from other threads.
     */
    private final List<DeviceOnlineStatusCallback> onlineStatusCallbacks = new CopyOnWriteArrayList<>();
    private final List<DeviceAttribueUpdateCallback> attributeUpdateCallbacks = new CopyOnWriteArrayList<>();
    private volatile MqttConnectCallback connectCallback;
    private volatile FirmwareUpdateResultCallback firmwareUpdateResultCallback;
    /** "productId/uid" of the devices subscribed to, with their QoS: the user's list and those asked for. */
    private final Map<String, Integer> deviceTopics = new ConcurrentHashMap<>();
    /** The devices of the user's list as last received, so that a device leaving the list is let go. */
    private Set<String> listedDevices = new HashSet<>();
    /**
     * Replaced for each new user. Callbacks compare their own client with this field to tell a
     * stale client apart.
     */
    private volatile MqttAsyncClient client;
    private String userId;
    /**
     * True from a connect call until that client's attempt succeeds or fails, which stops a second
     * connect while one is pending.
     */
    private boolean connecting;
    /**
     * A single Runnable instance, so removeCallbacks can cancel a reconnect that is already
     * pending.
     */
    private final Runnable reconnect = this::connect;

    private AppMqtt() {
        TSEventBus.Companion.getDefault().register("EVENT_TYPE_APP_LOGIN", this);
        TSEventBus.Companion.getDefault().register("EVENT_TYPE_APP_LOGOUT", this);
        // A user who is already logged in gets connected without waiting for a login event.
        connect();
    }

    public static AppMqtt instance() {
        return INSTANCE;
    }

    @Override
    public void onEvent(TSEvent event) {
        if ("EVENT_TYPE_APP_LOGIN".equals(event.getEventType())) {
            connect();
        } else if ("EVENT_TYPE_APP_LOGOUT".equals(event.getEventType())) {
            disconnect();
        }
    }

    /** Sends data points to the device itself. */
    public void sendDataPoint(TBDevice device, List<TBAttribute> attributes, MqttSendCallback callback) {
        MqttData data = new MqttData();
        data.setMac(device.getExtAddr());
        data.setCmd(CMD_SET_DATA_POINT);
        data.setCommand(attributes);
        sendSubDataPoint(device.getProductId(), device.getDeviceUid(), Collections.singletonList(data), callback);
    }

    /**
     * Sends commands to the device of productId and uid (a gateway relays those whose MAC names its sub-device).
     * The callback hears result 0 once the broker has the command, or the client's reason code.
     */
    public void sendSubDataPoint(String productId, String uid, List<MqttData> data, MqttSendCallback callback) {
        JsonObject message = new JsonObject();
        // A null list is sent as an empty data array.
        message.add("data", gson.toJsonTree(data == null ? Collections.emptyList() : data));
        MqttAsyncClient c = client;
        try {
            if (c == null || !c.isConnected()) {
                // Not being connected goes through the same catch as a publish error, so the
                // callback receives the not-connected reason code.
                throw new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED);
            }
            // Sent at QoS 1 and not retained, so a device that subscribes later does not receive
            // an old command.
            c.publish(topic(productId, uid, "set"), message.toString().getBytes(StandardCharsets.UTF_8), 1, false,
                    null, new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken token) {
                            sent(callback, 0);
                        }

                        @Override
                        public void onFailure(IMqttToken token, Throwable e) {
                            sent(callback, reasonOf(e));
                        }
                    });
        } catch (MqttException e) {
            sent(callback, e.getReasonCode());
        }
    }

    /** Subscribes to the device's reports, status and firmware results (qos as MQTT's), also after reconnects. */
    public void subscribeDeviceDataTopic(TBDevice device, int qos) {
        String key = device.getProductId() + "/" + device.getDeviceUid();
        // The device is stored before subscribing, so one asked for while offline is subscribed on
        // the next connect. A repeat call replaces the QoS.
        deviceTopics.put(key, qos);
        subscribeDevice(key, qos);
    }

    public void registerOnlineStatusCallback(DeviceOnlineStatusCallback callback) {
        onlineStatusCallbacks.add(callback);
    }

    public void unregisterOnlineStatusCallback(DeviceOnlineStatusCallback callback) {
        onlineStatusCallbacks.remove(callback);
    }

    public void registerDeviceAttributeUpdateCallback(DeviceAttribueUpdateCallback callback) {
        attributeUpdateCallbacks.add(callback);
    }

    public void unregisterDeviceAttributeUpdateCallback(DeviceAttribueUpdateCallback callback) {
        attributeUpdateCallbacks.remove(callback);
    }

    /** The one connection listener; told at once when the channel is already connected. */
    public void setConnectCallback(MqttConnectCallback callback) {
        connectCallback = callback;
        MqttAsyncClient c = client;
        // Only the newly set listener is told, and the post keeps the call on the main thread.
        if (callback != null && c != null && c.isConnected()) {
            main.post(() -> callback.onConnectChange(0, "connected"));
        }
    }

    public void setFirmwareUpdateResultCallback(FirmwareUpdateResultCallback callback) {
        firmwareUpdateResultCallback = callback;
    }

    // ---- connection -------------------------------------------------------------------------------------

    private synchronized void connect() {
        // Any pending reconnect is dropped, because this call is itself an attempt.
        main.removeCallbacks(reconnect);
        TSUser user = TSmartCore.Companion.getInstance().getTSUser();
        TSToken token = TSmartCore.Companion.getInstance().getTSToken();
        // Without a user id and an access token there is nothing to log in with. Nothing is
        // scheduled, and a later login event tries again.
        if (user == null || user.getUserId() == null || token == null || token.getToken() == null) {
            return;
        }
        try {
            // The same user keeps its client. An open or pending connection is left alone, and a
            // dropped one is reconnected with the same client.
            if (client != null && user.getUserId().equals(userId)) {
                if (client.isConnected() || connecting) {
                    return;
                }
            } else {
                // A different user, or no client yet, gets a fresh client with a random client id
                // after the old one is forcibly closed.
                close();
                userId = user.getUserId();
                client = new MqttAsyncClient("tcp://" + TSmartEnvironment.getMqttHostPort(),
                        "app-" + userId + "-" + UUID.randomUUID(), new MemoryPersistence());
                // The Receiver remembers this client, so messages from a replaced client are
                // dropped.
                client.setCallback(new Receiver(client));
            }
            MqttConnectOptions options = new MqttConnectOptions();
            options.setUserName(userId);
            options.setPassword(token.getToken().toCharArray());
            // With a clean session the broker keeps no subscriptions, which is why subscribeAll
            // runs after every successful connect. The keep-alive is 30 seconds.
            options.setCleanSession(true);
            options.setKeepAliveInterval(30);
            // Captured locally so that the callbacks below refer to the client of this attempt
            // even if client is replaced meanwhile.
            MqttAsyncClient c = client;
            // Set only after the options are built, so an exception thrown before this point
            // leaves no attempt marked pending.
            connecting = true;
            c.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken t) {
                    connected(c);
                    subscribeAll(c);
                    connectChanged(0, "connected");
                }

                @Override
                public void onFailure(IMqttToken t, Throwable e) {
                    // A failure still clears connecting, so the scheduled retry can start a new
                    // attempt.
                    connected(c);
                    connectChanged(reasonOf(e), String.valueOf(e));
                    retry(c);
                }
            });
        } catch (MqttException e) {
            // A synchronous refusal reports the reason but schedules no retry, since retries start
            // only from an asynchronous failure or a lost connection.
            connecting = false;
            Log.w(TAG, "cannot connect: " + e);
            connectChanged(e.getReasonCode(), e.toString());
        } catch (IllegalArgumentException e) {
            // A broker address that is not host:port.
            Log.w(TAG, "cannot connect: " + e);
            // IllegalArgumentException has no reason code, so the generic client reason code is
            // reported.
            connectChanged(MqttException.REASON_CODE_CLIENT_EXCEPTION, e.toString());
        }
    }

    private synchronized void disconnect() {
        main.removeCallbacks(reconnect);
        close();
        // The device set and the listed devices are emptied, so the next user starts without the
        // previous user's subscriptions.
        deviceTopics.clear();
        listedDevices = new HashSet<>();
    }

    private synchronized void close() {
        MqttAsyncClient c = client;
        client = null;
        userId = null;
        connecting = false;
        if (c != null) {
            try {
                // Zero quiesce time and a one-second limit, so logging out does not wait for work
                // still in flight.
                c.disconnectForcibly(0, 1000);
                c.close();
            } catch (MqttException e) {
                Log.w(TAG, "close: " + e);
            }
        }
    }

    /** The connection attempt of c has ended. */
    private synchronized void connected(MqttAsyncClient c) {
        // Only the current client's attempt clears the flag, so a stale client's late answer
        // cannot end a newer attempt's pending state.
        if (c == client) {
            connecting = false;
        }
    }

    /** Connects again later if the client is still the current one. */
    private synchronized void retry(MqttAsyncClient c) {
        if (c == client) {
            // Removing the pending reconnect first keeps at most one scheduled, 5 seconds out.
            main.removeCallbacks(reconnect);
            main.postDelayed(reconnect, RECONNECT_MS);
        }
    }

    private void subscribeAll(MqttAsyncClient c) {
        try {
            // The device list is retained, so it arrives right after subscribing and devicesListed
            // runs.
            c.subscribe("tsmart/user/" + userId + "/devices", 1);
        } catch (MqttException e) {
            Log.w(TAG, "subscribe: " + e);
        }
        // Iterating over the concurrent map tolerates devices being added at the same time.
        for (Map.Entry<String, Integer> e : deviceTopics.entrySet()) {
            subscribeDevice(e.getKey(), e.getValue());
        }
    }

    private void subscribeDevice(String key, int qos) {
        MqttAsyncClient c = client;
        if (c == null || !c.isConnected()) {
            // Subscribed on connecting.
            return;
        }
        String base = "tsmart/device/" + key + "/";
        try {
            // Reports, status and firmware are subscribed in one call, all at the device's QoS.
            c.subscribe(new String[]{base + "report", base + "status", base + "firmware"}, new int[]{qos, qos, qos});
        } catch (MqttException e) {
            Log.w(TAG, "subscribe " + key + ": " + e);
        }
    }

    private void unsubscribeDevice(String key) {
        MqttAsyncClient c = client;
        String base = "tsmart/device/" + key + "/";
        try {
            if (c != null && c.isConnected()) {
                c.unsubscribe(new String[]{base + "report", base + "status", base + "firmware"});
            }
        } catch (MqttException e) {
            Log.w(TAG, "unsubscribe " + key + ": " + e);
        }
    }

    /** The user's device list: new devices are subscribed to, devices gone from it let go. */
    private synchronized void devicesListed(JsonArray devices) {
        Set<String> now = new HashSet<>();
        for (JsonElement e : devices) {
            JsonObject d = e.getAsJsonObject();
            String key = d.get("productId").getAsString() + "/" + d.get("uid").getAsString();
            now.add(key);
            // putIfAbsent subscribes each new device once at QoS 1 and keeps the QoS of a device
            // that was already asked for.
            if (deviceTopics.putIfAbsent(key, 1) == null) {
                subscribeDevice(key, 1);
            }
        }
        // With a previous list {A, B} and a new one {B, C}: C was subscribed above, A is dropped
        // here, and B is untouched.
        for (String key : listedDevices) {
            if (!now.contains(key)) {
                deviceTopics.remove(key);
                unsubscribeDevice(key);
            }
        }
        // Only devices from the previous list are released. A device asked for by
        // subscribeDeviceDataTopic but never listed stays subscribed.
        listedDevices = now;
    }

    private void connectChanged(int status, String message) {
        MqttConnectCallback callback = connectCallback;
        if (callback != null) {
            main.post(() -> callback.onConnectChange(status, message));
        }
    }

    private void sent(MqttSendCallback callback, int result) {
        if (callback != null) {
            main.post(() -> callback.onSendComplete(new MqttCommand(result)));
        }
    }

    private static int reasonOf(Throwable e) {
        // Errors other than MqttException map to the generic client reason code.
        return e instanceof MqttException ? ((MqttException) e).getReasonCode() : MqttException.REASON_CODE_CLIENT_EXCEPTION;
    }

    private static String topic(String productId, String uid, String kind) {
        return "tsmart/device/" + productId + "/" + uid + "/" + kind;
    }

    // ---- receiving --------------------------------------------------------------------------------------

    /** The messages of one client; a client that is no longer the current one is ignored. */
    private final class Receiver implements MqttCallback {
        private final MqttAsyncClient owner;

        Receiver(MqttAsyncClient owner) {
            this.owner = owner;
        }

        @Override
        public void connectionLost(Throwable cause) {
            // A stale client's loss is ignored, so it neither reports a change nor schedules a
            // retry.
            if (owner == client) {
                connectChanged(reasonOf(cause), String.valueOf(cause));
                retry(owner);
            }
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            // Messages still arriving on a replaced client are dropped, so a previous user's
            // devices never reach the callbacks.
            if (owner != client) {
                return;
            }
            // A topic like tsmart/user/<id>/devices splits into 4 parts, and a device topic splits
            // into 5 with its kind last.
            String[] parts = topic.split("/");
            try {
                // Parsing and retyping run on the client's thread, and only the callbacks are
                // posted to the main thread.
                JsonElement json = JsonParser.parseString(new String(message.getPayload(), StandardCharsets.UTF_8));
                if (parts.length == 4 && "user".equals(parts[1]) && "devices".equals(parts[3])) {
                    devicesListed(json.getAsJsonArray());
                } else if (parts.length == 5 && "report".equals(parts[4])) {
                    report(json);
                } else if (parts.length == 5 && "status".equals(parts[4])) {
                    // A status payload describes one device and is passed on as a one-item list.
                    List<DeviceOnlineStatus> list = Collections.singletonList(gson.fromJson(json, DeviceOnlineStatus.class));
                    main.post(() -> {
                        for (DeviceOnlineStatusCallback callback : onlineStatusCallbacks) {
                            callback.onlineStatusChange(list);
                        }
                    });
                } else if (parts.length == 5 && "firmware".equals(parts[4])) {
                    List<FirmwareUpdateResult> results = gson.fromJson(json.getAsJsonObject().get("data"),
                            new TypeToken<List<FirmwareUpdateResult>>() { }.getType());
                    // Read once, so the post uses the callback that was current when the message
                    // arrived.
                    FirmwareUpdateResultCallback callback = firmwareUpdateResultCallback;
                    if (callback != null) {
                        main.post(() -> callback.onFirmwareUpdateResult(results));
                    }
                }
            } catch (RuntimeException e) {
                // A malformed message is dropped; the connection stays.
                Log.w(TAG, "unreadable message on " + topic + ": " + e);
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    }

    private void report(JsonElement json) {
        MqttResponse<List<MqttDataRec>> response = gson.fromJson(json,
                new TypeToken<MqttResponse<List<MqttDataRec>>>() { }.getType());
        // A report without data notifies no one.
        if (response.getData() == null) {
            return;
        }
        for (MqttDataRec rec : response.getData()) {
            if (rec.getCommand() != null) {
                for (TBAttribute attribute : rec.getCommand().values()) {
                    // Values are retyped before any callback sees the response.
                    attribute.setV(typed(attribute.getT(), attribute.getV()));
                }
            }
        }
        // Every registered listener receives the same response object.
        main.post(() -> {
            for (DeviceAttribueUpdateCallback callback : attributeUpdateCallbacks) {
                callback.onDeviceAttributeUpdate(response);
            }
        });
    }

    /** JSON numbers read as Double: each value gets the Java type its data type has in the ITV codec. */
    private static Object typed(Integer t, Object v) {
        DataTypeEnum type = DataTypeEnum.getDataType(t);
        // An unknown type code or a missing value is passed through unchanged.
        if (type == null || v == null) {
            return v;
        }
        switch (type) {
            case BOOL:
                // A Boolean stays as it is. A number is true only when its int value is 1, so 2
                // gives false, and any other kind of value gives false.
                return v instanceof Boolean ? v : v instanceof Number && ((Number) v).intValue() == 1;
            case VARCHAR:
            case BYTE_ARRAY:
                return v.toString();
            case FLOAT:
                return v instanceof Number ? (Object) ((Number) v).floatValue() : v;
            case INT:
                return v instanceof Number ? (Object) ((Number) v).longValue() : v;
            default:
                // The remaining types become Integer: a Double 3.0 gives 3, while a value that is
                // not a number is left as it is.
                return v instanceof Number ? (Object) ((Number) v).intValue() : v;
        }
    }
}
