/*
 * Draws a cleaning map and lets the user pick a single point on it. onDraw stacks overlays on top
 * of the base drawing: path, walls, forbidden rectangles, regions, charger, location and a point
 * marker that drops in from the top. In point-setting mode, onTouchEvent checks a ACTION_DOWN
 * against the cleanable cells in MapDataHolder, the forbidden rectangles and the walls. It stores
 * the outcome in mPointTaken and a valid spot in mDownX/mDownY. onClick then marks the point as
 * set and restarts the drop animation, and getDownPoint converts the stored spot back to map
 * coordinates.
 */
package com.velrivik.roomba.device.views.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.velrivik.commondialoglib.dialog.SingleToast;
import com.velrivik.roomba.device.R;
import com.velrivik.roomba.device.utils.DeviceConstants;
import com.velrivik.roomba.device.utils.MapDataHolder;
import com.velrivik.roomba.device.utils.Utils;

import java.util.List;

public class CustomView extends Base690CustomView implements View.OnClickListener {
    private static final String TAG = "CustomView";

    public CustomView(Context context) {
        super(context);
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True once a click has confirmed a point; it stays true until setHasSetPoint clears it.
     */
    private boolean hasSetPoint = false;

    /** Whether the last touch in point setting was taken as the point (onClick sets the point only then). */
    private boolean mPointTaken = false;

    public void setHasSetPoint(boolean hasSetPoint) {
        this.hasSetPoint = hasSetPoint;
    }

    private boolean isPointSetting = false;

    public void setIsPointSetting(boolean isPointSetting) {
        this.isPointSetting = isPointSetting;
    }

    public boolean isPointSetting() {
        return isPointSetting;
    }

    /**
     * Both are read from a freshly built empty Rect in initPaint, so they start at 0.
     */
    private int mTextWidth, mTextHeight;
    private Rect mTextRect;

    @Override
    protected void initPaint() {
        super.initPaint();

        mTextRect = new Rect();
        mTextWidth = mTextRect.width();
        mTextHeight = mTextRect.height();

        setPaintSizeByScale();
    }

    @Override
    protected void initOther() {
        super.initOther();

        // The view is its own click listener, so onClick below is where a touched point gets
        // confirmed.
        setOnClickListener(this);
    }

    @Override
    protected void setPaintSizeByScale() {
        super.setPaintSizeByScale();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is overlaid until the base bitmap exists and mCenterLeft no longer holds -400f.
        if (mBitmapSrc == null || mCenterLeft == -400f) {
            return;
        }
        Log.i(TAG, "onDraw: " + mCenterLeft);

        // Order sets layering: later calls paint over earlier ones, so the point marker ends up on
        // top.
        drawPath(canvas);
        drawWall(canvas);
        drawForbidden(canvas);
        drawRegion(canvas);
        drawCharge(canvas);
        drawLocation(canvas);
        drawLocationAnim(canvas);
        drawPoint(canvas);
    }

    private float mPointAnimRatio;

    /**
     * Two cases draw the marker: while setting, only after a point is confirmed; otherwise, only
     * in point-clean mode.
     */
    private void drawPoint(Canvas canvas) {
        if (isPointSetting) {
            if (hasSetPoint) {
                mPointAnimRatio = getAnimRatio();

                changeMatrix();

                canvas.drawBitmap(mBitmapPoint, mPointMatrix, mPaintBg);

                // Until the drop finishes, drop pending handler message 1 and request another
                // frame; each frame recomputes the ratio from the clock.
                if (mPointAnimRatio < 1f) {
                    mHandler.removeMessages(1);

                    invalidate();
                }
            }
        } else {
            if (CURRENT_MODE == DeviceConstants.MODE_POINT_CLEAN) {
                changeMatrix();

                mPointAnimRatio = getAnimRatio();

                canvas.drawBitmap(mBitmapPoint, mPointMatrix, mPaintBg);
            }
        }
    }

    private long mPointAnimStartTime;
    private float mPointAnimDuration = 100;
    private float mPointAnimDistance;

    /**
     * Elapsed time since the last onClick divided by the duration, capped at 1. With a duration of
     * 100 ms, 50 ms gives 0.5. Before any click the start time is 0, so the ratio is already 1.
     */
    private float getAnimRatio() {
        float ratio = (System.currentTimeMillis() - mPointAnimStartTime) / mPointAnimDuration * 100 / 100;

        if (ratio >= 1) {
            return 1;
        } else {
            return ratio;
        }
    }

    private void drawRegion(Canvas canvas) {
        if (CURRENT_MODE == DeviceConstants.MODE_REGION_CLEAN) {
            if (mRectPathList != null && mRectPathList.size() > 0) {
                for (RectPath rectPath : mRectPathList) {
                    mTempRegionName = rectPath.getRegionIndex() + "." + rectPath.getRegionName();

                    // The label y is recomputed every draw so it sits mTextBottom above the
                    // rectangle's current top edge, and it is written back into the shared
                    // position array.
                    rectPath.getRenamePosition()[0][1] = rectPath.getRectF().top - mTextBottom;

                    canvas.drawRect(rectPath.getRectF(), mPaintRectFill);
                    canvas.drawRect(rectPath.getRectF(), mPaintRectDesh);
                    canvas.drawText(mTempRegionName, rectPath.getRenamePosition()[0][0],
                            rectPath.getRenamePosition()[0][1], mPaintText);
                }
            }
        }
    }

    private void drawForbidden(Canvas canvas) {
        if (mForbiddenPathList != null && mForbiddenPathList.size() > 0) {
            for (RectPath rectPath : mForbiddenPathList) {
                mTempForbiddenName = rectPath.getRegionName();

                rectPath.getRenamePosition()[0][1] = rectPath.getRectF().top - mTextBottom;

                canvas.drawRect(rectPath.getRectF(), mPaintForbiddenFill);
                canvas.drawRect(rectPath.getRectF(), mPaintForbiddenDesh);
                canvas.drawText(mTempForbiddenName, rectPath.getRenamePosition()[0][0],
                        rectPath.getRenamePosition()[0][1], mPaintText);
            }
        }
    }

    private void drawWall(Canvas canvas) {
        if (mWallPathList != null && mWallPathList.size() > 0) {
            for (WallPath wallPath : mWallPathList) {
                canvas.drawLine(wallPath.getStartX(), wallPath.getStartY(), wallPath.getEndX(),
                        wallPath.getEndY(), mPaintWall);
            }
        }
    }

    /**
     * Static, so every CustomView instance shares the robot, down and last coordinates.
     */
    public static float mRobotX = 0f;
    public static float mRobotY = 0f;
    public static float mDownX = 0f;
    public static float mDownY = 0f;
    public static float mLastX = 0f;
    public static float mLastY = 0f;

    @Override
    protected void changeMatrix() {
        super.changeMatrix();

        // Undoes the map scale so the marker bitmap keeps its on-screen size.
        mPointMatrix.setScale(1.0f / mTempScale, 1.0f / mTempScale);

        if (mIsInProgress) {
            // The marker's y slides from 0 to its final spot as the ratio grows. With y 200 and
            // half width 10, ratio 0.5 gives 95.
            mPointAnimDistance = (mLastY - getIconHalfWidth(mBitmapPoint)) * mPointAnimRatio;

            mPointMatrix.postTranslate(mLastX - getIconHalfWidth(mBitmapPoint), mPointAnimDistance);

            // During a scale gesture the last position drives the marker and is copied into the
            // down pair. Otherwise the reverse happens, so both pairs stay equal.
            mDownX = mLastX;
            mDownY = mLastY;
        } else {
            mPointAnimDistance = (mDownY - getIconHalfWidth(mBitmapPoint)) * mPointAnimRatio;

            mPointMatrix.postTranslate(mDownX - getIconHalfWidth(mBitmapPoint), mPointAnimDistance);

            mLastX = mDownX;
            mLastY = mDownY;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Converts to coordinates relative to the map's drawn origin, the same space as the
        // cleanable cells and paths.
        float x = event.getX() - mCenterLeft;

        float y = event.getY() - mCenterTop;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isPointSetting) {
                List<Integer> bitmap = MapDataHolder.getInstance().getBitmapClean();

                boolean isValid = false;

                // Each cleanable cell is packed as (x << 16) | y
                for (int i = 0; i < bitmap.size(); i++) {
                    int bitmapY = bitmap.get(i) & 0xffff;

                    int bitmapX = (bitmap.get(i) >> 16) & 0xffff;

                    if ((int) x == bitmapX && bitmapY == (int) y) {
                        isValid = true;

                        break;
                    }
                }

                // A spot on a cleanable cell is still rejected if it falls inside any forbidden
                // rectangle.
                if (mForbiddenPathList != null && mForbiddenPathList.size() > 0 && isValid) {
                    for (RectPath rectPath : mForbiddenPathList) {
                        if (Utils.isInRect(x, y, rectPath.getFourCornerPosition())) {
                            isValid = false;

                            break;
                        }
                    }
                }

                if (isValid) {
                    for (WallPath wallPath : mWallPathList) {
                        // Builds a thin quadrilateral about one unit wide along the wall segment,
                        // so touches on or next to a wall are rejected.
                        float[][] fourCornerPosition = new float[4][2];

                        fourCornerPosition[0][0] = wallPath.getStartX() - 1;
                        fourCornerPosition[0][1] = wallPath.getStartY() - 1;
                        fourCornerPosition[1][0] = wallPath.getStartX() + 1;
                        fourCornerPosition[1][1] = wallPath.getStartY();
                        fourCornerPosition[2][0] = wallPath.getEndX() + 1;
                        fourCornerPosition[2][1] = wallPath.getEndY();
                        fourCornerPosition[3][0] = wallPath.getEndX() - 1;
                        fourCornerPosition[3][1] = wallPath.getEndY() - 1;

                        if (Utils.isIrregularInRect(x, y, fourCornerPosition)) {
                            isValid = false;

                            break;
                        }
                    }
                }

                // Recorded for onClick, which only confirms the point when this is true.
                mPointTaken = isValid;
                if (isValid) {
                    mDownX = x;

                    mDownY = y;

                    // Returns false in every branch, including when not in point-setting mode.
                    return false;
                } else {
                    SingleToast.show(mContext, mContext.getString(R.string.roomba_point_invalid));

                    return false;
                }
            }

            return false;
        }

        return false;
    }

    public int getDownPoint() {
        // Each coordinate is truncated to int and then to short, so values outside the 16-bit
        // range wrap before Utils.shortAppendToInt combines them.
        return Utils.shortAppendToInt((short) (int) mapBuffer.PhoneToActualX(mDownX),
                (short) (int) mapBuffer.PhoneToActualY(mDownY));
    }

    public boolean hasSetPoint() {
        return hasSetPoint;
    }

    @Override
    public void setTempScale(float scale) {
        super.setTempScale(scale);

        setPaintSizeByScale();

        // Pending message 1 is dropped and the view redrawn at once so the paint sizes match the
        // new scale.
        mHandler.removeMessages(1);

        invalidate();
    }

    private boolean mIsInProgress = false;

    public void isOnScale(boolean isInProgress) {
        this.mIsInProgress = isInProgress;
    }

    public void setCurrentMode(int currentMode) {
        // The mode controls whether regions are drawn and whether the marker shows outside point
        // setting.
        this.CURRENT_MODE = currentMode;

        invalidate();
    }

    @Override
    public void onClick(View view) {
        // Once set, the flag survives later invalid touches; an invalid touch alone never sets it.
        hasSetPoint = hasSetPoint || mPointTaken;

        // Restarting the clock replays the drop animation from the top on the next draw.
        mPointAnimStartTime = System.currentTimeMillis();

        mHandler.removeMessages(1);

        if (isPointSetting) {
            invalidate();
        }
    }

    public void setPointCleanPos(int value) {
        float[] phonePos = mapBuffer.actualToPhoneCor(value);

        // The stored point changes only if the conversion yields exactly two coordinates; the view
        // is redrawn either way.
        if (phonePos.length == 2) {
            mDownX = phonePos[0];
            mDownY = phonePos[1];
        }

        invalidate();
    }
}
