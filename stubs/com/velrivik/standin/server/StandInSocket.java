package com.velrivik.standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the vendor cloud's WebSocket, which websocketlib's DeviceWebSocket and ExchangeBatteryWebSocket
 * open as {@code <develop_websocket_url><token>}. It accepts any path (the token is its last segment), records the
 * {@code {"type": "subscribe"|"unsubscribe", "data": id}} frames, and pushes {@code {"deviceId": id, "data": ...}}
 * to the connections subscribed to that id: ProcessInfo for a cabinet id, DeviceInfoEntity for a bike's deviceId.
 */
final class StandInSocket extends WebSocketServer {

    private final List<String> frames = Collections.synchronizedList(new ArrayList<>());
    private final CountDownLatch started = new CountDownLatch(1);
    private Exception failed;

    StandInSocket(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    void begin() {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS) || failed != null) {
                throw new IllegalStateException("websocket did not start", failed);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    void end() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.setAttachment(ConcurrentHashMap.<String>newKeySet());
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        try {
            JsonObject frame = JsonParser.parseString(message).getAsJsonObject();
            Set<String> subscribed = conn.getAttachment();
            String type = CloudData.str(frame, "type"), id = CloudData.str(frame, "data");
            if ("subscribe".equals(type)) subscribed.add(id);
            else if ("unsubscribe".equals(type)) subscribed.remove(id);
        } catch (RuntimeException ignored) {
            // Not a JSON frame: only recorded.
        }
        // Recorded once the subscription holds, so a test that saw the frame can push at once.
        frames.add(message);
    }

    int push(String id, JsonElement payload) {
        JsonObject frame = new JsonObject();
        frame.addProperty("deviceId", id);
        frame.add("data", payload);
        int sent = 0;
        for (WebSocket conn : getConnections()) {
            Set<String> subscribed = conn.getAttachment();
            if (conn.isOpen() && subscribed != null && subscribed.contains(id)) {
                conn.send(frame.toString());
                sent++;
            }
        }
        return sent;
    }

    List<String> frames() {
        synchronized (frames) {
            return new ArrayList<>(frames);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            failed = ex;
            started.countDown();
        }
    }
}
