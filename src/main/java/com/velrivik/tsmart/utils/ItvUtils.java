package com.velrivik.tsmart.utils;

import android.util.Log;

import com.velrivik.lib.itv.DataTypeEnum;
import com.velrivik.lib.itv.TBAttribute;
import com.velrivik.lib.itv.Tools;
import com.velrivik.tsmart.AppSigMesh;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ItvUtils {
    // tlv
    public static List<TBAttribute> getPoints(final byte[] buffer) {
        List<TBAttribute> attributes = new ArrayList<>();
        Integer idx2 = 0;
        try {
            getPoint(buffer, idx2, attributes, null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("ITV", e.getMessage());
        }
        return attributes;
    }

    public static List<TBAttribute> getPoints(final byte[] buffer, Map<Integer, TBAttribute> tbAttributeMap) {
        List<TBAttribute> attributes = new ArrayList<>();
        Integer idx2 = 0;
        try {
            getPoint(buffer, idx2, attributes, tbAttributeMap);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("ITV", e.getMessage());
        }
        return attributes;
    }

    //parsing data
    private static void getPoint(final byte[] buffer, Integer idx2, final List<TBAttribute> pointList,
                                 final Map<Integer, TBAttribute> tbAttributes) throws Exception {
        int length = buffer.length;
        if (length < 3) {
            Log.i("ITV", "no data to parse.");
            return;
        }
        while (idx2 < length) {
            TBAttribute tbAttribute = TBAttribute.newTBAttribute();
            //getI
            byte[] buff = new byte[2];
            System.arraycopy(buffer, idx2, buff, 0, buff.length);
            idx2 += buff.length;
            tbAttribute.setI(Tools.byte2Int2(bytesReverseOrder(buff), 0));//设置I
            //getT
            buff = new byte[1];
            System.arraycopy(buffer, idx2, buff, 0, buff.length);
            idx2 += buff.length;
            tbAttribute.setT(Tools.byte2Int1(buff, 0));//设置T
            if (tbAttributes != null && !tbAttributes.isEmpty()) {
                TBAttribute tbAttribute1 = tbAttributes.get(tbAttribute.getI());
                if (tbAttribute1 == null) {
                    throw new Exception("I = " + tbAttribute.getI() + " is undefined");
                } else {
                    if (!tbAttribute1.getT().equals(tbAttribute.getT())) {
                        throw new Exception("I = " + tbAttribute.getI() + ",T = " + tbAttribute.getT() + " is not match");
                    }
                }
            }

            // An unknown T stops parsing, because without a type the record's length, and so the
            // start of the next record, cannot be found.
            DataTypeEnum dataTypeEnum = DataTypeEnum.getDataType(tbAttribute.getT());
            if (dataTypeEnum == null) {
                throw new Exception("T is null, index = " + idx2);
            }
            Integer len = dataTypeEnum.getLen();
            // Only these two types carry an explicit L; the others take their length from
            // dataTypeEnum.getLen(), and a null length there also stops parsing.
            if (dataTypeEnum == DataTypeEnum.VARCHAR || dataTypeEnum == DataTypeEnum.BYTE_ARRAY) {
                // varchar and byte array
                //getLen
                buff = new byte[2];
                System.arraycopy(buffer, idx2, buff, 0, buff.length);
                idx2 += buff.length;
                len = Tools.byte2Int2(bytesReverseOrder(buff), 0); //获取长度
            }
            if (len == null) {
                throw new Exception("L is null, index = " + idx2);
            }
            //getV
            buff = new byte[len];
            System.arraycopy(buffer, idx2, buff, 0, buff.length);
            idx2 += len;
            // idx2 now points just past V, so the next pass starts at the next record; a record
            // ending exactly at the buffer end ends the loop.
            tbAttribute.setV(getValue(bytesReverseOrder(buff), dataTypeEnum));
            pointList.add(tbAttribute);
        }
    }

    //translation type
    private static Object getValue(final byte[] buff, final DataTypeEnum dataTypeEnum) {
        // Turns the reversed V bytes into a boxed value by type; an enum constant without a case
        // leaves null. BOOL is true only when Tools.signedByte2Int1 gives 1, so a byte of 2 reads
        // as false.
        Object ret = null;
        switch (dataTypeEnum) {
            case BYTE:
                ret = Tools.byte2Int1(buff, 0);//INT
                break;
            case SIGNED_BYTE:
                ret = Tools.signedByte2Int1(buff, 0);
                break;
            case BOOL:
                ret = Tools.signedByte2Int1(buff, 0) == 1;//BOOL
                break;

            case SHORT:
                ret = Tools.byte2Int2(buff, 0);//Integer
                break;
            case SIGNED_SHORT:
                ret = Tools.signedByte2Int2(buff, 0);//Integer

                break;
            case SIGNED_INT:
                ret = Tools.bytes2Int21(buff, 0);//INT
                break;
            case INT:
                ret = Tools.getUnsignedIntt(buff, 0);//Long
                break;
            case FLOAT:
                ret = Tools.byte2float(buff, 0);//Float
                break;

            case VARCHAR:
                ret = Tools.bytesToString(buff);//String
                break;
            case BYTE_ARRAY:
                ret = Tools.BinaryToHexString(buff);//String
                break;
            default:
                break;

        }
        return ret;
    }

    //set device point value
    public static byte[] getValueByte(final TBAttribute attribute) {
        // A null V yields an empty array. parseByteArray writes that after an L of 0 for VARCHAR
        // and BYTE_ARRAY, and skips fixed-length attributes with a null V before calling here.
        byte[] ret;
        if (attribute.getV() == null) {
            Log.i(AppSigMesh.class.getSimpleName(), "put down data to device, the index " + attribute.getI()
                    + ", value is null");
            return new byte[0];
        }
        DataTypeEnum dataTypeEnum = DataTypeEnum.getDataType(attribute.getT());
        switch (dataTypeEnum) {
            case BYTE:
                if (attribute.getV() instanceof Byte) {
                    ret = new byte[]{(Byte) attribute.getV()};
                } else {
                    // A non-Byte V goes through its string form, so Integer 7 and String "7" both
                    // reach Tools.itoReverseB as the int 7.
                    ret = Tools.itoReverseB(Integer.parseInt(String.valueOf(attribute.getV())), 1);//INT
                }
                break;
            case SIGNED_BYTE:
                if (attribute.getV() instanceof Byte) {
                    ret = new byte[]{(Byte) attribute.getV()};
                } else {
                    ret = new byte[]{((Integer) attribute.getV()).byteValue()};
                }
                break;
            case BOOL:
                try {
                    if (attribute.getV() != null) {
                        // Byte.parseByte accepts text such as "1" or "0". Text such as "true"
                        // throws NumberFormatException and falls back to parseBoolean, so "true"
                        // gives 1 while "300" or "no" give 0; any other failure writes 0.
                        ret = Tools.itoReverseB(Byte.parseByte(attribute.getV().toString()), 1);//BOOL
                    } else {
                        ret = Tools.itoReverseB((byte) 0x00, 1);//BOOL
                    }
                } catch (NumberFormatException e) {
                    ret = Tools.itoReverseB(Boolean.parseBoolean(attribute.getV().toString()) ? 1 : 0, 1);//BOOL
                } catch (Throwable e) {
                    ret = Tools.itoReverseB(0, 1);//BOOL
                }
                break;
            case SHORT:
                // Going through Double accepts text such as "12.7"; intValue truncates toward
                // zero, giving 12.
                ret = Tools.itoReverseB(Double.valueOf(String.valueOf(attribute.getV())).intValue(), 2);//Integer
                break;
            case SIGNED_SHORT:
                // shortValue narrows to 16 bits, so 40000 becomes -25536 before encoding.
                ret = Tools.itoReverseB(Double.valueOf(String.valueOf(attribute.getV())).shortValue(), 2);//Integer短号
                break;
            case SIGNED_INT:
                ret = Tools.itoReverseB(Double.valueOf(String.valueOf(attribute.getV())).intValue(), 4);//INT
                break;
            case INT:
                // The long form keeps values above Integer.MAX_VALUE, such as 4000000000, intact
                // until Tools.itoReverseB packs them into 4 bytes.
                ret = Tools.itoReverseB(Double.valueOf(String.valueOf(attribute.getV())).longValue(), 4);//Long
                break;
            case FLOAT:
                ret = Tools.float2byte(Float.parseFloat(attribute.getV().toString()));//Float
                break;

            case VARCHAR:
                ret = Tools.StringToByte((String) attribute.getV());//String
                break;
            case BYTE_ARRAY:
                ret = Tools.hexStringToBytes(attribute.getV().toString());//String
                break;
            default:
                ret = new byte[0];
                Log.i(AppSigMesh.class.getSimpleName(), "put down data to device, the index " + attribute.getI()
                        + ", type " + attribute.getT() + " is unknow");
                break;
        }

        return ret;
    }

    /**
     * True for an attribute of a fixed-length type without a value, whose record would carry no value bytes.
     */
    public static boolean lacksFixedLengthValue(TBAttribute attribute) {
        return attribute.getV() == null && DataTypeEnum.VARCHAR.getValue() != attribute.getT()
                && DataTypeEnum.BYTE_ARRAY.getValue() != attribute.getT();
    }

    /**
     * The ITV records of the attributes, in list order: I (2 bytes), T (1 byte), L (2 bytes, only for VARCHAR and
     * BYTE_ARRAY) and V, multi-byte fields low byte first as getPoints reads them. An attribute of unknown type,
     * or of a fixed-length type with a null value, is left out.
     */
    public static byte[] parseByteArray(List<TBAttribute> attributes) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (TBAttribute attribute : attributes) {
            DataTypeEnum dataTypeEnum = attribute.getT() == null ? null : DataTypeEnum.getDataType(attribute.getT());
            if (dataTypeEnum == null) {
                continue;
            }
            if (lacksFixedLengthValue(attribute)) {
                continue;
            }
            byte[] v = getValueByte(attribute);
            // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so I = 258 goes out as
            // 0x02 then 0x01; T is written as one byte the same way.
            out.write(attribute.getI());
            out.write(attribute.getI() >> 8);
            out.write(attribute.getT());
            if (dataTypeEnum == DataTypeEnum.VARCHAR || dataTypeEnum == DataTypeEnum.BYTE_ARRAY) {
                // L counts encoded V bytes, not characters; a 5-byte V gives 0x05 0x00.
                out.write(v.length);
                out.write(v.length >> 8);
            }
            out.write(v, 0, v.length);
        }
        return out.toByteArray();
    }

    /**
     * Returns a new reversed copy and leaves b unchanged; {1, 2, 3} becomes {3, 2, 1}.
     */
    public static byte[] bytesReverseOrder(byte[] b) {
        byte[] reverseOrderByte = new byte[b.length];
        //turn to the other side
        for (int d = reverseOrderByte.length - 1; d >= 0; d--) {
            reverseOrderByte[reverseOrderByte.length - d - 1] = b[d];
        }
        return reverseOrderByte;
    }
}
