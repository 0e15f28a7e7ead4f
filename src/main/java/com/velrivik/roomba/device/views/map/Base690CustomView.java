/*
 * Draws a robot map: the map bitmap centred in the view, plus paints for forbidden zones, regions,
 * dashed walls and a white cleaning track. A MapAdapter observable pushes data through update(),
 * which copies the bitmap, path points, zone lists and charger location into fields and asks for a
 * redraw. initPaint and initOther run from the base constructor's init sequence.
 * setPaintSizeByScale must be called again after mTempScale changes, because every scaled stroke
 * width is divided by it at the moment it is set.
 */
package com.velrivik.roomba.device.views.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.velrivik.roomba.device.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class Base690CustomView extends BaseCustomView {

    /**
     * Cleaning track points in draw order; in update() the last point also gives the robot's
     * position and heading.
     */
    protected List<PathBean> mPathBeanList;

    /**
     * Region, forbidden-zone and wall lists start empty in initOther and are replaced wholesale by
     * the adapter's lists in update(), never merged.
     */
    protected List<RectPath> mRectPathList;
    protected List<RectPath> mForbiddenPathList;
    protected List<WallPath> mWallPathList;

    protected Paint.FontMetrics mFontMetrics;
    /**
     * Bottom offset taken from the text paint's font metrics, refreshed each time
     * setPaintSizeByScale resets the text size.
     */
    protected float mTextBottom;

    protected Paint mPaintForbiddenFill;
    protected Paint mPaintForbiddenDesh;
    protected float mForbiddenDeshWidth;

    protected Paint mPaintRectFill;
    protected Paint mPaintRectDesh;
    protected float mRectDeshWidth;

    protected Paint mPaintWall;
    protected float mPaintWallWidth;
    private Paint mPaintPath;
    private float mPaintPathWidth;

    protected String mTempForbiddenName;
    protected String mTempRegionName;

    public Base690CustomView(Context context) {
        super(context);
    }

    public Base690CustomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initPaint() {
        super.initPaint();

        mPaintForbiddenFill = new Paint();
        mPaintForbiddenFill.setColor(getResources().getColor(R.color.color_33ff3366));
        mPaintForbiddenFill.setAntiAlias(true);
        mPaintForbiddenFill.setStyle(Paint.Style.FILL);

        mForbiddenDeshWidth = dp2px(mContext, 1);
        mPaintForbiddenDesh = new Paint();
        mPaintForbiddenDesh.setColor(getResources().getColor(R.color.color_ff3366));
        mPaintForbiddenDesh.setStrokeWidth(mForbiddenDeshWidth);
        mPaintForbiddenDesh.setAntiAlias(true);
        mPaintForbiddenDesh.setStyle(Paint.Style.STROKE);

        mPaintRectFill = new Paint();
        mPaintRectFill.setColor(getResources().getColor(R.color.color_334c88ff));
        mPaintRectFill.setAntiAlias(true);
        mPaintRectFill.setStyle(Paint.Style.FILL);

        mRectDeshWidth = dp2px(mContext, 1);
        mPaintRectDesh = new Paint();
        mPaintRectDesh.setColor(getResources().getColor(R.color.color_4c88ff));
        mPaintRectDesh.setStrokeWidth(mRectDeshWidth);
        mPaintRectDesh.setAntiAlias(true);
        mPaintRectDesh.setStyle(Paint.Style.STROKE);

        mPaintWallWidth = dp2px(mContext, 1);
        mPaintWall = new Paint();
        mPaintWall.setColor(getResources().getColor(R.color.color_ff3366));
        mPaintWall.setStrokeWidth(mPaintWallWidth);
        mPaintWall.setStyle(Paint.Style.STROKE);
        mPaintWall.setAntiAlias(true);
        mPaintWall.setPathEffect(new DashPathEffect(new float[]{dp2px(mContext, 5), dp2px
                (mContext, 1)}, 0));

        mPaintText = new TextPaint();
        mPaintText.setTextSize(10);
        mPaintText.setAntiAlias(true);
        mPaintText.setColor(Color.BLACK);
        mPaintText.setStyle(Paint.Style.FILL);

        mPaintPathWidth = dp2px(mContext, 2);
        // Created only once, so a second initPaint call keeps the existing paint and its old
        // stroke width. The width here is the scaled dp width divided again by mTempScale, which
        // is 1 during construction.
        if (mPaintPath == null) {
            mPaintPath = new Paint();
            mPaintPath.setColor(getResources().getColor(R.color.white));
            mPaintPath.setStrokeWidth(mPaintPathWidth / mTempScale);
            mPaintPath.setStrokeCap(Paint.Cap.ROUND);
            mPaintPath.setStyle(Paint.Style.FILL);
            mPaintPath.setAntiAlias(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A negative left offset means the bitmap is wider than the view, or the view size was
        // still zero when the offsets were computed; nothing is drawn then.
        if (mCenterLeft < 0) return;
        // The translation is not restored, so anything a subclass draws after calling this uses
        // bitmap coordinates.
        canvas.translate(mCenterLeft, mCenterTop);
        canvas.drawBitmap(mBitmapSrc, 0, 0, mPaintBg);
    }

    @Override
    protected void initOther() {
        super.initOther();
        if (mRectPathList == null) {
            mRectPathList = new ArrayList<>();
        }
        if (mForbiddenPathList == null) {
            mForbiddenPathList = new ArrayList<>();
        }
        if (mWallPathList == null) {
            mWallPathList = new ArrayList<>();
        }
    }

    protected void setPaintSizeByScale() {

        // Widths below go through dp2px, which divides by mTempScale, so at scale 2 each stroke is
        // half as wide in canvas units.
        mPaintText.setTextSize(sp2px(mContext, 11));
        mFontMetrics = mPaintText.getFontMetrics();
        mTextBottom = mFontMetrics.bottom;

        mForbiddenDeshWidth = dp2px(mContext, 1);
        mPaintForbiddenDesh.setStrokeWidth(mForbiddenDeshWidth);

        mRectDeshWidth = dp2px(mContext, 1);
        mPaintRectDesh.setStrokeWidth(mRectDeshWidth);

        // Wall width uses dp2HalfScalePx, which halves the density value and ignores mTempScale,
        // while its dash pattern (10 on, 2 off) does follow the scale.
        mPaintWallWidth = dp2HalfScalePx(mContext, 1);
        mPaintWall.setStrokeWidth(mPaintWallWidth);
        mPaintWall.setPathEffect(new DashPathEffect(new float[]{dp2px(mContext, 10), dp2px
                (mContext, 2)}, 0));

        mPaintPathWidth = dp2px(mContext, 2);
        mPaintPath.setStrokeWidth(mPaintPathWidth);
    }

    /**
     * 绘制清扫轨迹
     *
     * @param canvas
     */
    public void drawPath(Canvas canvas) {
        // Fewer than two points draw nothing; n points give n-1 segments, each joining consecutive
        // entries.
        if (mPathBeanList != null && mPathBeanList.size() >= 2) {
            for (int i = 0; i < mPathBeanList.size() - 1; i++) {
                PathBean startPoint = mPathBeanList.get(i);
                PathBean endPoint = mPathBeanList.get(i + 1);
                canvas.drawLine(startPoint.getX(), startPoint.getY(), endPoint.getX(), endPoint.getY(), mPaintPath);
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Each block below copies one piece only when the adapter returns it non-null, so missing
        // data keeps the previous value.
        if (mapBuffer != null && mapBuffer.getBitmap() != null) {
            mBitmapSrc = mapBuffer.getBitmap();
            // Recomputes size, centring offsets and map ratios for the new bitmap.
            getBitmapArg();
        }

        if (mapBuffer != null && mapBuffer.getPathBeanList() != null) {
            mPathBeanList = mapBuffer.getPathBeanList();
            if (mPathBeanList != null && mPathBeanList.size() > 0) {
                PathBean pathBean = mPathBeanList.get(mPathBeanList.size() - 1);
                mRobotLocation = new float[]{pathBean.getX(), pathBean.getY()};
                // Radians to degrees using 3.14 for pi: an angle of 1.57 gives 90.
                mRobotAngle = pathBean.getAngle() * 180f / 3.14f;
            }
        }

        if (mapBuffer != null && mapBuffer.getForbiddenPaths() != null) {
            mForbiddenPathList = mapBuffer.getForbiddenPaths();
        }

        if (mapBuffer != null && mapBuffer.getRegionPaths() != null) {
            mRectPathList = mapBuffer.getRegionPaths();
        }

        if (mapBuffer != null && mapBuffer.getWallPaths() != null) {
            mWallPathList = mapBuffer.getWallPaths();
        }

        if (mapBuffer != null && mapBuffer.getmChargeLocation() != null) {
            mChargeLocation = mapBuffer.getmChargeLocation();
        }

        // One redraw per notification covers every field changed above.
        invalidate();
    }
}
