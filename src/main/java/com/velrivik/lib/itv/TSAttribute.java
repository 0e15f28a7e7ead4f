/*
 * Holds one typed attribute value and passes it between Android components as a Parcelable. The
 * factory methods set the key i, a numeric type code t taken from DataTypeEnum, and the raw value
 * v; for VARCHAR and BYTE_ARRAY they also set the length len. The getAs methods read v through its
 * toString form and fall back to 0, false or an empty array when v is null or does not parse.
 * Parceling writes i, n, len and t, then one value whose encoding t selects, and both readers must
 * consume the fields in that same order.
 */
package com.velrivik.lib.itv;

import android.os.Parcel;
import android.os.Parcelable;

public class TSAttribute implements Parcelable {
    private int i;
    private String n;
    /**
     * Set only by the DataTypeEnum factory for VARCHAR and BYTE_ARRAY, and otherwise left at 0
     * unless setLen is called.
     */
    private int len;
    /**
     * writeToParcel and both readers branch on this code, so v is parceled only when it equals one
     * of the DataTypeEnum values tested there.
     */
    private int t;
    /**
     * Kept as whatever object the caller passed, and its runtime class can change after a parcel
     * round trip (a Short from newByteAttribute comes back as an Integer), so read it through the
     * getAs methods rather than by casting.
     */
    private Object v;
    /**
     * Not written to or read from the parcel, so it is null on an instance rebuilt by CREATOR.
     */
    private String des;

    /**
     * Private so that instances come only from the static factories or from a Parcel.
     */
    private TSAttribute() {
    }


    public static TSAttribute newTSAttribute() {
        return new TSAttribute();
    }

    /**
     * Stores the raw type code as given and never sets len, unlike the DataTypeEnum overload
     * below.
     */
    public static TSAttribute newTSAttribute(int i, int type, Object v) {
        TSAttribute tsAttribute = new TSAttribute();
        tsAttribute.setI(i);
        tsAttribute.setT(type);
        tsAttribute.setV(v);
        return tsAttribute;

    }

    public static TSAttribute newTSAttribute(int i, DataTypeEnum typeEnum, Object v) {
        TSAttribute tsAttribute = new TSAttribute();
        tsAttribute.setI(i);
        tsAttribute.setT(typeEnum.getValue());
        tsAttribute.setV(v);
        // v must be non-null for VARCHAR and BYTE_ARRAY, because len is derived from it through
        // toString.
        if (DataTypeEnum.VARCHAR == typeEnum) {
            // 字符串
            tsAttribute.setLen(v.toString().length());
        } else if (DataTypeEnum.BYTE_ARRAY == typeEnum) {
            // 字节数组
            if (v instanceof String) {
                // A string counts two characters per byte, so a four-character string such as
                // "0a1b" gives len 2, and an odd length is rounded down.
                tsAttribute.setLen(v.toString().length() / 2);
            } else {
                // Any BYTE_ARRAY value that is not a String must be a byte[], otherwise this cast
                // throws ClassCastException.
                tsAttribute.setLen(((byte[]) v).length);
            }
        }
        return tsAttribute;
    }

    public static TSAttribute newByteArrayAttribute(int i, byte[] v) {
        // Stores the bytes as the string returned by Tools.bytesToHexString, so len comes from the
        // String branch above, and getAsByeArray later passes that string to
        // Tools.hexStringToBytes.
        return newTSAttribute(i, DataTypeEnum.BYTE_ARRAY, Tools.bytesToHexString(v));
    }

    /**
     * Takes a short so values up to 255 fit; read them back with getAsUnsignedByte, because
     * getAsSignedByte returns 0 for anything above 127.
     */
    public static TSAttribute newByteAttribute(int i, short v) {

        return newTSAttribute(i, DataTypeEnum.BYTE, v);

    }

    public static TSAttribute newSignedByteAttribute(int i, byte v) {
        return newTSAttribute(i, DataTypeEnum.SIGNED_BYTE, v);

    }

    public static TSAttribute newShortAttribute(int i, int v) {
        return newTSAttribute(i, DataTypeEnum.SHORT, v);
    }

    public static TSAttribute newSignedShortAttribute(int i, short v) {
        return newTSAttribute(i, DataTypeEnum.SIGNED_SHORT, v);
    }

    /**
     * Takes a long so values above Integer.MAX_VALUE fit; read them with getAsUnsignedInt, because
     * getAsSignedInt returns 0 once the value leaves the int range.
     */
    public static TSAttribute newIntAttribute(int i, long v) {
        return newTSAttribute(i, DataTypeEnum.INT, v);
    }

    public static TSAttribute newSignedIntAttribute(int i, int v) {
        return newTSAttribute(i, DataTypeEnum.SIGNED_INT, v);
    }

    public static TSAttribute newFloatAttribute(int i, float v) {
        return newTSAttribute(i, DataTypeEnum.FLOAT, v);
    }

    public static TSAttribute newStringAttribute(int i, String v) {
        return newTSAttribute(i, DataTypeEnum.VARCHAR, v);
    }

    public static TSAttribute newBoolAttribute(int i, boolean v) {
        return newTSAttribute(i, DataTypeEnum.BOOL, v);
    }

    /**
     * Stores an int under the BOOL code, and getAsBool treats only 1 as true, so a value of 5
     * reads, and parcels, as false.
     */
    public static TSAttribute newBoolIntAttribute(int i, int v) {
        return newTSAttribute(i, DataTypeEnum.BOOL, v);
    }


    /**
     * Returns an empty string for a null value; every other getter parses this same toString form
     * of v.
     */
    public String getAsString() {
        return v == null ? "" : v.toString();
    }


    public byte getAsSignedByte() {
        int ret = 0;
        if (v != null) {
            try {
                // Parsing fails for text outside -128..127 or for non-integers such as "1.0", and
                // here the failure is dropped without a stack trace, giving 0.
                ret = Byte.parseByte(v.toString());
            } catch (Exception e) {
            }
        }
        return (byte) ret;
    }

    public int getAsUnsignedByte() {
        // Uses Integer.parseInt, so a BYTE value of 200 comes back as 200 where getAsSignedByte
        // would give 0.
        return getAsSignedInt();
    }

    public short getAsSignedShort() {
        int ret = 0;
        if (v != null) {
            try {
                ret = Short.parseShort(v.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (short) ret;
    }

    public int getAsUnsignedShort() {
        return getAsSignedInt();
    }

    public int getAsSignedInt() {
        int ret = 0;
        if (v != null) {
            try {
                // Returns 0 for a null value, for non-integer text, or for a Long beyond the int
                // range such as 3000000000.
                ret = Integer.parseInt(v.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public long getAsUnsignedInt() {
        long ret = 0;
        if (v != null) {
            try {
                // Long.parseLong accepts the long stored by newIntAttribute, so values above
                // Integer.MAX_VALUE come back intact.
                ret = Long.parseLong(v.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public float getAsFloat() {
        float ret = 0;
        if (v != null) {
            try {
                ret = Float.parseFloat(v.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public byte[] getAsByeArray() {
        byte[] ret = new byte[0];
        if (v != null) {
            // A null value returns the empty array created above without calling Tools.
            ret = Tools.hexStringToBytes(v.toString());
        }
        return ret;
    }

    public boolean getAsBool() {
        boolean ret = false;
        if (v != null) {
            if (v instanceof Boolean) {
                ret = (Boolean) v;
            } else {
                try {
                    // Non-Boolean values go through getAsSignedByte, so only a value whose text
                    // parses to exactly 1 is true; 0, 2, the String "true" and 1.0 all give false.
                    int isOpen = getAsSignedByte();
                    ret = (isOpen == (byte) 1);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
        return ret;
    }

    public int getAsBoolInt() {
        // A Boolean maps to 1 or 0; anything else, including null, goes through getAsSignedByte,
        // so values that are out of range or cannot be parsed give 0.
        if (v instanceof Boolean) {
            return (Boolean) v ? 1 : 0;
        }
        return getAsSignedByte();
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

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public Object getV() {
        return v;
    }

    public void setV(Object v) {
        this.v = v;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order must match readFromParcel and the Parcel constructor exactly, or every
        // later read is shifted.
        dest.writeInt(this.i);
        dest.writeString(this.n);
        dest.writeInt(this.len);
        dest.writeInt(this.t);
        // Each branch uses the write call that the matching read branch expects; INT alone uses
        // writeLong, which keeps values above Integer.MAX_VALUE. A type code that matches no
        // branch writes no value at all.
        if (this.t == DataTypeEnum.VARCHAR.getValue()) {
            dest.writeString(this.getAsString());
        } else if (this.t == DataTypeEnum.BYTE.getValue()) {
            dest.writeInt(this.getAsUnsignedByte());
        } else if (this.t == DataTypeEnum.SIGNED_SHORT.getValue()) {
            dest.writeInt(this.getAsSignedShort());
        } else if (this.t == DataTypeEnum.SIGNED_INT.getValue()) {
            dest.writeInt(this.getAsSignedInt());
        } else if (this.t == DataTypeEnum.SHORT.getValue()) {
            dest.writeInt(this.getAsUnsignedShort());
        } else if (this.t == DataTypeEnum.INT.getValue()) {
            dest.writeLong(this.getAsUnsignedInt());
        } else if (this.t == DataTypeEnum.FLOAT.getValue()) {
            dest.writeFloat(this.getAsFloat());
        } else if (this.t == DataTypeEnum.SIGNED_BYTE.getValue()) {
            dest.writeInt(this.getAsSignedByte());
        } else if (this.t == DataTypeEnum.BYTE_ARRAY.getValue()) {
            dest.writeString(this.getAsString());
        } else if (this.t == DataTypeEnum.BOOL.getValue()) {
            // BOOL is written as one byte taken from getAsBool, so an int-backed BOOL arrives as
            // true only when it was exactly 1.
            dest.writeByte((byte) (this.getAsBool() ? 1 : 0));
        }
    }

    /**
     * Refills an existing instance; for a type code that matches no branch, v keeps its previous
     * value instead of being cleared, and des is left untouched.
     */
    public void readFromParcel(Parcel source) {
        this.i = source.readInt();
        this.n = source.readString();
        this.len = source.readInt();
        this.t = source.readInt();
        if (this.t == DataTypeEnum.VARCHAR.getValue()) {
            this.v = source.readString();
        } else if (this.t == DataTypeEnum.BYTE.getValue()) {
            this.v = source.readInt();
        } else if (this.t == DataTypeEnum.SIGNED_SHORT.getValue()) {
            this.v = source.readInt();
        } else if (this.t == DataTypeEnum.SIGNED_INT.getValue()) {
            this.v = source.readInt();
        } else if (this.t == DataTypeEnum.SHORT.getValue()) {
            this.v = source.readInt();
        } else if (this.t == DataTypeEnum.INT.getValue()) {
            this.v = source.readLong();
        } else if (this.t == DataTypeEnum.FLOAT.getValue()) {
            this.v = source.readFloat();
        } else if (this.t == DataTypeEnum.SIGNED_BYTE.getValue()) {
            this.v = source.readInt();
        } else if (this.t == DataTypeEnum.BYTE_ARRAY.getValue()) {
            this.v = source.readString();
        } else if (this.t == DataTypeEnum.BOOL.getValue()) {
            this.v = source.readByte() == (byte) 1;
        }
    }

    /**
     * Used by CREATOR with the same read order as readFromParcel, but here v stays null when the
     * type code matches no branch.
     */
    protected TSAttribute(Parcel in) {
        this.i = in.readInt();
        this.n = in.readString();
        this.len = in.readInt();
        this.t = in.readInt();
        if (this.t == DataTypeEnum.VARCHAR.getValue()) {
            this.v = in.readString();
        } else if (this.t == DataTypeEnum.BYTE.getValue()) {
            this.v = in.readInt();
        } else if (this.t == DataTypeEnum.SIGNED_SHORT.getValue()) {
            this.v = in.readInt();
        } else if (this.t == DataTypeEnum.SIGNED_INT.getValue()) {
            this.v = in.readInt();
        } else if (this.t == DataTypeEnum.SHORT.getValue()) {
            this.v = in.readInt();
        } else if (this.t == DataTypeEnum.INT.getValue()) {
            this.v = in.readLong();
        } else if (this.t == DataTypeEnum.FLOAT.getValue()) {
            this.v = in.readFloat();
        } else if (this.t == DataTypeEnum.SIGNED_BYTE.getValue()) {
            this.v = in.readInt();
        } else if (this.t == DataTypeEnum.BYTE_ARRAY.getValue()) {
            this.v = in.readString();
        } else if (this.t == DataTypeEnum.BOOL.getValue()) {
            this.v = in.readByte() == (byte) 1;
        }
    }

    /**
     * Android reads this static CREATOR field to unparcel the class; it delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<TSAttribute> CREATOR = new Creator<TSAttribute>() {
        @Override
        public TSAttribute createFromParcel(Parcel source) {
            return new TSAttribute(source);
        }

        @Override
        public TSAttribute[] newArray(int size) {
            return new TSAttribute[size];
        }
    };

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    @Override
    public String toString() {
        // Leaves out len, t and des, so two attributes with different types can print the same.
        return "TSAttribute{" +
                "i=" + i +
                ", n='" + n + '\'' +
                ", v=" + v +
                '}';
    }
}
