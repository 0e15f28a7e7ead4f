package com.velrivik.lib.itv;

/**
 * Byte helpers for ITV values.
 */
public class Tools {

    /**
     * Two lower-case hex digits per byte; null gives null.
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    /**
     * The bytes of a hex string, two digits per byte; an odd last digit is ignored.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * The low len bytes of value, low byte first: itoReverseB(0x1234, 2) is {0x34, 0x12}.
     */
    public static byte[] itoReverseB(long value, int len) {
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    public static byte[] concat(byte[] first, byte[] second) {
        byte[] bytes = new byte[first.length + second.length];
        System.arraycopy(first, 0, bytes, 0, first.length);
        System.arraycopy(second, 0, bytes, first.length, second.length);
        return bytes;
    }

    /**
     * The readers below take their bytes high byte first, from offset.
     */
    public static int byte2Int1(byte[] bytes, int offset) {
        return bytes[offset] & 0xFF;
    }

    public static int signedByte2Int1(byte[] bytes, int offset) {
        return bytes[offset];
    }

    public static int byte2Int2(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFF) << 8 | bytes[offset + 1] & 0xFF;
    }

    public static int signedByte2Int2(byte[] bytes, int offset) {
        return (short) byte2Int2(bytes, offset);
    }

    /**
     * Two bytes as a signed number.
     */
    public static int byte2Int21(byte[] bytes, int offset) {
        return signedByte2Int2(bytes, offset);
    }

    /**
     * Four bytes as a signed int.
     */
    public static int bytes2Int21(byte[] bytes, int offset) {
        return byte2Int2(bytes, offset) << 16 | byte2Int2(bytes, offset + 2);
    }

    public static long getUnsignedIntt(byte[] bytes, int offset) {
        return bytes2Int21(bytes, offset) & 0xFFFFFFFFL;
    }

    public static float byte2float(byte[] bytes, int offset) {
        return Float.intBitsToFloat(bytes2Int21(bytes, offset));
    }

    /** The same as byte2float: four bytes, high byte first, as a float (the robot path's heading). */
    public static float getFloat(byte[] bytes, int offset) {
        return byte2float(bytes, offset);
    }

    /**
     * The float's four bytes, low byte first, as an ITV value is written.
     */
    public static byte[] float2byte(float value) {
        return itoReverseB(Float.floatToIntBits(value), 4);
    }

    /**
     * The text's UTF-8 bytes in reverse order, as an ITV value is written (the whole V reversed).
     */
    public static byte[] StringToByte(String text) {
        byte[] bytes = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] reversed = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            reversed[i] = bytes[bytes.length - 1 - i];
        }
        return reversed;
    }

    public static String bytesToString(byte[] bytes) {
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    public static String BinaryToHexString(byte[] bytes) {
        return bytesToHexString(bytes);
    }
}
