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

    /** Data point i of type t with value v. */
    public static TBAttribute newTBAttribute(int i, DataTypeEnum t, Object v) {
        TBAttribute attribute = new TBAttribute();
        attribute.i = i;
        attribute.t = t.getValue();
        attribute.v = v;
        return attribute;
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
