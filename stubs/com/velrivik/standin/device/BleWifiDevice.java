package com.velrivik.standin.device;

import com.velrivik.standin.bike.BleFrameDevice;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

/**
 * Stand-in for a smart-home Wi-Fi+Bluetooth device (line type WIFI_BLUETOOTH) waiting to be set up: the device that
 * AddSingleBluetoothDeviceActivityVM gives its home network over com.soldaren.blelib (GATT service FFE0, write and
 * notify on FFE1). This machine has no Bluetooth, so, as StandInBike, it sits below Android's BluetoothGatt: it is the
 * BluetoothGattCallback between the connection the app opened and the app's own callback (under Robolectric a test
 * puts it there through ShadowBluetoothGatt). Each write of the app reaches it; its answers come back as notifications.
 * <p>
 * It advertises ({@link #advert}) manufacturer data: company id(2) | productCode(4) | MAC(6) | state(1, bit 0:
 * waiting to be bound). Frames are blelib's plain ones: AA 55 | length(2) | serial(2) | flag
 * (0x80 request, 0x40 ack) | cmd | payload | sum, sum = (sum of the bytes before it XOR 0x33) and 0xFF.
 * <ul>
 * <li>0x0D, the broker as "host:port": kept and acked [0].</li>
 * <li>0x79, the home network as [ssid length, ssid, password length, password]: it joins the network and logs in to the
 * broker with its uid as user name and its MAC as password, then acks [0]; a network without name, no broker yet or a
 * refused login is acked [1].</li>
 * </ul>
 * Its uid is MD5 of productId + MAC (as it advertises it, "A4:C1:38:00:00:F8") in lower case, as the app makes it.
 */
public final class BleWifiDevice extends BleFrameDevice {

    private final String productCode;
    private final String mac;
    private final String uid;
    private volatile String broker;
    private volatile String ssid;
    private volatile String pwd;
    private volatile MqttClient client;

    /** productCode: its 4 characters as the catalogue has it ("S700"); mac as it advertises it ("A4:C1:38:00:00:F8"). */
    public BleWifiDevice(String productId, String productCode, String mac) {
        this.productCode = productCode;
        this.mac = mac;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((productId + mac).toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            uid = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String uid() {
        return uid;
    }

    /** The home network the app gave it, or null before. */
    public String ssid() {
        return ssid;
    }

    public String pwd() {
        return pwd;
    }

    /** Its advertisement while it waits to be set up (flags, then the manufacturer data). */
    public byte[] advert() {
        byte[] code = productCode.getBytes(StandardCharsets.US_ASCII);
        byte[] address = hex(mac.replace(":", ""));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        out.write(2 + 2 + code.length + address.length + 1);
        out.write(0xFF);
        out.write(new byte[]{0, 0}, 0, 2);
        out.write(code, 0, code.length);
        out.write(address, 0, address.length);
        out.write(1);
        return out.toByteArray();
    }

    /** Switched off: it leaves the broker. */
    public void stop() {
        MqttClient c = client;
        client = null;
        if (c != null) {
            try {
                c.disconnectForcibly(0, 1000);
                c.close();
            } catch (MqttException e) {
                // it is gone either way
            }
        }
    }

    @Override
    protected void handle(byte[] frame) {
        if (frame.length < 9 || (frame[frame.length - 1] & 0xFF) != sum(frame, frame.length - 1) || (frame[6] & 0xFF) != 0x80) {
            return;
        }
        int serial = (frame[4] & 0xFF) << 8 | (frame[5] & 0xFF);
        int cmd = frame[7] & 0xFF;
        byte[] payload = Arrays.copyOfRange(frame, 8, frame.length - 1);
        if (cmd == 0x0D) {
            broker = new String(payload, StandardCharsets.UTF_8);
            notifyApp(ack(serial, cmd, 0));
        } else if (cmd == 0x79) {
            int ssidLength = payload.length > 0 ? payload[0] & 0xFF : 0;
            int pwdAt = 1 + ssidLength;
            if (ssidLength == 0 || pwdAt >= payload.length || pwdAt + 1 + (payload[pwdAt] & 0xFF) > payload.length) {
                notifyApp(ack(serial, cmd, 1));
                return;
            }
            ssid = new String(payload, 1, ssidLength, StandardCharsets.UTF_8);
            pwd = new String(payload, pwdAt + 1, payload[pwdAt] & 0xFF, StandardCharsets.UTF_8);
            Thread online = new Thread(() -> notifyApp(ack(serial, cmd, goOnline() ? 0 : 1)), "standin-ble-wifi-device-online");
            online.setDaemon(true);
            online.start();
        }
    }

    /** On its home network: logs in to the broker it was given. */
    private boolean goOnline() {
        if (broker == null) {
            return false;
        }
        try {
            MqttClient c = new MqttClient("tcp://" + broker, "device-" + uid, new MemoryPersistence());
            MqttConnectOptions options = new MqttConnectOptions();
            options.setUserName(uid);
            options.setPassword(mac.toCharArray());
            options.setCleanSession(true);
            c.connect(options);
            client = c;
            return true;
        } catch (MqttException | IllegalArgumentException e) {
            return false;
        }
    }

    private static byte[] ack(int serial, int cmd, int result) {
        byte[] frame = new byte[10];
        frame[0] = (byte) 0xAA;
        frame[1] = 0x55;
        frame[3] = (byte) frame.length;
        frame[4] = (byte) (serial >> 8);
        frame[5] = (byte) serial;
        frame[6] = 0x40;
        frame[7] = (byte) cmd;
        frame[8] = (byte) result;
        frame[9] = (byte) sum(frame, 9);
        return frame;
    }
}
