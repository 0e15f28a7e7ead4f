/*
 * Turns raw robot map bytes into drawable Android data and tells observers when it changes.
 * setMapData and setPathData decode on one shared background thread, then hand work back through
 * myHandler, whose plain messages call notifyObservers on the thread that built the adapter.
 * Region, forbidden-zone, wall and charger inputs are stored raw and converted into screen
 * coordinates using the current xMin and yMax origin. When a new map shifts that origin,
 * setMapData replays every stored input to rebuild the overlays. A screen unit is the actual short
 * value divided by 100, offset by the origin, then divided by 0.05.
 */
package com.velrivik.roomba.device.views.map;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velrivik.lib.itv.Tools;
import com.velrivik.lib.rn.utils.GzipUtil;
import com.velrivik.roomba.device.entity.AreaBean;
import com.velrivik.roomba.device.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MapAdapter extends Observable implements MapBuffer {

    private static final String TAG = "MapAdapter";

    /**
     * Forbidden-zone rectangles, cleared and refilled in place by setForbiddenData, so a list
     * already fetched with getForbiddenPaths sees later rebuilds.
     */
    List<RectPath> fPaths = new ArrayList<>();

    /**
     * Region rectangles in input order; each keeps its list position as regionIndex.
     */
    List<RectPath> regionPaths = new ArrayList<>();

    /**
     * Wall segments built by setWallData from each area's start and end points.
     */
    List<WallPath> wallPaths = new ArrayList<>();


    /**
     * Raw inputs from the last non-null call of each setter, kept so setMapData can rebuild the
     * overlays when the map origin moves.
     */
    private List<AreaBean> actualRegionData;

    private List<AreaBean> actualForbiddenData;

    private List<AreaBean> actualWallData;

    private byte[] actualPathData;//实际的路径点数据（二进制）

    /**
     * Static, so it is shared by every instance and all map and path decoding runs one task at a
     * time in submission order.
     */
    private static ExecutorService mSingleThreadExecutor;


    /**
     * Bitmap size in pixels and the map origin read from the map header; xMin and yMax stay 0
     * until the first map arrives.
     */
    protected int mapWidth;
    protected int mapHeight;
    protected float xMin;
    protected float yMax;
    protected List<PathBean> pathBeanList;
    protected Bitmap bitmap;

    private int actualChargeLocation;
    protected float[] mChargeLocation;

    /**
     * Creates the executor on first use and again after it has been shut down, then queues the
     * task.
     */
    public static void submit(Runnable runnable) {
        if (mSingleThreadExecutor == null || mSingleThreadExecutor.isShutdown()) {
            mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        mSingleThreadExecutor.submit(runnable);
    }

    /**
     * Built with no Looper argument, so it runs on the Looper of the thread that creates the
     * adapter; only sent messages reach handleMessage, while posted Runnables run without
     * notifying.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setChanged();
            notifyObservers();
        }
    };

    @Override
    public void setMapData(byte[] dataBytes) {
        submit(new Runnable() {
            @Override
            public void run() {
                // The converted bytes start with a 12-byte header: width in bytes 0-1, height in
                // 2-3, xMin as a float in 4-7 and yMax in 8-11; everything after that is pixel
                // data for createBitmap.
                byte[] bytes = Utils.mapConvert(dataBytes);
                if (bytes == null || bytes.length < 12) {
                    Log.w(TAG, "setMapData: map data too short");
                    return;
                }
                mapWidth = Tools.byte2Int21(new byte[]{bytes[0], bytes[1]}, 0);
                mapHeight = Tools.byte2Int21(new byte[]{bytes[2], bytes[3]}, 0);
                float xMin_1 = Utils.getFloat(new byte[]{bytes[4], bytes[5], bytes[6], bytes[7]});
                float yMax_1 = Utils.getFloat(new byte[]{bytes[8], bytes[9], bytes[10], bytes[11]});

                Log.i(TAG, "getBitmapByBytesArr: xMin=" + xMin_1 + "-----yMin=" + yMax_1);
                Log.i(TAG, "getBitmapByBytesArr: width=" + mapWidth + "-----height=" + mapHeight + "----length=" + bytes.length);

                byte[] a3 = new byte[bytes.length - 12];
                System.arraycopy(bytes, 12, a3, 0, a3.length);
                bitmap = Utils.createBitmap(a3, mapWidth, mapHeight);
                //当缩放系数没有变化时，只需改变绘制的地图位置即可，不需要重新计算各个部件
                if ((xMin == 0 && yMax == 0) || xMin_1 != xMin || yMax_1 != yMax) {
                    // Reached on the first map, while xMin and yMax are both still 0, or when the
                    // origin differs; the new origin is stored before the replay is posted so the
                    // rebuilt overlays use it.
                    xMin = xMin_1;
                    yMax = yMax_1;
                    // Posted ahead of the message below on the same handler, so the stored
                    // overlays are recomputed with notify off before observers hear of the new
                    // map; setPathData still decodes again on the executor and notifies once more
                    // when done.
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setPathData(actualPathData, false);
                            setForbiddenData(actualForbiddenData, false);
                            setRegionData(actualRegionData, false);
                            setWallData(actualWallData, false);
                            setChargeLocation(actualChargeLocation, false);
                        }
                    });
                }
                /*下面必须加上，目的就是改变xMin和yMax的值*/
                myHandler.sendEmptyMessage(0);
                // Repeats the assignment for the case where the branch above was skipped because
                // the values already match.
                xMin = xMin_1;
                yMax = yMax_1;
            }
        });

    }

    @Override
    public void setPathData(byte[] byteArray, boolean isNotify) {
        // A null array leaves the previous path in place.
        if (byteArray == null) {
            return;
        }

        // Stored before decoding so that a later map with a new origin can replay it.
        this.actualPathData = byteArray;
        submit(new Runnable() {
            @Override
            public void run() {
                byte[] result = byteArray;
                List<PathBean> list = new ArrayList<>();
                // Input that GzipUtil.isGzip reports as compressed is inflated first.
                if (GzipUtil.isGzip(byteArray)) {
                    result = GzipUtil.decompressForGzip(result);
                }
                // Anything under 4 bytes cannot hold the trailing angle, so the path is emptied
                // and no notification is sent.
                if (result == null || result.length < 4) {
                    Log.w(TAG, "setPathData: path data too short");
                    pathBeanList = list;
                    return;
                }

                float angle = Tools.getFloat(result, result.length - 4);
                //去掉文件末尾的4个字节方向数据
                byte[] a3 = new byte[result.length - 4];
                System.arraycopy(result, 0, a3, 0, a3.length);

                // Each full group of 4 bytes becomes one point: a signed short x from the first
                // two bytes and y from the last two. Leftover bytes that do not fill a group are
                // ignored, and every point gets the same angle.
                for (int i = 0; i < a3.length; i++) {
                    //每四个字节的x、y信息为一组数据
                    if (i % 4 == 3) {
                        short x = Utils.getShort(a3[i - 3], a3[i - 2]);
                        short y = Utils.getShort(a3[i - 1], a3[i]);
                        PathBean pathBean = new PathBean();
                        pathBean.setX(ActualToPhoneX(x));
                        pathBean.setY(ActualToPhoneY(y));
                        pathBean.setAngle(angle);
                        list.add(pathBean);
                    }
                }
                // Swapped in as a whole new list, then the handler message notifies observers on
                // the handler thread.
                pathBeanList = list;
                myHandler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    public void setForbiddenData(List<AreaBean> list, boolean isNotify) {
        // A null list keeps the previous zones and the stored data.
        if (list == null) {
            return;
        }

        this.actualForbiddenData = list;
        fPaths.clear();
        for (AreaBean s : actualForbiddenData) {
            // Forbidden zones pass index -1, while regions pass their list position; entries whose
            // start and end are both 0x7fff7fff are dropped.
            RectPath path = getRectPath(s.startPoint, s.endPoint, s.name, -1);
            if (path != null) {
                fPaths.add(path);
            }
        }
        // Builds synchronously on the calling thread; observers hear of it only when isNotify is
        // true, and the replay in setMapData passes false.
        if(isNotify) {
            setChanged();
            notifyObservers();
        }
    }

    @Override
    public void setRegionData(List<AreaBean> list, boolean isNotify) {
        if (list == null) {
            return;
        }

        this.actualRegionData = list;
        regionPaths.clear();
        for (int a = 0; a < actualRegionData.size(); a++) {
            // Index a is the position in the input list, so skipped entries leave gaps in the
            // indexes held by regionPaths.
            RectPath path = getRectPath(actualRegionData.get(a).startPoint, actualRegionData.get(a).endPoint, actualRegionData.get(a).name, a);
            if (path != null) {
                regionPaths.add(path);
            }
        }
        if(isNotify) {
            setChanged();
            notifyObservers();
        }
    }

    @Override
    public void setWallData(List<AreaBean> list, boolean isNotify) {
        if (list == null) {
            return;
        }

        // Walls whose start and end are both 0x7fff7fff are skipped by getWallPath.
        this.actualWallData = list;
        wallPaths.clear();
        for (AreaBean w : actualWallData) {
            WallPath wallPath = getWallPath(w.startPoint, w.endPoint);
            if (wallPath != null) {
                wallPaths.add(wallPath);
            }
        }
        if(isNotify) {
            setChanged();
            notifyObservers();
        }
    }

    public void setChargeLocation(int location, boolean isNotify) {
        // Both 0x7fff7fff and 0 are ignored, leaving the earlier charger position in place.
        if (location == 0x7fff7fff || location == 0) {
            return;
        }
        actualChargeLocation = location;
        // Stored raw so setMapData can recompute the screen point after an origin change.
        mChargeLocation = actualToPhoneCor(actualChargeLocation);
        if(isNotify) {
            setChanged();
            notifyObservers();
        }
    }


    /**
     * Builds the screen rectangle for one area: corners from the two packed points, a label anchor
     * sized from the text bounds of name as measured by a default Paint, and the width and height
     * in map units. name must not be null.
     */
    private RectPath getRectPath(int startPoint, int endPoint, String name, int index) {

        if (startPoint == 0x7fff7fff && endPoint == 0x7fff7fff) {
            return null;
        }
        float[] start = actualToPhoneCor(startPoint);
        float[] end = actualToPhoneCor(endPoint);

        float[][] renameArr = new float[2][2];
        Paint paint = new Paint();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        Rect rect = new Rect();
        paint.getTextBounds(name, 0, name.length(), rect);
        int width = rect.width();
        int height = rect.height();
        float descent = fontMetrics.bottom;
        /**
         *
         * 相对于屏幕
         * 对矩形的四个点的坐标描述，格式如下
         *        p1(x1,y1)---------p2(x2,y1)
         *           |                |
         *           |                |
         *        p3(x1,y2)---------p4(x2,y2)
         * 下面的数组中，依次为 左上，右上，左下，右下 的顺序排列
         * 同时每个点的坐标依次为 x，y 排列
         */

        renameArr[0][0] = start[0];
        // The label baseline sits one font bottom above the top-left corner, and the second point
        // is shifted right by the text width and up by the text height; e.g. start (70, 40), font
        // bottom 2 and text 30 by 10 give (70, 38) and (100, 28).
        renameArr[0][1] = start[1] - descent;
        renameArr[1][0] = start[0] + width;
        renameArr[1][1] = (start[1] - descent) - height;

        RectPath path = new RectPath();
        path.setFourCornerPosition(new float[][]{{start[0], start[1]}, {end[0], start[1]}, {start[0], end[1]}, {end[0], end[1]},});
        path.setRenamePosition(renameArr);
        path.setRegionName(name);
        path.setRegionIndex(index);
        // Computed as end minus start, so the result is negative when the end point lies left of
        // or above the start.
        path.setRectWidth(getRealSize(end[0] - start[0]));
        path.setRectHeight(getRealSize(end[1] - start[1]));
        RectF rectF = new RectF();
        rectF.left = start[0];
        rectF.top = start[1];
        rectF.right = end[0];
        rectF.bottom = end[1];
        path.setRectF(rectF);
        return path;
    }

    /**
     * Uses the same both-ends 0x7fff7fff check as getRectPath; otherwise it returns a one-segment
     * Path from start to end plus its raw endpoints.
     */
    private WallPath getWallPath(int startPoint, int endPoint) {
        if (startPoint == 0x7fff7fff && endPoint == 0x7fff7fff) {
            return null;
        }
        float[] start = actualToPhoneCor(startPoint);
        float[] end = actualToPhoneCor(endPoint);

        WallPath wallPath = new WallPath();
        /**
         * 相对于屏幕
         * 对线段的两个点的坐标描述，格式如下
         * p1(x1,y1)---------p2(x2,y2)
         */
        Path path = new Path();
        path.moveTo(start[0], start[1]);
        path.lineTo(end[0], end[1]);

        wallPath.setStartX(start[0]);
        wallPath.setStartY(start[1]);
        wallPath.setEndX(end[0]);
        wallPath.setEndY(end[1]);
        wallPath.setPath(path);
        return wallPath;
    }


    /**
     * Turns a screen length back into map units at 0.05 per pixel, rounded to one decimal: 37.4
     * gives 1.87, 18.7 rounds to 19, so the result is 1.9.
     */
    private float getRealSize(float size) {
        float realSize = size * 0.05f;
        return (float) (Math.round(realSize * 10)) / 10;
    }

    /**
     * Splits a packed int into a signed short x from the high 16 bits and y from the low 16 bits;
     * 0x00FA0064 gives x 250 and y 100.
     */
    public float[] actualToPhoneCor(int value) {
        short actualX = (short) ((value >> 16) & 0xffff);
        short actualY = (short) (value & 0xffff);
        float phoneX = ActualToPhoneX(actualX);
        float phoneY = ActualToPhoneY(actualY);
        return new float[]{phoneX, phoneY};
    }

    /**
     * Divides by 100, subtracts xMin and scales by 20: ax 250 with xMin -1.0 gives (2.5 + 1) /
     * 0.05 = 70.
     */
    public float ActualToPhoneX(short ax) {
        return (ax / 100f - xMin) / 0.05f;
    }

    /**
     * Flips the axis so a larger actual y sits higher on screen: ay 100 with yMax 3.0 gives (3 -
     * 1) / 0.05 = 40. It uses the absolute value of yMax.
     */
    public float ActualToPhoneY(short ay) {
        return (Math.abs(yMax) - ay / 100f) / 0.05f;
    }

    /**
     * Inverse of ActualToPhoneX: 70 with xMin -1.0 gives (3.5 - 1) * 100 = 250.
     */
    public float PhoneToActualX(float px) {
        return (px * 0.05f + xMin) * 100f;
    }

    /**
     * Inverse of ActualToPhoneY: 40 with yMax 3.0 gives (3 - 2) * 100 = 100.
     */
    public float PhoneToActualY(float py) {
        return (Math.abs(yMax) - py * 0.05f) * 100f;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Null until the first path decode finishes; each later decode swaps in a new list.
     */
    public List<PathBean> getPathBeanList() {
        return pathBeanList;
    }

    /**
     * Returns the live list, not a copy; the next setForbiddenData call clears and refills it.
     */
    public List<RectPath> getForbiddenPaths() {
        return fPaths;
    }

    public List<RectPath> getRegionPaths() {
        return regionPaths;
    }

    public List<WallPath> getWallPaths() {
        return wallPaths;
    }

    /**
     * Null until a charger location other than 0 or 0x7fff7fff is set.
     */
    public float[] getmChargeLocation() {
        return mChargeLocation;
    }
}
