package com.soldaren.blelib.utils;

import com.soldaren.blelib.entity.ParsedUuid;

import java.util.Arrays;
import java.util.UUID;

/**
 * Hex text, the frame CRC and the advertisement parser of the BLE library.
 */
public class BleBaseUtil {

    /**
     * Upper-case hex, two digits a byte and no separator ({0xA1, 0x0B} gives "A10B"); null gives "".
     */
    public static String bytes2HexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                builder.append(String.format("%02X", b & 0xFF));
            }
        }
        return builder.toString();
    }

    /**
     * The bytes of a hex text such as a MAC or product id; colons are skipped ("A1:B2" and "a1b2" give {0xA1, 0xB2}).
     */
    public static byte[] getHexData(String hex) {
        String digits = hex.replace(":", "");
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * CRC-8 with polynomial 0x07 and initial value 0, as the last byte of an encrypted frame's plain text.
     */
    public static byte calculateCRC8(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
            }
        }
        return (byte) crc;
    }

    /**
     * Reads the advertisement's length-type-value records: the service UUID (16 or 128 bit), the service data and
     * the manufacturer data (company id first).
     */
    public static ParsedUuid parseData(byte[] scanRecord) {
        ParsedUuid parsed = new ParsedUuid();
        int i = 0;
        while (i + 1 < scanRecord.length && scanRecord[i] != 0) {
            int end = Math.min(i + 1 + (scanRecord[i] & 0xFF), scanRecord.length);
            byte[] body = Arrays.copyOfRange(scanRecord, i + 2, end);
            switch (scanRecord[i + 1] & 0xFF) {
                case 0x02:
                case 0x03:
                    if (body.length < 2) {
                        break;
                    }
                    parsed.uuids = UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb",
                            (body[1] & 0xFF) << 8 | (body[0] & 0xFF)));
                    break;
                case 0x06:
                case 0x07:
                    if (body.length < 16) {
                        break;
                    }
                    long msb = 0, lsb = 0;
                    for (int k = 0; k < 8; k++) {
                        lsb |= (long) (body[k] & 0xFF) << (8 * k);
                        msb |= (long) (body[k + 8] & 0xFF) << (8 * k);
                    }
                    parsed.uuids = new UUID(msb, lsb);
                    break;
                case 0x16:
                    // Service data as it comes: the 16-bit service UUID, then its data (AppSigMesh.joinMesh skips the UUID).
                    parsed.serviceData = body;
                    break;
                case 0xFF:
                    parsed.manufacturer = body;
                    break;
                default:
                    break;
            }
            i = end;
        }
        return parsed;
    }
}
