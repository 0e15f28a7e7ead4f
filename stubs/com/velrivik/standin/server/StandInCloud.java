package com.velrivik.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import static com.velrivik.standin.server.CloudData.num;
import static com.velrivik.standin.server.CloudData.o;
import static com.velrivik.standin.server.CloudData.str;

/**
 * Stand-in for the vendor cloud the app talks to: the HTTP API that httplib calls (every request a POST of JSON
 * to {@code <base>/<path>}, every answer HTTP 200 with {@code {"status", "message", "data"}}) and the WebSocket
 * that websocketlib reads ({@link StandInSocket}), and the smart-home devices' MQTT broker ({@link StandInBroker}). The real cloud commands bikes and battery cabinets, so it is
 * not rebuilt: this plain server on 127.0.0.1 keeps what requests create ({@link CloudData}) and computes its
 * answers from it. Tests start it with {@code new StandInCloud().start(port)}, read verification codes with
 * {@link #lastCode}, and push frames with {@link #push} / {@link #pushDevice}.
 */
public final class StandInCloud {

    /** The ports the app's URL resources name (develop_http_url, develop_websocket_url) and its MQTT host setting. */
    public static final int DEFAULT_HTTP_PORT = 8930, DEFAULT_WS_PORT = 8931, DEFAULT_MQTT_PORT = 8932;

    /** Status codes the SDK knows (httplib/constant/TSErrorCode.kt). */
    static final int MISSING_PARAMETER = 100001, PARAMETER_ERROR = 100002, NO_PERMISSION = 100004,
            ACCOUNT_FORMAT_ERROR = 200104, PHONE_REGISTERED = 200105, EMAIL_REGISTERED = 200106,
            ACCOUNT_PASSWORD_ERROR = 200109, ACCOUNT_NON_EXISTENT = 200110, CODE_ERROR_OR_OVERDUE = 200116,
            CANNOT_DELETE = 200119, LIMIT_REACHED = 200147, THIRD_LOGIN_ERROR = 200125, DEVICE_NON_EXIST = 200203,
            CANNOT_SHARE_YOURSELF = 200207, ALREADY_SHARED = 200208, DEVICE_BOUND = 200215, DEVICE_OFFLINE = 200216,
            DEVICE_ALREADY_EXISTS = 200220, ACCOUNT_CANCELLATION = 200301, ACCOUNT_KICK = 200302,
            SESSION_TIME_OUT = 200303, CONTENT_NON_EXISTENT = 200304;

    interface Route {
        Object run(Req r) throws Exception;
    }

    /** A refusal: answered as the envelope with this status and message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: its JSON (or form / multipart) fields, headers, and the signed-in user if any. */
    static final class Req {
        final String path;
        final JsonObject body;
        final Map<String, String> headers = new HashMap<>();
        final Map<String, byte[]> parts = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        JsonObject user;

        Req(String path, JsonObject body) {
            this.path = path;
            this.body = body;
        }

        String s(String k) {
            return str(body, k);
        }

        String need(String k) {
            String v = s(k);
            if (v == null || v.isEmpty()) throw new Fail(MISSING_PARAMETER, "Missing parameter: " + k);
            return v;
        }

        long l(String k, long def) {
            return s(k) == null || s(k).isEmpty() ? def : num(body, k);
        }

        JsonArray arr(String k) {
            JsonElement e = body.get(k);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        long uid() {
            return num(user, "id");
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    final CloudData data;
    private HttpServer http;
    private StandInSocket socket;
    private StandInBroker broker;
    private ScheduledExecutorService timer;
    private ExecutorService workers;
    long stepDelayMs;

    public StandInCloud() {
        this(CloudData.loadSeed());
    }

    public StandInCloud(JsonObject seed) {
        data = new CloudData(seed);
        stepDelayMs = num(data.settings, "stepDelayMs");
        AccountRoutes.register(this, data);
        BikeRoutes.register(this, data);
        BatteryRoutes.register(this, data);
        HomeDeviceRoutes.register(this, data);
        SceneRoutes.register(this, data);
        HomeRoutes.register(this, data);
        RoombaRoutes.register(this, data);
    }

    /** Registers a path; {@code auth} routes need a live access token on Authorization. */
    void on(String path, boolean auth, Route route) {
        routes.put(path, route);
        if (!auth) open.add(path);
    }

    /** HTTP on {@code port} (0 = any free port), the WebSocket and MQTT on the next ports (or any free ones for 0). */
    public StandInCloud start(int port) throws IOException {
        return start(port, port == 0 ? 0 : port + 1, port == 0 ? 0 : port + 2);
    }

    public StandInCloud start(int httpPort, int wsPort) throws IOException {
        return start(httpPort, wsPort, wsPort == 0 ? 0 : wsPort + 1);
    }

    public synchronized StandInCloud start(int httpPort, int wsPort, int mqttPort) throws IOException {
        ThreadFactory daemons = r -> {
            Thread t = new Thread(r, "stand-in-cloud");
            t.setDaemon(true);
            return t;
        };
        timer = Executors.newSingleThreadScheduledExecutor(daemons);
        workers = Executors.newFixedThreadPool(4, daemons);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", this::handle);
        http.setExecutor(workers);
        http.start();
        socket = new StandInSocket(wsPort);
        try {
            socket.begin();
        } catch (IllegalStateException e) {
            // Nothing is left listening when the WebSocket port is taken.
            stop();
            throw new java.net.BindException("WebSocket port " + wsPort + " is in use");
        }
        broker = new StandInBroker(data);
        try {
            broker.start(mqttPort);
        } catch (IOException | RuntimeException e) {
            stop();
            throw e;
        }
        return this;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (socket != null) socket.end();
        if (broker != null) broker.stop();
        if (timer != null) timer.shutdownNow();
        if (workers != null) workers.shutdownNow();
        http = null;
        socket = null;
        broker = null;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public int getWsPort() {
        return socket.getPort();
    }

    public int getMqttPort() {
        return broker.getPort();
    }

    /** The value for develop_http_url. */
    public String httpUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The value for develop_websocket_url (the app appends its token). */
    public String wsUrl() {
        return "ws://127.0.0.1:" + getWsPort() + "/ws/app/";
    }

    // ---- hooks for tests -----------------------------------------------------------------------------------

    /** The last verification code generated for an account (no SMS or mail goes out), or null. */
    public String lastCode(String account) {
        synchronized (data) {
            return str(data.codes.get(account), "code");
        }
    }

    /** Lets every access token of the account expire, so its next call answers 200303. */
    public void expireTokens(String account) {
        synchronized (data) {
            JsonObject u = data.userByAccount(account);
            if (u != null) data.tokens.values().forEach(t -> {
                if (num(t, "userId") == num(u, "id") && !CloudData.bool(t, "refresh")) t.addProperty("expires", 0);
            });
        }
    }

    /** What the payment provider's callback does: marks an order paid. False for an unknown or paid order. */
    public boolean payOrder(String orderId) {
        synchronized (data) {
            return BatteryRoutes.pay(data, orderId);
        }
    }

    /** Sets the pause between the cabinet process frames pushed after exchange / borrow / return. */
    public void setStepDelayMs(long ms) {
        stepDelayMs = ms;
    }

    /** Closes a repair order as the service team would (status 2 with their reply). */
    public boolean finishRepair(long id, String content) {
        synchronized (data) {
            JsonObject r = CloudData.first(data.repairs, x -> num(x, "id") == id);
            if (r == null) return false;
            r.addProperty("status", 2);
            r.addProperty("content", content);
            return true;
        }
    }

    /** Pushes {@code {"deviceId": id, "data": payload}} to sockets subscribed to id; returns how many got it. */
    public int push(String id, Object payload) {
        return socket.push(id, CloudData.GSON.toJsonTree(payload));
    }

    /** A bike report: sets the attributes (index -> value) and pushes them as a DeviceInfoEntity frame. */
    public int pushDevice(String deviceId, int cmd, Map<Integer, Object> values) {
        synchronized (data) {
            JsonObject d = CloudData.first(data.devices, x -> deviceId.equals(str(x, "deviceId")));
            if (d == null) return 0;
            JsonArray attrs = new JsonArray();
            values.forEach((i, v) -> attrs.add(o("i", i, "v", v)));
            return BikeRoutes.report(this, d, cmd, attrs);
        }
    }

    /** Sets a smart-home device online or offline, as its MQTT status says; false for an unknown device. */
    public boolean setDeviceOnline(String deviceId, boolean online) {
        return broker.setOnline(deviceId, online);
    }

    /** What a smart-home device reports over MQTT on its firmware update (0 updating, 100 done, -1 failed). */
    boolean firmwareResult(String deviceId, int status) {
        return broker.firmwareResult(deviceId, status);
    }

    /** The cloud sends a smart-home device a command ([{i, t, v}]), which it applies and reports. */
    void deviceCommand(JsonObject device, JsonArray command) {
        broker.command(device, command);
    }

    /** The user's smart-home devices changed (bound, unbound, family members): their MQTT device lists follow. */
    void devicesChanged() {
        broker.devicesChanged();
    }

    /** The frames sockets have sent (subscribe / unsubscribe), oldest first. */
    public List<String> socketFrames() {
        return socket.frames();
    }

    /** A paged answer {total, rows} for page (from 1) and limit of the request. */
    static JsonObject page(Req r, List<JsonObject> all) {
        int limit = (int) Math.max(1, r.l("limit", 20)), from = (int) Math.max(0, (r.l("page", 1) - 1) * limit);
        JsonArray rows = new JsonArray();
        for (int n = from; n < Math.min(all.size(), from + limit); n++) rows.add(all.get(n));
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.add("rows", rows);
        return o;
    }

    /** This server's address as the app reached it, for links it hands out. */
    static String base(Req r) {
        return "http://" + r.headers.getOrDefault("host", "127.0.0.1") + "/";
    }

    void later(long delayMs, Runnable r) {
        timer.schedule(r, delayMs, TimeUnit.MILLISECONDS);
    }

    // ---- HTTP ----------------------------------------------------------------------------------------------

    private void handle(HttpExchange x) throws IOException {
        JsonObject answer;
        try {
            String path = x.getRequestURI().getPath();
            if ("GET".equals(x.getRequestMethod()) && !routes.containsKey(path)) {
                serveGet(x, path);
                return;
            }
            Req r = read(x, path);
            Route route = null;
            String key = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
            // A base URL with a path prefix still reaches the routes: leading segments are dropped until one matches.
            while (route == null && !key.isEmpty()) {
                route = routes.get(key);
                if (route == null && key.startsWith("/order/pay/success/")) route = routes.get(key = "/order/pay/success");
                if (route == null) key = key.indexOf('/', 1) < 0 ? "" : key.substring(key.indexOf('/', 1));
            }
            if (route == null) throw new Fail(404, "No such endpoint: " + path);
            Object out;
            synchronized (data) {
                String token = r.headers.get("authorization");
                r.user = AccountRoutes.userOf(data, token, !open.contains(key));
                out = route.run(r);
            }
            answer = envelope(0, "success", out);
        } catch (Fail f) {
            answer = envelope(f.status, f.getMessage(), null);
        } catch (Exception e) {
            answer = envelope(500, "Server error: " + e, null);
        }
        send(x, 200, "application/json;charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject envelope(int status, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : CloudData.GSON.toJsonTree(data));
        return o;
    }

    /** GET serves uploaded files, the protocol pages and the web pay page (which pays the order). */
    private void serveGet(HttpExchange x, String path) throws IOException {
        String name = path.substring(1);
        byte[] file;
        synchronized (data) {
            file = data.files.get(name);
            if (file == null && name.startsWith("pay/")) {
                boolean paid = BatteryRoutes.pay(data, name.substring(4));
                file = ("<html><body><h1>" + (paid ? "Payment received" : "Nothing to pay") + "</h1></body></html>")
                        .getBytes(StandardCharsets.UTF_8);
            }
        }
        if (file == null && name.startsWith("doc/")) {
            file = ("<html><body><h1>" + name.substring(4) + "</h1><p>Terms of the stand-in cloud.</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        }
        if (file == null) send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(x, 200, name.endsWith(".jpg") || name.endsWith(".png") ? "image/jpeg" : "text/html;charset=utf-8", file);
    }

    private static void send(HttpExchange x, int code, String type, byte[] bytes) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Req read(HttpExchange x, String path) throws IOException {
        byte[] raw = x.getRequestBody().readAllBytes();
        String header = String.valueOf(x.getRequestHeaders().getFirst("Content-Type")), type = header.toLowerCase(Locale.ROOT);
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        JsonObject body = new JsonObject();
        Req r = new Req(path, body);
        if (type.startsWith("multipart/")) {
            multipart(r, raw, header.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type.contains("x-www-form-urlencoded") || (x.getRequestURI().getRawQuery() != null && text.isEmpty())) {
            String form = type.contains("x-www-form-urlencoded") ? text : x.getRequestURI().getRawQuery();
            for (String kv : form.split("&")) {
                if (kv.isEmpty()) continue;
                int eq = kv.indexOf('=');
                body.addProperty(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        } else if (text.startsWith("{")) {
            body = JsonParser.parseString(text).getAsJsonObject();
            r = new Req(path, body);
        }
        for (Map.Entry<String, List<String>> h : x.getRequestHeaders().entrySet()) {
            r.headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
        }
        return r;
    }

    /** Splits a multipart/form-data body into named parts (file parts keep their file name). */
    private static void multipart(Req r, byte[] raw, String boundary) {
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> at = new ArrayList<>();
        for (int n = 0; n + mark.length <= raw.length; n++) {
            int k = 0;
            while (k < mark.length && raw[n + k] == mark[k]) k++;
            if (k == mark.length) at.add(n);
        }
        for (int p = 0; p + 1 < at.size(); p++) {
            int start = at.get(p) + mark.length + 2, end = at.get(p + 1) - 2;
            String part = new String(raw, start, Math.max(0, end - start), StandardCharsets.ISO_8859_1);
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String name = between(head, "name=\""), file = between(head, "filename=\"");
            byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
            if (name == null) continue;
            r.parts.put(name, content);
            if (file != null) r.fileNames.put(name, file);
            else r.body.addProperty(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    private static String between(String s, String start) {
        int a = s.indexOf(start);
        if (a < 0) return null;
        int b = s.indexOf('"', a + start.length());
        return s.substring(a + start.length(), b);
    }

    /** Runs the stand-in on its own: {@code [httpPort [wsPort [mqttPort]]]}, by default 8930, 8931 and 8932. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_HTTP_PORT;
        int wsPort = args.length > 1 ? Integer.parseInt(args[1]) : port == 0 ? 0 : port + 1;
        StandInCloud cloud = new StandInCloud().start(port, wsPort, args.length > 2 ? Integer.parseInt(args[2]) : wsPort == 0 ? 0 : wsPort + 1);
        System.out.println("stand-in cloud: " + cloud.httpUrl() + "  websocket: " + cloud.wsUrl()
                + "  mqtt: 127.0.0.1:" + cloud.getMqttPort());
    }
}
