package com.velrivik.lib.itv;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ITV (TLV) codec of data points: each record is I (2 bytes), T (1 byte), L (2 bytes, only for VARCHAR and
 * BYTE_ARRAY) and V, every multi-byte field with its bytes reversed (low byte first; the whole V, strings
 * included).
 */
public class ITVTools {

    /**
     * The attributes of a payload, in order. Parsing stops at an unknown type or a cut-off record.
     */
    public static List<TSAttribute> getPoints(byte[] payload) {
        List<TSAttribute> points = new ArrayList<>();
        int at = 0;
        while (payload != null && at + 3 <= payload.length) {
            int i = (payload[at] & 0xFF) | (payload[at + 1] & 0xFF) << 8;
            int t = payload[at + 2] & 0xFF;
            DataTypeEnum type = DataTypeEnum.getDataType(t);
            at += 3;
            if (type == null || (type.getLen() == null && at + 2 > payload.length)) {
                break;
            }
            int len = type.getLen() != null ? type.getLen() : (payload[at] & 0xFF) | (payload[at + 1] & 0xFF) << 8;
            at += type.getLen() != null ? 0 : 2;
            if (at + len > payload.length) {
                break;
            }
            byte[] v = reverse(Arrays.copyOfRange(payload, at, at + len));
            at += len;
            TSAttribute attribute = TSAttribute.newTSAttribute(i, t, valueOf(type, v));
            if (type.getLen() == null) {
                attribute.setLen(len);
            }
            points.add(attribute);
        }
        return points;
    }

    /**
     * The records of the attributes, in list order; an attribute of unknown type is left out.
     */
    public static byte[] parseByteArray(List<TSAttribute> attributes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (TSAttribute attribute : attributes) {
            DataTypeEnum type = DataTypeEnum.getDataType(attribute.getT());
            if (type == null) {
                continue;
            }
            byte[] v = valueBytes(type, attribute);
            out.write(attribute.getI());
            out.write(attribute.getI() >> 8);
            out.write(attribute.getT());
            if (type.getLen() == null) {
                out.write(v.length);
                out.write(v.length >> 8);
            }
            byte[] reversed = reverse(v);
            out.write(reversed, 0, reversed.length);
        }
        return out.toByteArray();
    }

    /**
     * The records of the attributes as Base64 text (no line breaks): the form in which a command's data
     * points are logged and handed on as text.
     */
    public static String parseBase64(List<TBAttribute> attributes) {
        List<TSAttribute> points = new ArrayList<>();
        for (TBAttribute attribute : attributes) {
            points.add(TSAttribute.newTSAttribute(attribute.getI(), attribute.getT() == null ? -1 : attribute.getT(), attribute.getV()));
        }
        return android.util.Base64.encodeToString(parseByteArray(points), android.util.Base64.NO_WRAP);
    }

    /** v holds the value's bytes high byte first. */
    private static Object valueOf(DataTypeEnum type, byte[] v) {
        long n = 0;
        for (byte b : v) {
            n = n << 8 | (b & 0xFF);
        }
        switch (type) {
            case BOOL:
                return n == 1;
            case SIGNED_BYTE:
                return (int) (byte) n;
            case SIGNED_SHORT:
                return (int) (short) n;
            case INT:
                return n;
            case SIGNED_INT:
                return (int) n;
            case FLOAT:
                return Float.intBitsToFloat((int) n);
            case VARCHAR:
                return new String(v, StandardCharsets.UTF_8);
            case BYTE_ARRAY:
                return Tools.bytesToHexString(v);
            default:
                return (int) n;
        }
    }

    /** The value's bytes, high byte first. */
    private static byte[] valueBytes(DataTypeEnum type, TSAttribute attribute) {
        switch (type) {
            case VARCHAR:
                return attribute.getAsString().getBytes(StandardCharsets.UTF_8);
            case BYTE_ARRAY:
                return attribute.getAsByeArray();
            case BOOL:
                return number(attribute.getAsBool() ? 1 : 0, 1);
            case INT:
                return number(attribute.getAsUnsignedInt(), 4);
            case FLOAT:
                return number(Float.floatToIntBits(attribute.getAsFloat()), 4);
            default:
                return number(attribute.getAsSignedInt(), type.getLen());
        }
    }

    private static byte[] number(long n, int len) {
        byte[] bytes = new byte[len];
        for (int k = 0; k < len; k++) {
            bytes[k] = (byte) (n >> (8 * (len - 1 - k)));
        }
        return bytes;
    }

    private static byte[] reverse(byte[] bytes) {
        byte[] reversed = new byte[bytes.length];
        for (int k = 0; k < bytes.length; k++) {
            reversed[k] = bytes[bytes.length - 1 - k];
        }
        return reversed;
    }
}
