/*
 * A map overlay view on which the user draws straight virtual walls, drags them and deletes them,
 * and which exports them in device coordinates. onDraw layers forbidden zones, walls, the path,
 * the charger and the robot location. Touches go through addWallTouchEvent. A down either deletes
 * a wall when it lands near the wall's end-point icon, lifts an existing wall out of mWallPathList
 * into mCurrentWallPath for dragging, or starts a new wall when drawing has been enabled through
 * setIsDrawWallFinish(false). Moves update mCurrentWallPath through updateWallPath, and an up
 * commits it back to the list. The two static flags are shared by every instance of the view.
 */
package com.velrivik.roomba.device.views.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.velrivik.roomba.device.R;
import com.velrivik.roomba.device.entity.AreaBean;
import com.velrivik.roomba.device.utils.DeviceConstants;
import com.velrivik.roomba.device.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CustomWallView extends Base690CustomView {
    public onEditCallback onEditCallback;
    public onDrawWallFinishedListener onDrawWallFinishedListener;
    private float mWallUnselectedWidth;
    private float mWallSelectedWidth;
    private Paint mPaintWallSelected;
    /**
     * Touch-down point and current finger point, in view coordinates already shifted by
     * mCenterLeft and mCenterTop.
     */
    private float mTouchDownX;
    private float mTouchDownY;
    private float mEndX;
    private float mEndY;
    /**
     * The Old fields hold the dragged wall's endpoints captured at touch down; the New fields are
     * those plus the finger offset.
     */
    private float mEndXOld;
    private float mEndYOld;
    private float mEndXNew;
    private float mEndYNew;
    private float mStartXOld;
    private float mStartYOld;
    private float mStartXNew;
    private float mStartYNew;
    private int mScale = 1;
    private Rect mTextRect;
    private int mTextWidth;
    private int mTextHeight;
    /**
     * Wall being drawn or dragged; while it is non-null it is not in mWallPathList, so it is never
     * drawn twice.
     */
    private WallPath mCurrentWallPath;
    /**
     * Starts true, so no new wall can be drawn until setIsDrawWallFinish(false) is called; each
     * new-wall gesture sets it back to true on up.
     */
    private static boolean isDrawWallFinish = true;
    /**
     * Index the dragged wall had, used on cancel to reinsert it at the same position.
     */
    private int moveWallIndex = -1;
    private float mWallOffsetX = 0;
    private float mWallOffsetY = 0;
    private WallPath mWallPathOld;
    private Path mWallPath;
    /**
     * True only between a down on an existing wall and the following up or cancel.
     */
    private static boolean WALL_EDIT_STATE = false;
    /**
     * Marks a gesture whose down deleted a wall, so its up is not handled as the end of a new
     * wall.
     */
    private boolean mIsRemoveTouch = false;

    private Matrix mDeleteMatrix = new Matrix();
    private Matrix mTextMatrix = new Matrix();

    public CustomWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWallView(Context context, Bitmap backGroundBitmap) {
        super(context);
    }

    @Override
    protected void initPaint() {
        super.initPaint();
        mWallSelectedWidth = dp2px(mContext, 1);
        // Empty rect, so the text size stays zero until calcTextParam measures a label.
        mTextRect = new Rect();
        mTextWidth = mTextRect.width();
        mTextHeight = mTextRect.height();

        mPaintWallSelected = new Paint();
        mPaintWallSelected.setColor(getResources().getColor(R.color.color_ff3366));
        mPaintWallSelected.setStrokeWidth(mWallSelectedWidth);
        mPaintWallSelected.setStyle(Paint.Style.STROKE);
        mPaintWallSelected.setAntiAlias(true);

        // Replaces the 1dp width above with the dashed, zoom-dependent stroke.
        setPaintSizeByScale();
    }

    @Override
    protected void initOther() {
        super.initOther();
        if (mWallPathList == null) {
            mWallPathList = new ArrayList<>();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onDraw(Canvas canvas) {
        // Later calls paint on top, so the path, charger and location markers sit above the walls.
        super.onDraw(canvas);
        drawForbidden(canvas);
        drawWall(canvas);
        drawPath(canvas);
        drawCharge(canvas);
        drawLocation(canvas);
        drawLocationAnim(canvas);
    }

    private void drawWall(Canvas canvas) {
        // Each committed wall gets its line, a delete icon at its end point and a length label at
        // its start point.
        if (mWallPathList != null && mWallPathList.size() > 0) {
            for (WallPath wallPath : mWallPathList) {
                canvas.drawLine(wallPath.getStartX(), wallPath.getStartY(), wallPath.getEndX(), wallPath.getEndY(), mPaintWallSelected);
                changeMatrix(wallPath);
                canvas.drawBitmap(mBitmapDelete, mDeleteMatrix, mPaintBg);
                calcTextParam(wallPath);
                drawText(canvas, wallPath, wallPath.getLength());
            }
        }

        // The in-progress wall is rebuilt from touch state every frame: a drag uses the offset
        // endpoints, and a new wall runs from the down point to the finger.
        if (mCurrentWallPath != null) {
            if (!WALL_EDIT_STATE) {
                updateWallPath(mTouchDownX, mTouchDownY, mEndX, mEndY);
            } else {
                updateWallPath(mStartXNew, mStartYNew, mEndXNew, mEndYNew);
            }
            canvas.drawLine(mCurrentWallPath.getStartX(), mCurrentWallPath.getStartY(), mCurrentWallPath.getEndX(), mCurrentWallPath.getEndY(), mPaintWallSelected);
            calcTextParam(mCurrentWallPath);
            drawText(canvas, mCurrentWallPath, mCurrentWallPath.getLength());
            changeMatrix(mCurrentWallPath);
            canvas.drawBitmap(mBitmapDelete, mDeleteMatrix, mPaintBg);
        }
    }

    /**
     * 绘制禁区
     */
    private void drawForbidden(Canvas canvas) {
        if (mForbiddenPathList != null && mForbiddenPathList.size() > 0) {
            for (RectPath forbiddenPath : mForbiddenPathList) {
                mTempForbiddenName = forbiddenPath.getRegionName();
                // Keeps the name baseline just above the rectangle's top, recomputed each frame so
                // the label follows the rectangle.
                forbiddenPath.getRenamePosition()[0][1] = forbiddenPath.getRectF().top - mTextBottom;
                canvas.drawRect(forbiddenPath.getRectF(), mPaintForbiddenFill);
                canvas.drawRect(forbiddenPath.getRectF(), mPaintForbiddenDesh);
                canvas.drawText(mTempForbiddenName,
                        forbiddenPath.getRenamePosition()[0][0],
                        forbiddenPath.getRenamePosition()[0][1], mPaintText);
            }
        }
    }

    private void drawText(Canvas canvas, WallPath wallPath, String wallLength) {
        // A wall going downward gets its label above the start point; otherwise subtracting the
        // negative ascent puts the label below it, keeping the text off the line.
        if (wallPath.getStartY() < wallPath.getEndY()) {
            canvas.drawText(wallLength, wallPath.getStartX() - mTextWidth / 2, wallPath.getStartY() - mFontMetrics.bottom, mPaintText);
        } else {
            canvas.drawText(wallLength, wallPath.getStartX() - mTextWidth / 2, wallPath.getStartY() - mFontMetrics.ascent, mPaintText);
        }
    }

    /**
     * The one mWallPath object is reset and reused for every update of the current wall.
     */
    private void updateWallPath(float startX, float startY, float endX, float endY) {
        if (mCurrentWallPath != null) {
            if (mWallPath != null) {
                mWallPath.reset();
                mWallPath.moveTo(startX, startY);
                mWallPath.lineTo(endX, endY);
                mCurrentWallPath.setPath(mWallPath);
                mCurrentWallPath.setPaint(mPaintWallSelected);
            }
        }
        // Runs even when mWallPath is null, so the stored endpoints and icon position stay
        // current.
        setCurrentWallPathCoordinate(startX, startY, endX, endY);
    }

    @Override
    protected void setPaintSizeByScale() {
        super.setPaintSizeByScale();
        // Dashes are 10dp on and 2dp off; the stroke width comes from dp2HalfScalePx, which
        // depends on the current zoom.
        mPaintWallSelected.setPathEffect(new DashPathEffect(new float[]{dp2px(mContext, 10), dp2px(mContext, 2)}, 0));
        mWallSelectedWidth = dp2HalfScalePx(mContext, 1);
        mPaintWallSelected.setStrokeWidth(mWallSelectedWidth);
    }

    @Override
    public void setTempScale(float tempScale) {
        // After a zoom change the paint sizes are derived again before the redraw.
        super.setTempScale(tempScale);
        setPaintSizeByScale();
        invalidate();
    }

    @NonNull
    private void calcTextParam(WallPath wallPath) {
        // Produces a label such as "2.5m" from the scaled and rounded length.
        wallPath.setLength(getWallLength(wallPath) + "m");
        // The measured width is what drawText uses to center the label on the start point.
        mPaintText.getTextBounds(wallPath.getLength(), 0, wallPath.getLength().length(), mTextRect);
        mTextWidth = mTextRect.width();
        mTextHeight = mTextRect.height();
    }

    /**
     * i must be a valid index into mWallPathList.
     */
    public void removeWall(int i) {
        mWallPathList.remove(i);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Shifts the raw touch point into the same space the wall coordinates are stored in.
        return addWallTouchEvent(event, event.getX() - mCenterLeft, event.getY() - mCenterTop);
    }

    private boolean addWallTouchEvent(MotionEvent event, float x, float y) {
        int isInRemoveWallIndex;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(DeviceConstants.TAG, "[CustomView.addWallTouchEvent]down");

                //判断是否点击了删除icon
                isInRemoveWallIndex = isInRemoveWallCorner(x, y);
                if (-1 != isInRemoveWallIndex) {
                    if (onEditCallback != null) {
                        onEditCallback.onEdit();
                    }
                    Log.d(DeviceConstants.TAG, "[CustomView.addWallTouchEvent]remove");
                    removeWall(isInRemoveWallIndex);
                    mIsRemoveTouch = true;
                    return true;
                }
                mIsRemoveTouch = false;

                mTouchDownX = x;
                mTouchDownY = y;
                mEndX = x;
                mEndY = y;

                //判断是否点击了墙体
                this.moveWallIndex = isInWallRegion(x, y, dp2px(mContext, 5));
                Log.d(DeviceConstants.TAG, "[CustomView1.addWallTouchEvent]moveWallIndex:" + moveWallIndex);
                if (-1 != this.moveWallIndex) {
                    //点中了已有的墙，进行拖动操作
                    if (onEditCallback != null) {
                        onEditCallback.onEdit();
                    }
                    WALL_EDIT_STATE = true;
                    // The endpoints are copied and the wall is removed from the list, so only
                    // mCurrentWallPath draws it during the drag.
                    mWallPathOld = mWallPathList.get(moveWallIndex);

                    mStartXOld = mWallPathOld.getStartX();
                    mStartYOld = mWallPathOld.getStartY();
                    mEndXOld = mWallPathOld.getEndX();
                    mEndYOld = mWallPathOld.getEndY();
                    mStartXNew = mStartXOld;
                    mStartYNew = mStartYOld;
                    mEndXNew = mEndXOld;
                    mEndYNew = mEndYOld;
                    mCurrentWallPath = new WallPath();
                    mWallPath = new Path();
                    updateWallPath(mStartXOld, mStartYOld, mEndXOld, mEndYOld);
                    mWallPathList.remove(moveWallIndex);
                } else {
                    //未点中墙体时，创建墙体
                    if (isDrawWallFinish) return false;
                    if (onEditCallback != null) {
                        onEditCallback.onEdit();
                    }

                    // At most five walls. The gesture is still consumed but no current wall
                    // exists, so the moves change nothing, and the up only ends drawing mode and
                    // notifies the listener.
                    if (mWallPathList.size() >= 5) return true;

                    mCurrentWallPath = new WallPath();
                    mWallPath = new Path();
                    // A new wall starts at zero length at the down point.
                    updateWallPath(mTouchDownX, mTouchDownY, mTouchDownX, mTouchDownY);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(DeviceConstants.TAG, "[CustomView.addWallTouchEvent]move");
                mEndX = x;
                mEndY = y;
                // The offset is measured from the down point and added to both endpoints, so a
                // drag keeps the wall's length and angle. For example, start (10,20) and end
                // (60,20) with the finger moving from (30,20) to (35,40) gives offset (5,20),
                // start (15,40) and end (65,40).
                mWallOffsetX = (mEndX - mTouchDownX);
                mWallOffsetY = (mEndY - mTouchDownY);
                if (WALL_EDIT_STATE) {
                    mStartXNew = mStartXOld + mWallOffsetX;
                    mStartYNew = mStartYOld + mWallOffsetY;
                    mEndXNew = mEndXOld + mWallOffsetX;
                    mEndYNew = mEndYOld + mWallOffsetY;
                    updateWallPath(mStartXNew, mStartYNew, mEndXNew, mEndYNew);
                } else {
                    updateWallPath(mTouchDownX, mTouchDownY, mEndX, mEndY);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                Log.d(DeviceConstants.TAG, "[CustomView.addWallTouchEvent]up");
                mEndX = x;
                mEndY = y;
                if (WALL_EDIT_STATE) {
                    mWallOffsetX = (mEndX - mTouchDownX);
                    mWallOffsetY = (mEndY - mTouchDownY);
                    mStartXNew = mStartXOld + mWallOffsetX;
                    mStartYNew = mStartYOld + mWallOffsetY;
                    mEndXNew = mEndXOld + mWallOffsetX;
                    mEndYNew = mEndYOld + mWallOffsetY;
                    updateWallPath(mStartXNew, mStartYNew, mEndXNew, mEndYNew);
                    mWallPathList.add(mCurrentWallPath);
                } else if (!mIsRemoveTouch) {
                    // View-space length rounded to one decimal, then scaled by calcWallLength. A
                    // wall shorter than 0.5 after scaling is rejected with a toast; for example
                    // 40.04 rounds to 40.0, and a ratio of 0.01 gives 0.4, which is rejected.
                    float length = Math.round(Math.sqrt((float) Math.pow(mEndX - mTouchDownX, 2) + (float) Math.pow(mEndY - mTouchDownY, 2)) * 10.0) / 10.0F;
                    if (null != mCurrentWallPath) {
                        float changeLength = calcWallLength(length);
                        if (changeLength >= 0.5) {
                            updateWallPath(mTouchDownX, mTouchDownY, mEndX, mEndY);
                            mWallPathList.add(mCurrentWallPath);
                        } else {
                            Toast.makeText(mContext, R.string.roomba_wall_shortest_length, Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Drawing mode ends whether or not the wall was kept; the host must enable it
                    // again before another wall can be drawn.
                    isDrawWallFinish = true;
                    if (onDrawWallFinishedListener != null) {
                        onDrawWallFinishedListener.onDrawWallFinished();
                    }
                }

                invalidate();
                // Only shows a warning toast; the committed wall stays in the list either way.
                checkWallValid();
                mCurrentWallPath = null;
                WALL_EDIT_STATE = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A dragged wall is put back unchanged at its original index; a new wall in
                // progress is dropped.
                if (WALL_EDIT_STATE && mWallPathOld != null) {
                    mWallPathList.add(moveWallIndex, mWallPathOld);
                }
                mCurrentWallPath = null;
                WALL_EDIT_STATE = false;
                invalidate();
                break;
            default:
        }
        return true;
    }


    public boolean checkWallValid() {
        // The robot is checked first with a 3.5 tolerance, then the charger with 14, so at most
        // one toast is shown.
        if (-1 != isInWallRegion(mRobotLocation[0], mRobotLocation[1], 3.5f)) {
            Toast.makeText(mContext, R.string.roomba_wall_contain_robot, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (-1 != isInWallRegion(mChargeLocation[0], mChargeLocation[1], 14f)) {
            Toast.makeText(mContext, R.string.roomba_wall_contain_charge, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void setCurrentWallPathCoordinate(float startX, float startY, float endX, float endY) {
        if (null != mCurrentWallPath) {
            mCurrentWallPath.setStartX(startX);
            mCurrentWallPath.setStartY(startY);
            mCurrentWallPath.setEndX(endX);
            mCurrentWallPath.setEndY(endY);
            // The stored icon position centers the unscaled bitmap on the end point.
            mCurrentWallPath.setIconX(calcIconX(endX));
            mCurrentWallPath.setIconY(calcIconY(endY));
        }
    }

    private int isInRemoveWallCorner(float x, float y) {
        for (int i = 0; i < mWallPathList.size(); i++) {
            // The icon's on-map size is its pixel width divided by the zoom. The hit circle is
            // centered half that size up and to the left of the end point, with a radius of 1.5
            // sizes. For example, width 40 at mTempScale 2 gives size 20, a center at end minus
            // (10,10) and a radius of 30. The first matching wall in list order wins.
            float removeWallIconCoordinateX = mBitmapDelete.getWidth() / mTempScale;
            double distance = Math.sqrt((float) Math.pow(x - (mWallPathList.get(i).getEndX() - (removeWallIconCoordinateX / 2)), 2) + (float) Math.pow(y - (mWallPathList.get(i).getEndY() - (removeWallIconCoordinateX / 2)), 2));
            if (distance <= removeWallIconCoordinateX * 1.5) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @param wallWidth 墙体的有效范围
     * @return 被选中的墙体序号
     */
    private int isInWallRegion(float x, float y, float wallWidth) {
        // Walls are tested in list order, and the first one within the tolerance wins.
        for (int i = 0; i < mWallPathList.size(); i++) {
            //如果点到某条墙的距离小于有效范围，则返回此条墙的序号
            if (Utils.pointToLine(mWallPathList.get(i).getStartX(), mWallPathList.get(i).getStartY(),
                    mWallPathList.get(i).getEndX(), mWallPathList.get(i).getEndY(),
                    x, y) < wallWidth) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 计算此墙体的长度
     *
     * @return 需要显示的墙体长度
     */
    private float getWallLength(WallPath wallPath) {
        // Rounds the Euclidean distance to a tenth, then calcWallLength scales it and rounds it
        // again.
        float wallPathLength = Math.round(Math.sqrt(
                (float) Math.pow(wallPath.getStartX() - wallPath.getEndX(), 2)
                        + (float) Math.pow(wallPath.getStartY() - wallPath.getEndY(), 2)) * 10.0) / 10.0F;
        return calcWallLength(wallPathLength);
    }

    private float calcWallLength(float wallPathLength) {
        // For example, 123.4 times a ratio of 0.05 is 6.17, and round(61.7)/10 gives 6.2.
        wallPathLength *= mMapWidthRatio;
        return (float) Math.round(wallPathLength * 10) / 10;
    }

    private float calcIconX(float x) {
        // getWidth() is an int, so the halving is integer division.
        return x - mBitmapDelete.getWidth() / 2;
    }

    private float calcIconY(float y) {
        return y - mBitmapDelete.getHeight() / 2;
    }

    private void changeMatrix(WallPath wallPath) {
        // The delete bitmap is scaled by 1/mTempScale and translated so that its scaled center
        // sits on the wall's end point.
        changeMatrix();
        mDeleteMatrix.setScale(1 / mTempScale, 1 / mTempScale);
        mDeleteMatrix.postTranslate(wallPath.getEndX() - (mBitmapDelete.getWidth() / 2) / mTempScale, wallPath.getEndY() - (mBitmapDelete.getHeight() / 2) / mTempScale);
    }

    @Override
    protected void changeMatrix() {
        super.changeMatrix();
    }

    public void setPath(List<PathBean> pathBeanList) {
        // Replaces the path list and schedules a redraw.
        mPathBeanList = pathBeanList;
        invalidate();
    }

    public List<AreaBean> getWallPathList() {
        // Builds a new list on each call and converts every wall end point through mapBuffer into
        // device coordinates.
        List<AreaBean> wallList = new ArrayList<>();
        for (WallPath wallPath : mWallPathList) {
            AreaBean areaBean = new AreaBean();
            float startX = mapBuffer.PhoneToActualX(wallPath.getStartX());
            float startY = mapBuffer.PhoneToActualY(wallPath.getStartY());
            float endX = mapBuffer.PhoneToActualX(wallPath.getEndX());
            float endY = mapBuffer.PhoneToActualY(wallPath.getEndY());
            // The (short) casts drop the fractions before Utils.shortAppendToInt packs x and y
            // into one int.
            areaBean.startPoint = Utils.shortAppendToInt((short) startX, (short) startY);
            areaBean.endPoint = Utils.shortAppendToInt((short) endX, (short) endY);
            wallList.add(areaBean);
        }
        return wallList;
    }

    /**
     * Passing false allows one new wall to be drawn; the next new-wall up sets the flag back to
     * true.
     */
    public void setIsDrawWallFinish(boolean isFinish) {
        isDrawWallFinish = isFinish;
    }

    public void setOnDrawWallFinishedListener(onDrawWallFinishedListener listener) {
        this.onDrawWallFinishedListener = listener;
    }

    public void setEditCallback(onEditCallback callback) {
        this.onEditCallback = callback;
    }

    /**
     * Called on the up of each new-wall gesture, whether or not the wall was kept.
     */
    public interface onDrawWallFinishedListener {
        void onDrawWallFinished();
    }

    /**
     * Called before a deletion, a drag or a new wall starts.
     */
    public interface onEditCallback {
        void onEdit();
    }
}
