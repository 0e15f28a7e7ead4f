package com.velrivik.lib.itv;

/**
 * The type codes of an ITV attribute (the T of an I-T-[L]-V record) with the byte length of the
 * value. VARCHAR and BYTE_ARRAY have no fixed length: their records carry one.
 */
public enum DataTypeEnum {
    BOOL(0, 1),
    BYTE(1, 1),
    SIGNED_BYTE(2, 1),
    SHORT(3, 2),
    SIGNED_SHORT(4, 2),
    INT(5, 4),
    SIGNED_INT(6, 4),
    FLOAT(7, 4),
    VARCHAR(8, null),
    BYTE_ARRAY(9, null);

    private final int value;
    private final Integer len;

    DataTypeEnum(int value, Integer len) {
        this.value = value;
        this.len = len;
    }

    public int getValue() {
        return value;
    }

    public Integer getLen() {
        return len;
    }

    /**
     * The type with this code, or null for an unknown code.
     */
    public static DataTypeEnum getDataType(Integer value) {
        if (value == null) {
            return null;
        }
        for (DataTypeEnum type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
