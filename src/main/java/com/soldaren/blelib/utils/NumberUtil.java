/*
 * Converts between numbers and big-endian byte arrays, formats bytes as hex text, decodes BCD, and
 * maps dotted version strings to and from four bytes. Every method is static and keeps no state.
 */
package com.soldaren.blelib.utils;

/**
 * 数字转换类
 */
public class NumberUtil {
    /**********************************************
     * 整型数字 高字节在前，低字节在后
     * @param n
     * @return
     **********************************************/
//    短整型数字转  字节数组
    public static byte[] shortToByteArray(short n) {
        byte[] b = new byte[2];
        for (int i = 0; i < 2; i++) {
            // For i=0 the shift is 8, giving the high byte first: 0x1234 gives {0x12, 0x34}.
            b[i] = (byte) (n >>> (1 - i) * 8 & 0xFF);
        }
        return b;
    }

    /**
     * Reads four bytes big-endian: {0x00, 0x00, 0x01, 0x02} gives 258, and a first byte of 0xFF
     * gives a negative int.
     */
    public static int bs2int(byte[] bb) {
        int res = 0;
        if (bb == null) throw new NullPointerException("bytes is null");
        if (bb.length != 4) throw new NumberFormatException("bytes's length must be four ");
        for (int i = 0; i < bb.length; i++)
            res = ((res << 8)) | ((int) bb[i] & 0xff);

        return res;
    }

    /**
     * Reads the same as bs2int into a long, so {0xFF, 0xFF, 0xFF, 0xFF} gives 4294967295 rather
     * than -1.
     */
    public static long bs2int2(byte data[]) {
        long res = 0;
        if (data == null) throw new NullPointerException("bytes is null");
        if (data.length != 4) throw new NumberFormatException("bytes's length must be four ");
        for (int i = 0; i < data.length; i++)
            res = ((res << 8)) | ((long) data[i] & 0xff);

        return res;
    }

    /**
     * Reads two bytes high first: {0x12, 0x34} gives 4660.
     */
    public static short bs2short(byte[] data) {
        short res = 0;
        if (data == null) throw new NullPointerException("bytes is null");
        if (data.length != 2) throw new NumberFormatException("bytes's length must be four ");
        for (int i = 0; i < data.length; i++)
            res = (short) (((short) (res << 8)) | ((short) data[i] & 0xff));

        return res;
    }

//   整型数字转换为  字节数组
    public static byte[] int2byte(int res) {
        byte[] targets = new byte[4];

        targets[3] = (byte) (res & 0xff);// 最低位
        targets[2] = (byte) ((res >> 8) & 0xff);// 次低位
        targets[1] = (byte) ((res >> 16) & 0xff);// 次高位
        // Casting to byte keeps only the low 8 bits, so 0x12345678 gives {0x12, 0x34, 0x56, 0x78}.
        targets[0] = (byte) (res >>> 24);// 最高位,无符号右移。
        return targets;
    }

    /**
     * Keeps only the low 16 bits: 0x12345 gives {0x23, 0x45}.
     */
    public static byte[] short2byte(int res) {
        byte[] targets = new byte[2];

        targets[1] = (byte) (res & 0xff);// 最低位
        targets[0] = (byte) ((res >> 8) & 0xff);// 次低位

        return targets;
    }

// 回显发送指令的 字节数组
    public static String bytesPrintString(byte[] b) {
        StringBuffer buffer = new StringBuffer("");
        if (b == null) {
            return buffer.toString();
        }
        if (b.length == 0) {
            return buffer.toString();
        }
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                buffer.append("0");
                buffer.append(hex);
                buffer.append(" ");
            } else {
                buffer.append("");
                buffer.append(hex);
                buffer.append(" ");
            }
        }
        return buffer.toString();
    }

// BCD码转字符串，去掉首位的0
    public static String bcd2Str(byte[] bytes) {
        StringBuffer temp = new StringBuffer(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {
            temp.append((byte) ((bytes[i] & 0xf0) >>> 4));
            temp.append((byte) (bytes[i] & 0x0f));
        }
        String str = null;
        if (temp.toString().substring(0, 1).equalsIgnoreCase("0")) {
            str = temp.toString().substring(1);
        } else {
            str = temp.toString();
        }
        return str;
    }

    public static byte[] str2hexbyte(String str){

        // Reads pairs of hex digits; an odd last character is ignored, so "1A2" gives {0x1A}.
        byte[] bytes = new byte[str.length()/2];
        for (int i = 0;i < bytes.length;i++) {
            // 16进制，这里将两位分为一组
            String substr = str.substring(i * 2, i * 2 + 2);
            bytes[i] =(byte) Integer.parseInt(substr, 16);
        }

        return bytes;
    }

    public static byte[] strVer2bytes(String str){

        String[] strarray = str.split("\\.");
        byte[] bytes = new byte[4];

        if(strarray.length==3){
            for (int i = 0;i < 3;i++) {
                bytes[i+1] =Byte.valueOf(strarray[i]);
            }
        }else if(strarray.length==4){
            for (int i = 0;i < 4;i++) {
                bytes[i] =Byte.valueOf(strarray[i]);
            }
        }

        return bytes;
    }

    public static String bytesVer2Str(byte[] b) {
        return b[0] == 0 ? ((int) b[1] + "." + (int) b[2] + "." + (int) b[3]) : ((int) b[0] + "." + (int) b[1] + "." + (int) b[2] + "." + (int) b[3]);
    }
}
