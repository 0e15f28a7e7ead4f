/*
 * Holds one action's delay and list of attribute entries, and turns them into a byte payload or an
 * Android Parcel. getParam builds one record per usable attribute: a 2-byte code from
 * Tools.itoReverseB, then a 2-byte length for VARCHAR and BYTE_ARRAY values only, then the value
 * bytes. It joins the records and puts a 4-byte delay and a 2-byte total length in front of them.
 * writeToParcel and the Parcel constructor must handle the two fields in the same order, delay
 * first and list second.
 */
package com.velrivik.tsmart.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrivik.lib.itv.DataTypeEnum;
import com.velrivik.lib.itv.TBAttribute;
import com.velrivik.lib.itv.Tools;
import com.velrivik.tsmart.utils.ItvUtils;

import java.util.ArrayList;
import java.util.List;

public class ActionParam implements Parcelable {

    /**
     * Null or negative means no delay; getParam then writes four zero bytes.
     */
    private Integer delayValue;
    private List<TBAttribute> itvs;

    public Integer getDelayValue() {
        return delayValue;
    }

    public void setDelayValue(Integer delayValue) {
        this.delayValue = delayValue;
    }

    public List<TBAttribute> getItvs() {
        return itvs;
    }

    public void setItvs(List<TBAttribute> itvs) {
        this.itvs = itvs;
    }

    public byte[] getParam() {
        byte[] param = new byte[0];
        // A null or empty list leaves param empty, so the result is only the 6-byte header: the
        // delay and a zero length.
        if (itvs != null && itvs.size() > 0) {
            for (TBAttribute itv : itvs) {
                // Entries flagged by ItvUtils.lacksFixedLengthValue add no bytes and are not
                // counted in the total length.
                if (ItvUtils.lacksFixedLengthValue(itv)) {
                    continue;
                }
                byte[] cmdCodeByte = Tools.itoReverseB(itv.getI(), 2);
                byte[] cmdValueByte = ItvUtils.getValueByte(itv);
                byte[] lengthByte = null;
                int length = cmdCodeByte.length + cmdValueByte.length;
                // Only these two types carry their own length. A 3-byte string value gives 2 + 2 +
                // 3 = 7 bytes, while a 1-byte value of another type gives 2 + 1 = 3.
                if (DataTypeEnum.VARCHAR.getValue() == itv.getT() || DataTypeEnum.BYTE_ARRAY.getValue() == itv.getT()) {
                    lengthByte = Tools.itoReverseB(cmdValueByte.length, 2);
                    length += lengthByte.length;
                }
                byte[] data = new byte[length];
                System.arraycopy(cmdCodeByte, 0, data, 0, cmdCodeByte.length);
                if (lengthByte == null) {
                    System.arraycopy(cmdValueByte, 0, data, cmdCodeByte.length, cmdValueByte.length);
                } else {
                    System.arraycopy(lengthByte, 0, data, cmdCodeByte.length, lengthByte.length);
                    System.arraycopy(cmdValueByte, 0, data, cmdCodeByte.length + lengthByte.length, cmdValueByte.length);
                }
                // Records are appended in list order, so the list order is the byte order.
                param = Tools.concat(param, data);
            }
        }
        byte[] paramLengthB = Tools.itoReverseB(param.length, 2);
        byte[] delayValueB;
        if (delayValue == null || delayValue < 0) {
            delayValueB = new byte[4];
        } else {
            delayValueB = Tools.itoReverseB(delayValue, 4);
        }
        // The layout is delay (4 bytes), then param length (2 bytes), then the records. For
        // example, one 3-byte record gives a 9-byte array.
        byte[] mData = new byte[delayValueB.length + paramLengthB.length + param.length];
        System.arraycopy(delayValueB, 0, mData, 0, delayValueB.length);
        System.arraycopy(paramLengthB, 0, mData, delayValueB.length, paramLengthB.length);
        System.arraycopy(param, 0, mData, delayValueB.length + paramLengthB.length, param.length);
        return mData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.delayValue);
        dest.writeList(this.itvs);
    }

    public ActionParam() {
    }

    protected ActionParam(Parcel in) {
        this.delayValue = (Integer) in.readValue(Integer.class.getClassLoader());
        // The list is always freshly created here, so an unparceled object never has a null itvs.
        this.itvs = new ArrayList<TBAttribute>();
        in.readList(this.itvs, TBAttribute.class.getClassLoader());
    }

    public static final Creator<ActionParam> CREATOR = new Creator<ActionParam>() {
        @Override
        public ActionParam createFromParcel(Parcel source) {
            return new ActionParam(source);
        }

        @Override
        public ActionParam[] newArray(int size) {
            return new ActionParam[size];
        }
    };
}
