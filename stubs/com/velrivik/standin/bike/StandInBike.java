package com.velrivik.standin.bike;

import com.velrivik.lib.itv.ITVTools;
import com.velrivik.lib.itv.TSAttribute;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the bike's BLE controller, the device com.soldaren.blelib talks to through GATT service FFE0 (write
 * and notify on characteristic FFE1). This machine has no Bluetooth, so the bike sits where the radio would, below
 * Android's BluetoothGatt: it is the BluetoothGattCallback between the BluetoothGatt the app opened and the app's
 * own callback (under Robolectric a test puts it there through ShadowBluetoothGatt). Each write of the app reaches
 * the bike; the frames it answers come back as notifications of FFE1.
 * <p>
 * Frames: AA 55 | length(2) | serial(2) | flag | cmd | payload | sum, sum = (sum of the bytes before it XOR 0x33)
 * and 0xFF; flag 0x80 request, 0x40 ack, 0x90 / 0x50 the same encrypted: AES/CBC/PKCS7 of cmd + payload + CRC-8.
 * <ul>
 * <li>0xA2, plain: MD5(productId + mac) + random1(4). A right code gets the plain ack [0, random2(4)] and starts
 * the session: key = MD5(productId + mac + random1 + random2), iv = MD5(code + random1 + random2). A wrong one
 * gets [1].</li>
 * <li>With the session key only: 0x82 answers all attributes as ITV records; 0x83 stores the attributes written
 * and answers their new values; 0x96 with payload 03 pairs and answers [03].</li>
 * <li>{@link #report} sends attributes as a 0x81 request, which the app acks; {@link #acks} lists the acks.</li>
 * </ul>
 */
public final class StandInBike extends BleFrameDevice {

    private final byte[] productId;
    private final byte[] mac;
    private final Map<Integer, TSAttribute> attributes = new TreeMap<>();
    private final List<Integer> acks = new CopyOnWriteArrayList<>();
    private byte[] key;
    private byte[] iv;
    private boolean paired;
    private int serial = 0xFFFF;

    /** productId (4 bytes) and mac (6 bytes) as hex text, e.g. "10010001" and "A1B2C3D4E501". */
    public StandInBike(String productId, String mac, List<TSAttribute> attributes) {
        this.productId = hex(productId);
        this.mac = hex(mac);
        for (TSAttribute attribute : attributes) {
            this.attributes.put(attribute.getI(), attribute);
        }
    }

    public synchronized TSAttribute attribute(int i) {
        return attributes.get(i);
    }

    public boolean isAuthenticated() {
        return key != null;
    }

    public boolean isPaired() {
        return paired;
    }

    /** The cmds of the acks the app sent, oldest first. */
    public List<Integer> acks() {
        return acks;
    }

    /** Changes attributes on the bike and tells the app in a 0x81 request. */
    public synchronized void report(List<TSAttribute> values) {
        for (TSAttribute value : values) {
            attributes.put(value.getI(), value);
        }
        notifyApp(frame(key != null ? 0x90 : 0x80, serial--, 0x81, ITVTools.parseByteArray(values)));
    }

    @Override
    protected void handle(byte[] frame) {
        if (frame.length < 9 || (frame[frame.length - 1] & 0xFF) != sum(frame, frame.length - 1)) {
            return;
        }
        int flag = frame[6] & 0xFF;
        int serial = (frame[4] & 0xFF) << 8 | (frame[5] & 0xFF);
        boolean encrypted = flag == 0x90 || flag == 0x50;
        byte[] body = Arrays.copyOfRange(frame, 7, frame.length - 1);
        if (encrypted) {
            body = key == null ? null : aes(Cipher.DECRYPT_MODE, body);
            if (body == null || body.length < 2 || body[body.length - 1] != crc8(Arrays.copyOf(body, body.length - 1))) {
                return;
            }
            body = Arrays.copyOf(body, body.length - 1);
        }
        int cmd = body[0] & 0xFF;
        byte[] payload = Arrays.copyOfRange(body, 1, body.length);
        if (flag == 0x40 || flag == 0x50) {
            acks.add(cmd);
        } else if (cmd == 0xA2 && !encrypted && payload.length == 20) {
            authenticate(serial, payload);
        } else if (encrypted && cmd == 0x82) {
            notifyApp(frame(0x50, serial, cmd, ITVTools.parseByteArray(new ArrayList<>(attributes.values()))));
        } else if (encrypted && cmd == 0x83) {
            List<TSAttribute> written = ITVTools.getPoints(payload);
            for (TSAttribute value : written) {
                attributes.put(value.getI(), value);
            }
            notifyApp(frame(0x50, serial, cmd, ITVTools.parseByteArray(written)));
        } else if (encrypted && cmd == 0x96 && Arrays.equals(payload, new byte[]{3})) {
            paired = true;
            notifyApp(frame(0x50, serial, cmd, payload));
        }
    }

    private void authenticate(int serial, byte[] payload) {
        byte[] code = Arrays.copyOf(payload, 16);
        if (!Arrays.equals(code, md5(productId, mac))) {
            notifyApp(frame(0x40, serial, 0xA2, new byte[]{1}));
            return;
        }
        byte[] random1 = Arrays.copyOfRange(payload, 16, 20);
        byte[] random2 = new byte[4];
        new SecureRandom().nextBytes(random2);
        notifyApp(frame(0x40, serial, 0xA2, new byte[]{0, random2[0], random2[1], random2[2], random2[3]}));
        key = md5(productId, mac, random1, random2);
        iv = md5(code, random1, random2);
    }

    private byte[] frame(int flag, int serial, int cmd, byte[] payload) {
        byte[] body = new byte[payload.length + 1];
        body[0] = (byte) cmd;
        System.arraycopy(payload, 0, body, 1, payload.length);
        if (flag == 0x90 || flag == 0x50) {
            byte[] plain = Arrays.copyOf(body, body.length + 1);
            plain[body.length] = crc8(body);
            body = aes(Cipher.ENCRYPT_MODE, plain);
        }
        int length = body.length + 8;
        byte[] frame = new byte[length];
        frame[0] = (byte) 0xAA;
        frame[1] = 0x55;
        frame[2] = (byte) (length >> 8);
        frame[3] = (byte) length;
        frame[4] = (byte) (serial >> 8);
        frame[5] = (byte) serial;
        frame[6] = (byte) flag;
        System.arraycopy(body, 0, frame, 7, body.length);
        frame[length - 1] = (byte) sum(frame, length - 1);
        return frame;
    }

    /** CRC-8, polynomial 0x07, initial value 0. */
    private static byte crc8(byte[] bytes) {
        int crc = 0;
        for (byte b : bytes) {
            crc ^= b & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? (crc << 1 ^ 0x07) & 0xFF : crc << 1 & 0xFF;
            }
        }
        return (byte) crc;
    }

    private byte[] aes(int mode, byte[] bytes) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] md5(byte[]... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            for (byte[] part : parts) {
                digest.update(part);
            }
            return digest.digest();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
