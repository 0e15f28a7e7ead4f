package com.velrivik.tsmart.cloud.entity;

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

    TBAttributeRec(int pointIndex, int type, Object value) {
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

    public Number getAsNumber() {
        if (value instanceof Number) {
            return (Number) value;
        }
        try {
            return Double.valueOf(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getAsBoolean() {
        return value instanceof Boolean ? (Boolean) value : getAsNumber().intValue() == 1;
    }

    public byte getAsSignedByte() {
        return getAsNumber().byteValue();
    }

    public int getAsUnsignedByte() {
        return getAsNumber().intValue();
    }

    public short getAsSignedShort() {
        return getAsNumber().shortValue();
    }

    public int getAsUnsignedShort() {
        return getAsNumber().intValue();
    }

    public int getAsSignedInt() {
        return getAsNumber().intValue();
    }

    public long getAsUnsignedInt() {
        return getAsNumber().longValue();
    }

    public String getAsString() {
        return value == null ? "" : value.toString();
    }
}
