/*
 * Decodes map and path byte data into Android bitmaps and point lists, and adds byte-order,
 * coordinate and geometry helpers. For a map, mapConvert unpacks 2-bit cells that follow a 12-byte
 * header. getBitmapByBytesArr then reads that header into the static mapHeight, xMin and yMax, and
 * createBitmap paints the cells. Those statics drive the conversions in getPathByteArray,
 * actualToPhoneCor, PhoneToActualX/Y, getPixelYInRealMap and parseHex, so getBitmapByBytesArr has
 * to run first: xMin and yMax stay 0 until it does. The geometry helpers use no shared state.
 */
package com.velrivik.roomba.device.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;

import com.velrivik.lib.itv.Tools;
import com.velrivik.lib.rn.utils.GzipUtil;
import com.velrivik.roomba.device.views.map.PathBean;
import com.velrivik.roomba.device.views.map.WallPath;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 */
public class Utils {
    private static final String TAG = DeviceConstants.TAG;
    /**
     * Map height in cells, stored by getBitmapByBytesArr. getPixelYInRealMap and parseHex flip y
     * against it.
     */
    public static int mapHeight;
    /**
     * Map origin values read from header bytes 4..11 by getBitmapByBytesArr. Only that method
     * assigns them, so every conversion that reads them depends on it having run.
     */
    private static float xMin, yMax;

    /**
     * Big-endian split, most significant byte first: 0x01020304 becomes {1, 2, 3, 4}.
     */
    public static byte[] intToBytes2(int value) {
        byte[] src = new byte[4];
        src[0] = (byte) (value >> 24);
        src[1] = (byte) (value >> 16);
        src[2] = (byte) (value >> 8);
        src[3] = (byte) value;
        return src;
    }

    /**
     * 获得Asset中的 byte数组
     *
     * @param context
     * @return
     */
    public static byte[] getByteArrayFromAssets800(Context context) {
        AssetManager am = context.getAssets();
        byte[] bytes = null;
        // Reads the whole asset into memory in 1 KB chunks. On any exception the trace is printed
        // and null is returned, because bytes is assigned only after reading completes.
        try {
            InputStream is = am.open("800WH.bin");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int readNum = 0;
            while ((readNum = is.read(buffer)) != -1) {
                bos.write(buffer, 0, readNum);
            }

            bytes = bos.toByteArray();
            is.close();
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }


    /**
     * 获得Asset中的 byte数组
     *
     * @param context
     * @return
     */
    public static byte[] getByteArrayFromAssetsGZ(Context context) {
        AssetManager am = context.getAssets();
        byte[] bytes = null;
        try {
            // Same read as getByteArrayFromAssets800 with a 100 KB buffer. The raw result is
            // passed to mapConvert, which may gunzip it and unpack the cells.
            InputStream is = am.open("gz2.bin");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[10240 * 10];
            int readNum = 0;
            while ((readNum = is.read(buffer)) != -1) {
                bos.write(buffer, 0, readNum);
            }

            bytes = bos.toByteArray();
            is.close();
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mapConvert(bytes);
    }

    /**
     * 2位转1个转像素
     *
     * @param args
     * @return byte = 0x00         黑色 byte = 0x01         自由空间 byte = 0x02         未知区域
     */
    public static byte[] mapConvert(byte[] args) {
        // A gzip-compressed input is inflated first, so callers may pass either form.
        if (GzipUtil.isGzip(args)) {
            args = GzipUtil.decompressForGzip(args);
        }
        if (args == null || args.length < 12) return null;
        int len = args.length;
        // The 12 header bytes are kept, and every later byte holds four 2-bit cells, so a 20-byte
        // input yields 12 + 4*8 = 44 bytes.
        int realLen = 12 + 4 * (len - 12);
        byte[] realByteArr = new byte[realLen];

        for (int i = 0; i < 12; i++) {
            realByteArr[i] = args[i];
        }

        // j starts at 3 so that j*4 lands on 12, the first index after the header. The highest two
        // bits become the first cell: 0xB4 (10 11 01 00) unpacks to 2, 3, 1, 0.
        for (int i = 12, j = 3; i < args.length; i++, j++) {
            realByteArr[j * 4 + 3] = (byte) (args[i] & 3);
            realByteArr[j * 4 + 2] = (byte) ((args[i] & 12) >> 2);
            realByteArr[j * 4 + 1] = (byte) ((args[i] & 48) >> 4);
            realByteArr[j * 4] = (byte) ((args[i] & 192) >> 6);
        }

        return realByteArr;
    }

    /**
     * 根据像素数据生成位图
     *
     * @param bytes      像素数据
     * @param w          数据 w
     * @param h          数据 h
     * @return
     */
    public static Bitmap createBitmap(byte[] bytes, int w, int h) {
        if (bytes == null) return null;
        if (w <= 0 || h <= 0) return null;
        // Uses long multiplication so a large w*h cannot overflow before the size check. Extra
        // leading bytes beyond w*h are allowed and simply never read.
        if ((long) w * h > bytes.length) return null;
        Bitmap baseImage = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] colorArray = new int[w * h];

        List<Integer> intPathBeanList = new ArrayList<>();

        for (int y = 0; y < h; ++y) {
            for (int x = 0; x < w; ++x) {
                int originalIndex = y * w + x;
                // Rows are read from the end of the array, so the last w bytes become the top row.
                // With length 10, w = 3 and h = 3, row 0 reads indices 7..9, row 2 reads 1..3, and
                // index 0 is skipped.
                int newIndex = bytes.length - (y + 1) * w + x;

                if (newIndex < 0) {
                    break;

                } else {
                    // Only values 0, 1 and 2 get a colour. Any other value leaves the pixel as int
                    // 0, which ARGB_8888 shows as fully transparent.
                    if (bytes[newIndex] == 2) {
                        colorArray[originalIndex] = 0xFFFFAA80;

                    } else if (bytes[newIndex] == 0) {
                        colorArray[originalIndex] = 0xFFFFEEE6;

                    } else if (bytes[newIndex] == 1) {
                        //当前位置可走, 记录当前数据, x向左移16位
                        intPathBeanList.add((x << 16) & 0xFFFF0000 | y);

                        colorArray[originalIndex] = 0xFFFFCCB3;
                    }
                }
            }
        }

        // The list of free cells is handed over before the bitmap is filled, so it is set even
        // though the pixels are applied afterwards.
        MapDataHolder.getInstance().setBitmapClean(intPathBeanList);

        baseImage.setPixels(colorArray, 0, w, 0, 0, w, h);
        return baseImage;
    }


    public static List<PathBean> getPathByteArray(byte[] pathBytes) {
        List<PathBean> pathBeanList = new ArrayList<>();
        if (GzipUtil.isGzip(pathBytes)) {
            pathBytes = GzipUtil.decompressForGzip(pathBytes);
        }
        if (pathBytes == null || pathBytes.length < 4) {
            return pathBeanList;
        }

        //最后四个字节是角度
        int w = pathBytes.length;
        // Tools.getFloat decodes the angle. That one angle is given to every point in the list.
        float realAngle = Tools.getFloat(pathBytes, (w - 4));

        //去掉角度
        byte[] realBytes = new byte[w - 4];
        System.arraycopy(pathBytes, 0, realBytes, 0, realBytes.length);

        // Each full 4-byte group is one point: a big-endian signed short for x, then one for y,
        // both in hundredths. Trailing bytes that do not fill a group are ignored.
        for (int i = 0; i < realBytes.length; i++) {
            if (i % 4 == 3) {
                // Example: 0x00 0x96 0xFF 0x9C gives x = 150/100 = 1.5 and y = -100/100 = -1.0.
                float x = (getShort(realBytes[i - 3], realBytes[i - 2]) / 100f);
                float y = (getShort(realBytes[i - 1], realBytes[i]) / 100f);

                x = (float) (Math.round(x * 100)) / 100;
                y = (float) (Math.round(y * 100)) / 100;

                PathBean pathBean = new PathBean();
                // Shifts by the map origin and divides by 0.05. With xMin = -1 and yMax = 2, the
                // point (1.5, -1.0) maps to ((1.5+1)/0.05, (2+1)/0.05) = (50, 60). y is flipped
                // against |yMax|.
                pathBean.setX((x - xMin) / 0.05f);
                pathBean.setY((Math.abs(yMax) - y) / 0.05f);

                pathBean.setAngle(realAngle);

                pathBeanList.add(pathBean);
            }
        }
        Log.i(TAG, "getPathByteArray: pathBeanList=" + pathBeanList.toString());

        return pathBeanList;
    }

    /**
     * Same conversion as getPathByteArray, applied to one packed value whose high 16 bits are x
     * and low 16 bits are y. Each half is a signed short in hundredths.
     */
    public static float[] actualToPhoneCor(int actualPoint) {
        short x = (short) ((actualPoint >> 16) & 0xFFFF);
        short y = (short) (actualPoint & 0xFFFF);
        return new float[]{((x / 100f) - xMin) / 0.05f, (Math.abs(yMax) - (y / 100f)) / 0.05f};
    }


    /**
     * 手机坐标转实际x坐标，精确到厘米
     * **/
    public static float PhoneToActualX(float pixelX) {
        // Inverse of the x conversion in actualToPhoneCor, returned in hundredths. With xMin = -1,
        // pixel 50 gives (2.5 - 1) * 100 = 150.
        return (pixelX * 0.05f + xMin) * 100;
    }

    /**
     * 手机坐标转实际y坐标，精确到厘米
     * **/
    public static float PhoneToActualY(float pixelY) {
        // Inverse of the y conversion: with yMax = 2, pixel 60 gives (2 - 3) * 100 = -100.
        return (Math.abs(yMax) - pixelY * 0.05f) * 100;
    }

    /**
     * 合并16位整型为32位整型
     **/
    public static int shortAppendToInt(short x, short y) {
        // Lays out x's high byte, x's low byte, then y's two bytes. The decoding into an int is
        // left to Tools.bytes2Int21.
        byte[] data = new byte[]{(byte) ((x >> 8) & 0xFF), (byte) (x & 0xFF),
                (byte) ((y >> 8) & 0xFF), (byte) (y & 0xFF)};
        return Tools.bytes2Int21(data, 0);
    }


    /**
     * 解析R60终端路径数据, 偶数位为x, 奇数位为y
     */
    public static List<PathBean> getPathByteR60(byte[] bytes, double offsetW, double offsetH, double resolution, int height) {
        List<Float> values = new ArrayList<>();
        List<Float> listx = new ArrayList<>();
        List<Float> listy = new ArrayList<>();
        List<PathBean> pointList = new ArrayList<>();
        try {
            InputStream stream = new ByteArrayInputStream(bytes);
            int ch;
            byte[] buffer = new byte[1024];
            // Every 4-byte group inside each chunk is read as a little-endian int through
            // bytesToInt.
            while ((ch = stream.read(buffer)) > 0) {
                for (int i = 0; i < ch; i++) {
                    if (i % 4 == 0) {
                        values.add((float) bytesToInt(buffer, i));
                    }
                }
            }

            // Values alternate x, y, x, y. Pairing is driven by the y list, so an unpaired final x
            // is dropped.
            for (int i = 0; i < values.size(); i++) {
                float a = values.get(i);
                if (i % 2 == 0) {
                    listx.add(a);
                } else {
                    listy.add(a);
                }
            }

            for (int i = 0; i < listy.size(); i++) {
                float y = listy.get(i);
                float x = listx.get(i);
                PathBean pathBean = new PathBean();
                // Values are divided by 1000, shifted by the offsets and divided by the
                // resolution. x = 2500 with offsetW = 0.5 and resolution 0.05 gives (2.5 -
                // 0.5)/0.05 = 40. y is then flipped against height.
                pathBean.setX((x / 1000 - (float) offsetW) / (float) resolution);
                pathBean.setY(height - ((y / 1000 - (float) offsetH) / (float) resolution));

                pointList.add(pathBean);
            }
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pointList;
    }

    /**
     * Big-endian, through getLong. The single-argument getDouble reads little-endian instead.
     */
    public static double getDouble(byte[] bytes, int arrayOffset) {
        return Double.longBitsToDouble(getLong(bytes, arrayOffset));
    }


    /**
     * Byte 0 is the most significant. The shifted parts do not overlap, so adding them equals
     * OR-ing them.
     */
    public static long getLong(byte[] bytes, int arrayOffset) {
        return (((long) bytes[arrayOffset + 7] & 0xff) << 0)
                + (((long) bytes[arrayOffset + 6] & 0xff) << 8)
                + (((long) bytes[arrayOffset + 5] & 0xff) << 16)
                + (((long) bytes[arrayOffset + 4] & 0xff) << 24)
                + (((long) bytes[arrayOffset + 3] & 0xff) << 32)
                + (((long) bytes[arrayOffset + 2] & 0xff) << 40)
                + (((long) bytes[arrayOffset + 1] & 0xff) << 48)
                + (((long) bytes[arrayOffset + 0] & 0xff) << 56);
    }

    /**
     * Little-endian: byte 0 is the least significant, so {0xC4, 0x09, 0, 0} gives 2500.
     */
    public static int bytesToInt(byte[] bytes, int arrayOffset) {
        return (((int) bytes[arrayOffset + 0] & 0xff) << 0)
                + (((int) bytes[arrayOffset + 1] & 0xff) << 8)
                + (((int) bytes[arrayOffset + 2] & 0xff) << 16)
                + (((int) bytes[arrayOffset + 3] & 0xff) << 24);
    }

    /**
     * 将Byte数组转换成double
     *
     * @param bytes
     * @return
     */
    public static double getDouble(byte[] bytes) {
        // Little-endian, the opposite byte order from getDouble(bytes, offset).
        return Double.longBitsToDouble(((long) bytes[0] & 0xff) << 0
                | ((long) bytes[1] & 0xff) << 8
                | ((long) bytes[2] & 0xff) << 16
                | ((long) bytes[3] & 0xff) << 24
                | ((long) bytes[4] & 0xff) << 32
                | ((long) bytes[5] & 0xff) << 40
                | ((long) bytes[6] & 0xff) << 48
                | ((long) bytes[7] & 0xff) << 56);
    }

    /**
     * 将float定制转化成byte[]
     *
     * @param num
     * @return
     */
    public static byte[] float2byte(float num) {
        int fbit = Float.floatToIntBits(num);
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            // Builds the big-endian bytes first; the swap loop below then reverses them. 1.0f
            // (0x3F800000) ends as {0x00, 0x00, 0x80, 0x3F}.
            b[i] = (byte) (fbit >> (24 - i * 8));
        }
        int len = b.length;
        // 将Float的byte[]顺序翻转，采用小端存储模式
        byte[] dest = new byte[len];
        System.arraycopy(b, 0, dest, 0, len);
        byte temp;
        for (int i = 0; i < len / 2; ++i) {
            temp = dest[i];
            dest[i] = dest[len - i - 1];
            dest[len - i - 1] = temp;
        }
        return dest;

    }

    /**
     * Same big-endian layout as intToBytes2.
     */
    public static byte[] intToByteArray(int num) {
        byte[] result = new byte[4];
        result[0] = (byte) ((num >> 24) & 0xFF);
        result[1] = (byte) ((num >> 16) & 0xFF);
        result[2] = (byte) ((num >> 8) & 0xFF);
        result[3] = (byte) (num & 0xFF);
        return result;
    }

    public static float getFloat(byte[] bytes) {
        // Big-endian: bytes[0] holds the sign and exponent bits. The leading 0 ^ has no effect on
        // the value.
        return Float.intBitsToFloat(0 ^ (bytes[3] & 0xff)
                | (bytes[2] & 0xff) << 8
                | (bytes[1] & 0xff) << 16
                | (bytes[0] & 0xff) << 24);
    }


    /**
     * 反转数组
     *
     * @param arr
     * @return
     */
    public static byte[] reverse(byte[] arr) {
        // Returns a new array and leaves the input unchanged.
        byte[] b = new byte[arr.length];
        for (int i = 0; i < arr.length; i++) {
            b[i] = arr[arr.length - 1 - i];
        }
        return b;
    }

    private static int getUnsigned(int s) {
        // Keeps only the low 8 bits as an unsigned value, so 300 (0x12C) gives 44 and -1 gives
        // 255.
        Integer integer = Integer.valueOf(Byte.valueOf((byte) s).intValue());
        int i = integer & 0x000000ff;
        return i;
    }

    public static String toHexEncoding(int color) {
        String R, G, B;
        StringBuffer sb = new StringBuffer();
        // Alpha is dropped. Each channel is padded to two lowercase hex digits, so 0xFF0A0B0C
        // gives "0x0a0b0c".
        R = Integer.toHexString(Color.red(color)); // 返回字符串形式的十六进制的color
        G = Integer.toHexString(Color.green(color));
        B = Integer.toHexString(Color.blue(color));
        // 判断获取到的R,G,B值的长度 如果长度等于1 给R,B,G值的前边添0
        R = R.length() == 1 ? "0" + R : R;
        G = G.length() == 1 ? "0" + G : G;
        B = B.length() == 1 ? "0" + B : B;
        sb.append("0x");
        sb.append(R);
        sb.append(G);
        sb.append(B);
        return sb.toString();
    }

    public static List<PathBean> parseExcel(String path) {
        List<PathBean> list = new ArrayList<>();
        File file = new File(path);
        // For a missing path only its parent directories are created. Opening it then fails, and
        // the empty list is returned.
        if (!file.exists() && file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Scanner sc = null;
        try {
            FileInputStream inputStream = new FileInputStream(file);
            // Each line is read as x, y and angle. An unparsable or empty field throws out of the
            // loop, so earlier points are kept and the rest of the file is skipped.
            sc = new Scanner(inputStream, "UTF-8");
            while (sc.hasNextLine()) {
                String line = sc.nextLine();
                // Only fields followed by a comma are matched, so a line needs a comma after its
                // third value. Matched fields after the third are ignored; fewer fields leave
                // zeros.
                Pattern p = Pattern.compile("[^,]*,");
                Matcher m = p.matcher(line);
                float[] a = new float[3];
                int i = 0;
                while (i < a.length && m.find()) {
                    String temp = m.group();
                    a[i] = Float.parseFloat(temp.replace(",", "").trim());
                    i++;
                }
                PathBean point = new PathBean();
                // The x axis is mirrored around 10. x = 1 and y = 2 give ((10-1)/0.05 + 400,
                // (2+10)/0.05 + 500) = (580, 740).
                point.setX((10.0f - a[0]) / 0.05f + 400.0f);
                point.setY((a[1] + 10.0f) / 0.05f + 500.0f);
                point.setAngle(a[2]);
                list.add(point);
            }
        } catch (NumberFormatException e) {
            Log.e(TAG, "[Utils.parseExcel]exception:", e);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "[Utils.parseExcel]exception:", e);
        } finally {
            if (sc != null) {
                sc.close();
            }
        }
        return list;
    }


    /**
     * 从asset目录导入图片文件
     *
     * @param context
     * @return 获取位图数据
     */
    public static Bitmap getBitmapFromAssets(Context context) {
        // The asset's bytes are one cell each, without the mapConvert step. Only a 4-byte width
        // and height header is stripped, so mapHeight, xMin and yMax are not updated here.
        byte[] all = getByteArrayFromAssets800(context);
        int w = Tools.byte2Int21(new byte[]{all[0], all[1]}, 0);
        int h = Tools.byte2Int21(new byte[]{all[2], all[3]}, 0);

        byte[] temp = new byte[all.length - 4];
        System.arraycopy(all, 4, temp, 0, temp.length);

        return createBitmap(temp, w, h);
    }


    /**
     * 从字节数组获取位图数据
     *
     * @param all
     * @return
     */
    public static Bitmap getBitmapByBytesArr(byte[] all) {
        if (all == null || all.length < 12) return null;
        // Header layout: width in bytes 0-1, height in bytes 2-3, xMin as a big-endian float in
        // bytes 4-7, and yMax in bytes 8-11. This matches the 12 bytes mapConvert copies
        // unchanged.
        int w = Tools.byte2Int21(new byte[]{all[0], all[1]}, 0);
        int h = Tools.byte2Int21(new byte[]{all[2], all[3]}, 0);

        // This shared state has to be in place before any path or coordinate conversion that reads
        // it.
        mapHeight = h;

        xMin = getFloat(new byte[]{all[4], all[5], all[6], all[7]});
        yMax = getFloat(new byte[]{all[8], all[9], all[10], all[11]});
        Log.i(TAG, "getBitmapByBytesArr: xMin=" + xMin + "-----yMin=" + yMax);
        Log.i(TAG, "getBitmapByBytesArr: width=" + w + "-----height=" + h + "----length=" + all.length);

        byte[] temp = new byte[all.length - 12];
        System.arraycopy(all, 12, temp, 0, temp.length);

        return createBitmap(temp, w, h);
    }

    public static short getShort(byte b1, byte b2) {
        // Big-endian signed result: 0xFF, 0x9C gives -100.
        return (short) ((b1 & 0xff) << 8 | (b2 & 0xff));
    }

    public static int getPixelYInRealMap(float y) {
        // Flips y against mapHeight, and the cast truncates toward zero.
        return (int) (mapHeight - y);
    }

    public static int getPixelXInRealMap(float x) {
        return (int) x;
    }

    public static float[] parseHex(long hex) {
        // x is bits 16-31 of hex. y is the low 16 bits of mapHeight minus the whole value.
        return new float[]{(hex >> 16) & 0xFFFF,//x坐标
                ((long) mapHeight - hex) & 0xFFFF};//y坐标
    }

    /**
     * 点在直线外的最短距离
     *
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @param x3
     * @param y3
     * @return
     */
    public static double pointToLine(float x1, float y1, float x2, float y2, float x3, float y3) {
        //点到线段的距离
        double a, b, c;
        // a is the segment length, b is the distance from the point to the first end, and c is the
        // distance to the second end.
        a = lineSpace(x1, y1, x2, y2);//线段的长度
        b = lineSpace(x1, y1, x3, y3);
        c = lineSpace(x2, y2, x3, y3);
        // A point on either endpoint is at distance 0. A zero-length segment falls back to the
        // distance to its first end.
        if (c <= 0.000001 || b <= 0.000001) {
            return 0;
        }
        if (a <= 0.000001) {
            return b;
        }
        // When the angle at an endpoint is right or obtuse, the nearest point is that endpoint.
        // Only otherwise is the perpendicular height used.
        if (c * c >= a * a + b * b) {
            return b;
        }
        if (b * b >= a * a + c * c) {
            return c;
        }
        // Example: segment (0,0)-(4,0) and point (2,3) give a = 4 and b = c ≈ 3.606. Then p ≈
        // 5.606 and s = sqrt(5.606*1.606*2*2) = 6, so the result is 2*6/4 = 3.
        double p = (a + b + c) / 2;// 半周长
        double s = Math.sqrt(p * (p - a) * (p - b)
                * (p - c));// 海伦公式求面积
        return 2 * s / a;// 返回点到线的距离（利用三角形面积公式求高）

    }

    /**
     * 计算两点之间的距离
     *
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @return
     */
    private static double lineSpace(float x1, float y1, float x2, float y2) {
        double lineLength = 0;
        lineLength = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2)
                * (y1 - y2));
        return lineLength;
    }


    /**
     * 判断点是否在矩形内
     *
     * @param px        点的x坐标
     * @param py        点的y坐标
     * @param rectangle 矩形坐标
     * @return
     */
    public static boolean isInRect(float px, float py, float[][] rectangle) {
        boolean isInRect = false;
        float maxX = rectangle[0][0];
        float minX = rectangle[1][0];
        float maxY = rectangle[0][1];
        float minY = rectangle[2][1];

        // The x range from rectangle[0][0] to rectangle[1][0] is inclusive. The y range from
        // rectangle[0][1] is inclusive at its start and exclusive at rectangle[2][1].
        if (px >= maxX && px <= minX && py < minY && py >= maxY) {
            isInRect = true;
        } else {
            isInRect = false;
        }
        return isInRect;
    }

    /**
     * 判断不规则矩形 是否存在点
     *
     * @rectangle 为各角的坐标
     */
    public static boolean isIrregularInRect(float px, float py, float[][] rectangle) {
        Region re = new Region();
        RectF re2 = new RectF();
        // 先用Path圈一个区域
        Path path = new Path();
        path.reset();
        // Vertices are joined in array order and the path is closed, so at least one vertex is
        // required.
        path.moveTo(rectangle[0][0], rectangle[0][1]);
        for (int i = 1; i < rectangle.length; i++) {
            path.lineTo(rectangle[i][0], rectangle[i][1]);
        }
        path.close();
        // 计算边界
        path.computeBounds(re2, true);
        // Clipping to the path's own bounds turns the filled polygon into a Region. Both the
        // bounds and the point are truncated to int.
        re.setPath(path, new Region((int) re2.left, (int) re2.top, (int) re2.right, (int) re2.bottom));
        Log.i("Utils", "--判断点是否则范围内----" + re.contains((int) px, (int) py));
        return re.contains((int) px, (int) py);
    }


    /**
     * 判断点是否在线段上
     *
     * @param wallPath     线段
     * @param disparityPoX 点的x坐标
     * @param disparityPoY 点的y坐标
     * @return 在线段上返回1, 否则返回0
     */
    public static int onSegement(WallPath wallPath, int disparityPoX, int disparityPoY) {
        double topX = wallPath.getStartX() > wallPath.getEndX() ? wallPath.getStartX() : wallPath.getEndX();
        double lowX = wallPath.getStartX() > wallPath.getEndX() ? wallPath.getEndX() : wallPath.getStartX();
        double topY = wallPath.getStartY() > wallPath.getEndY() ? wallPath.getStartY() : wallPath.getEndY();
        double lowY = wallPath.getStartY() > wallPath.getEndY() ? wallPath.getEndY() : wallPath.getStartY();
        // Cross-multiplication tests collinearity by exact equality. For start (0,0), end (4,2)
        // and point (2,1), both sides are 4, so the point is on the line; (2,2) gives 4 and 8, so
        // it is not.
        double aa = (disparityPoX - wallPath.getStartX()) * (wallPath.getEndY() - wallPath.getStartY());

        double bb = (wallPath.getEndX() - wallPath.getStartX()) * (disparityPoY - wallPath.getStartY());

        // The inclusive bounding-box check limits a collinear point to the segment itself.
        if (aa == bb && disparityPoX >= lowX && disparityPoX <= topX && disparityPoY >= lowY && disparityPoY <= topY) {
            return 1;
        } else {
            return 0;
        }
    }
}
