package com.velrivik.standin.device;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Stand-in for a smart-home Wi-Fi device in access-point mode, the device com.velrivik.tsmart.tcp.TSmartAP sets up.
 * A real device opens its own access point ("T-Smart_..."), with itself as the gateway, and listens on TCP port
 * 10086. This one listens on 127.0.0.1 at a settable port (10086 by default; 0 takes a free one), and a test
 * points the phone's Wi-Fi gateway (DhcpInfo) at 127.0.0.1.
 * <p>
 * Each connection carries one request line and gets one answer line, both JSON:
 * <ul>
 * <li>{"cmd":"query"}: answered with its uid and productId;</li>
 * <li>{"cmd":"setupNet","ssid","pwd","host",...}: a missing network name is answered with result 1, a missing
 * cloud address with result 2; otherwise it keeps the network and the cloud, answers result 0, then leaves its
 * access point, joins the home network and reports itself to the cloud at host (POST {@link #ONLINE_PATH}
 * {deviceUid, productId, mac}), as a real device does once it is online; the app then binds it by its uid.</li>
 * </ul>
 * The stand-in cloud records the device from that report (unbound, online) and answers its id
 * ({@link #cloudDeviceId}); {@link #cloudStatus} is the answer's status.
 */
public final class ApDevice {

    public static final int DEFAULT_PORT = 10086;
    /** The device cloud's path where a device that came online reports itself. */
    static final String ONLINE_PATH = "/smart/device/online";

    private final String uid;
    private final String productId;
    private final String mac;
    private ServerSocket server;
    private volatile String ssid;
    private volatile String pwd;
    private volatile String host;
    private volatile String cloudDeviceId;
    private volatile int cloudStatus = -1;

    /**
     * mac: 12 hex digits. The uid is MD5 of productId + mac in lower case, as the cloud's records have it.
     */
    public ApDevice(String productId, String mac) {
        this.productId = productId;
        this.mac = mac;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((productId + mac).toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            this.uid = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String uid() {
        return uid;
    }

    public ApDevice start() throws IOException {
        return start(DEFAULT_PORT);
    }

    public ApDevice start(int port) throws IOException {
        server = new ServerSocket(port, 8, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "standin-ap-device");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    /** The home network the app gave it, or null before set-up. */
    public String ssid() {
        return ssid;
    }

    public String pwd() {
        return pwd;
    }

    /** The id the cloud gave this device when it reported itself, null before. */
    public String cloudDeviceId() {
        return cloudDeviceId;
    }

    /** The status of the cloud's answer to its report, -1 before it reported. */
    public int cloudStatus() {
        return cloudStatus;
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String line = in.readLine();
                if (line == null) {
                    continue;
                }
                JsonObject answer = answer(JsonParser.parseString(line).getAsJsonObject());
                OutputStream out = socket.getOutputStream();
                out.write((answer + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                if ("setupNet".equals(str(answer, "cmd")) && answer.get("result").getAsInt() == 0) {
                    Thread online = new Thread(this::reportOnline, "standin-ap-device-online");
                    online.setDaemon(true);
                    online.start();
                }
            } catch (IOException | RuntimeException e) {
                // A broken connection or frame ends that connection only; a closed server ends the loop.
            }
        }
    }

    private JsonObject answer(JsonObject request) {
        String cmd = str(request, "cmd");
        JsonObject answer = new JsonObject();
        answer.addProperty("cmd", cmd);
        if ("query".equals(cmd)) {
            answer.addProperty("uid", uid);
            answer.addProperty("productId", productId);
        } else if ("setupNet".equals(cmd)) {
            String ssid = str(request, "ssid");
            String host = str(request, "host");
            if (ssid == null || ssid.isEmpty()) {
                answer.addProperty("result", 1);
            } else if (host == null || host.isEmpty()) {
                answer.addProperty("result", 2);
            } else {
                this.pwd = str(request, "pwd");
                this.host = host;
                this.ssid = ssid;
                answer.addProperty("result", 0);
            }
        } else {
            answer.addProperty("result", 3);
        }
        return answer;
    }

    /** On the home network: tells the cloud this device is online, as the envelope's status says. */
    private void reportOnline() {
        JsonObject body = new JsonObject();
        body.addProperty("deviceUid", uid);
        body.addProperty("productId", productId);
        body.addProperty("mac", mac);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(host.replaceAll("/+$", "") + ONLINE_PATH).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                JsonObject envelope = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                cloudStatus = envelope.get("status").getAsInt();
                if (cloudStatus == 0) cloudDeviceId = str(envelope.getAsJsonObject("data"), "deviceId");
            }
        } catch (IOException | RuntimeException e) {
            cloudStatus = -2;
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
