package com.velrivik.lib.itv;

/**
 * One data point value to send to a device: index i, type code t, value v and, for the user, the text n
 * that describes it. t is an Integer so that two attributes' types compare with equals.
 */
public class TBAttribute {
    private int i;
    private String n;
    private Integer t;
    private Object v;

    private TBAttribute() {
    }

    /** Every field unset: t, v and n are null. */
    public static TBAttribute newTBAttribute() {
        return new TBAttribute();
    }

    /** Index i, the code of type t and value v; n unset. */
    public static TBAttribute newTBAttribute(int i, DataTypeEnum t, Object v) {
        TBAttribute attribute = new TBAttribute();
        attribute.i = i;
        attribute.t = t == null ? null : t.getValue();
        attribute.v = v;
        return attribute;
    }

    /** Takes a short so the full unsigned byte range 0..255 fits. */
    public static TBAttribute newByteAttribute(int i, short v) {
        return newTBAttribute(i, DataTypeEnum.BYTE, v);
    }

    public static TBAttribute newSignedByteAttribute(int i, byte v) {
        return newTBAttribute(i, DataTypeEnum.SIGNED_BYTE, v);
    }

    public static TBAttribute newShortAttribute(int i, int v) {
        return newTBAttribute(i, DataTypeEnum.SHORT, v);
    }

    public static TBAttribute newSignedShortAttribute(int i, short v) {
        return newTBAttribute(i, DataTypeEnum.SIGNED_SHORT, v);
    }

    public static TBAttribute newIntAttribute(int i, int v) {
        return newTBAttribute(i, DataTypeEnum.INT, v);
    }

    public static TBAttribute newSignedIntAttribute(int i, int v) {
        return newTBAttribute(i, DataTypeEnum.SIGNED_INT, v);
    }

    public static TBAttribute newFloatAttribute(int i, float v) {
        return newTBAttribute(i, DataTypeEnum.FLOAT, v);
    }

    public static TBAttribute newStringAttribute(int i, String v) {
        return newTBAttribute(i, DataTypeEnum.VARCHAR, v);
    }

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public Integer getT() {
        return t;
    }

    public void setT(Integer t) {
        this.t = t;
    }

    public Object getV() {
        return v;
    }

    public void setV(Object v) {
        this.v = v;
    }
}
