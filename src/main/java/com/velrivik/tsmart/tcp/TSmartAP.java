package com.velrivik.tsmart.tcp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrivik.httplib.TSmartEnvironment;
import com.velrivik.tsmart.interfaces.CommandCallback;
import com.velrivik.tsmart.interfaces.DeviceLocalConnectCallback;
import com.velrivik.tsmart.interfaces.ScanWifiListCallback;
import com.velrivik.tsmart.tcp.entity.ApWifiInfo;
import com.velrivik.tsmart.tcp.entity.TBLocalDevice;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sets up a device in access-point mode. The phone scans for the device's access point and joins
 * it; the device then answers on TCP at its gateway address (port 10086). Each exchange is one
 * connection carrying one request and one answer, each a JSON object on one UTF-8 line:
 * <ul>
 * <li>{"cmd":"query"} is answered with {"cmd":"query","uid","productId"};</li>
 * <li>{"cmd":"setupNet","ssid","pwd","bssid","auth","host","mqtt","companyId"} (the home network
 * and the cloud the device is to report to) is answered with {"cmd":"setupNet","result"}, 0 when the
 * device took them.</li>
 * </ul>
 * Callbacks run on the main thread.
 */
public class TSmartAP {

    public static final String CMD_QUERY = "query";
    public static final String CMD_SETUP_NET = "setupNet";
    /** Result reported when the device could not be reached or answered nothing readable. */
    public static final int RESULT_NO_ANSWER = -1;

    private static final int CONNECT_TIMEOUT = 3000;
    private static final int READ_TIMEOUT = 10000;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private BroadcastReceiver mScanReceiver;

    public TSmartAP(Context context) {
        mContext = context;
    }

    /**
     * Scans for Wi-Fi networks; each scan's results reach the callback until stopScanWifi2.
     */
    public synchronized void startScanWifiList2(final ScanWifiListCallback callback) {
        stopScanWifi2();
        final WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        mScanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                List<ApWifiInfo> list = new ArrayList<>();
                List<ScanResult> results = wifiManager.getScanResults();
                if (results != null) {
                    for (ScanResult result : results) {
                        list.add(toApWifiInfo(result));
                    }
                }
                callback.scanWifiResult(list);
            }
        };
        mContext.registerReceiver(mScanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        if (!wifiManager.startScan()) {
            stopScanWifi2();
            callback.scanWifiFailed(1, "Wi-Fi scan could not start");
        }
    }

    public synchronized void stopScanWifi2() {
        if (mScanReceiver != null) {
            mContext.unregisterReceiver(mScanReceiver);
            mScanReceiver = null;
        }
    }

    /**
     * Asks the device at ip:port who it is. The callback gets a device with connect false when it
     * did not answer.
     */
    public void connectLocalDevice(final String ip, final int port, final DeviceLocalConnectCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final TBLocalDevice device = new TBLocalDevice(ip, port);
                JsonObject request = new JsonObject();
                request.addProperty("cmd", CMD_QUERY);
                JsonObject answer = exchange(ip, port, request);
                if (answer != null && answer.has("uid")) {
                    device.setConnect(true);
                    device.setUid(string(answer, "uid"));
                    device.setProductId(string(answer, "productId"));
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStatusChanged(device);
                    }
                });
            }
        });
    }

    /**
     * Sends the home network and the cloud settings to a device that answered connectLocalDevice.
     */
    public void startSetupNet(final TBLocalDevice device, final ApWifiInfo apWifiInfo, final CommandCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int result = RESULT_NO_ANSWER;
                if (device != null && apWifiInfo != null) {
                    TSmartEnvironment environment = TSmartEnvironment.Companion.getInstance();
                    JsonObject request = new JsonObject();
                    request.addProperty("cmd", CMD_SETUP_NET);
                    request.addProperty("ssid", apWifiInfo.getSsid());
                    request.addProperty("pwd", apWifiInfo.getPwd() == null ? "" : apWifiInfo.getPwd());
                    request.addProperty("bssid", apWifiInfo.getBssid());
                    request.addProperty("auth", apWifiInfo.getAuth());
                    request.addProperty("host", environment.getDeviceHost());
                    request.addProperty("mqtt", environment.getMqttHost());
                    request.addProperty("companyId", environment.getCompanyId());
                    JsonObject answer = exchange(device.getIp(), device.getPort(), request);
                    if (answer != null && answer.has("result")) {
                        result = answer.get("result").getAsInt();
                    }
                }
                final int done = result;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgressMessage(() -> done);
                    }
                });
            }
        });
    }

    /**
     * One request line out, one answer line back; null when the device cannot be reached or its
     * answer is not for this command.
     */
    private JsonObject exchange(String ip, int port, JsonObject request) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
            socket.setSoTimeout(READ_TIMEOUT);
            OutputStream out = socket.getOutputStream();
            out.write((request + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line = in.readLine();
            if (line == null) {
                return null;
            }
            JsonObject answer = JsonParser.parseString(line).getAsJsonObject();
            return request.get("cmd").getAsString().equals(string(answer, "cmd")) ? answer : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static ApWifiInfo toApWifiInfo(ScanResult result) {
        ApWifiInfo info = new ApWifiInfo();
        info.setSsid(result.SSID);
        info.setBssid(result.BSSID);
        info.setFrequency(result.frequency);
        String capabilities = result.capabilities == null ? "" : result.capabilities;
        if (capabilities.contains("WPA") || capabilities.contains("RSN") || capabilities.contains("SAE")) {
            info.setAuth("WPA");
        } else if (capabilities.contains("WEP")) {
            info.setAuth("WEP");
        } else {
            info.setAuth("OPEN");
        }
        return info;
    }
}
