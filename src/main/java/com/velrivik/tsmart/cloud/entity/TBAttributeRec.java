package com.velrivik.tsmart.cloud.entity;

import com.velrivik.lib.itv.Tools;

import java.io.Serializable;

/**
 * The last value a device reported for one data point: its index, its type code and the value. The
 * readers convert the value: numbers keep their number, text is parsed, and anything unreadable counts
 * as 0.
 */
public class TBAttributeRec implements Serializable {
    private int pointIndex;
    private int type;
    private Object value;

    public TBAttributeRec() {
    }

    /** A value a device reported for the point of this index and type. */
    public TBAttributeRec(int pointIndex, int type, Object value) {
        this.pointIndex = pointIndex;
        this.type = type;
        this.value = value;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public int getType() {
        return type;
    }

    /** The value as reported. */
    public Object getValue() {
        return value;
    }

    public double getAsNumber() {
        return number().doubleValue();
    }

    private Number number() {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        try {
            return Double.valueOf(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getAsBoolean() {
        return value instanceof Boolean ? (Boolean) value : number().intValue() == 1;
    }

    public byte getAsSignedByte() {
        return number().byteValue();
    }

    public int getAsUnsignedByte() {
        return number().intValue();
    }

    public short getAsSignedShort() {
        return number().shortValue();
    }

    public int getAsUnsignedShort() {
        return number().intValue();
    }

    public int getAsSignedInt() {
        return number().intValue();
    }

    public long getAsUnsignedInt() {
        return number().longValue();
    }

    /** A byte-array point (a map, a path) travels as hex text. */
    public byte[] getAsByeArray() {
        return value instanceof byte[] ? (byte[]) value : Tools.hexStringToBytes(getAsString());
    }

    public String getAsString() {
        return value == null ? "" : value.toString();
    }
}
