/*
 * Base for the map views: holds the map bitmap, icon bitmaps, matrices and scale-aware size
 * helpers, and registers as an Observer of a MapAdapter. Both constructors store the context and
 * then run init(), which loads bitmaps, then builds paints, then fills default locations;
 * subclasses extend those three hooks. Icon drawing goes through changeMatrix, which shrinks each
 * icon by mTempScale and centres it on its location. A Handler posts delayed redraws so the locate
 * ripple animates until its duration runs out, and recycleView releases the bitmaps and
 * unregisters from the adapter.
 */
package com.velrivik.roomba.device.views.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.velrivik.base.utils.DensityUtil;
import com.velrivik.roomba.device.R;
import com.velrivik.roomba.device.utils.DeviceConstants;

import java.util.Observer;

public abstract class BaseCustomView extends View implements Observer {

    protected Context mContext;

    /**
     * Message code the handler answers with invalidate().
     */
    protected static final int INVALIDATE = 1;

    // define current mode
    protected int CURRENT_MODE = 0;

    protected Bitmap mBitmapSrc;

    protected Bitmap mBitmapEdit;
    protected Bitmap mBitmapDelete;
    protected Bitmap mBitmapPoint;
    protected Bitmap mBitmapRobot;
    protected Bitmap mBitmapLocation1;
    protected Bitmap mBitmapLocation2;
    protected Bitmap mBitmapLocation3;
    protected Bitmap mBitmapZoom;
    protected Bitmap mBitmapCharge;

    protected int mViewWidth;
    protected int mViewHeight;
    protected int mBitmapWidth;
    protected int mBitmapHeight;

    protected float mCenterLeft;
    protected float mCenterTop;
    protected float mMapWidthRatio;
    protected float mMapHeightRatio;

    /**
     * Current zoom. Sizes from dp2px, sp2px and the getIconHalf methods are divided by it, so it
     * must not be 0.
     */
    protected float mTempScale = 1.0f; // default scale is 1.0f

    protected long mLocationAnimStartTime;
    /**
     * Length in ms of the ripple started by clickLocation.
     */
    protected float mLocationAnimDuration = 3000; // default duration is 3000 ms

    protected boolean needDrawLocation = false; // is need draw location
    /**
     * Ripple frame counter; its remainder modulo 3 picks one of the three ripple bitmaps. It is
     * never reset.
     */
    protected int mLocationIcon = 0;

    protected Matrix mPointMatrix = new Matrix();
    protected Matrix mRobotMatrix = new Matrix();
    protected Matrix mChargeMatrix = new Matrix();
    protected Matrix mLocationMatrix = new Matrix();

    protected float[] mRobotLocation;
    protected float[] mChargeLocation;
    protected float mRobotAngle = 0f; // default angle is 0°
    protected Paint mPaintBg;
    protected TextPaint mPaintText;

    protected MapAdapter mapBuffer;

    public BaseCustomView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public BaseCustomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public void setRobotLocation(int location) {
        // Applies only when the adapter's path list exists and is empty; once a track exists,
        // update() takes the position from its last point instead. addObserver must have set
        // mapBuffer first.
        if (mapBuffer.getPathBeanList() != null && mapBuffer.getPathBeanList().size() == 0) {
            mRobotLocation = mapBuffer.actualToPhoneCor(location);
            invalidate();
        }
    }

    public int getCurrentMode() {
        return CURRENT_MODE;
    }

    public float getTempScale() {
        return mTempScale;
    }

    public void setTempScale(float tempScale) {
        this.mTempScale = tempScale;
    }

    public int getBitmapWidth() {
        return mBitmapWidth;
    }

    public int getBitmapHeight() {
        return mBitmapHeight;
    }

    /**
     * Stores the adapter and subscribes, so its notifications arrive in update().
     */
    public void addObserver(MapAdapter adapter) {
        this.mapBuffer = adapter;
        this.mapBuffer.addObserver(this);
    }

    public void deleteObserver() {
        if (this.mapBuffer != null) {
            this.mapBuffer.deleteObserver(this);
        }
    }

    /**
     * Runs from the constructor after this class's field initializers (mTempScale, matrices,
     * handler) but before any subclass field initializers. A subclass field assigned here must not
     * have an initializer of its own, or that initializer would overwrite it afterwards.
     */
    protected void init() {
        initBitmap();
        initPaint();
        initOther();
    }

    protected void initBitmap() {
        // Keeps an existing bitmap; otherwise allocates a blank one at the fixed map size, so size
        // and offset values exist before any data arrives.
        mBitmapSrc = mBitmapSrc == null
                ? Bitmap.createBitmap(DeviceConstants.MAP_WIDTH_DP, DeviceConstants.MAP_HEIGHT_DP, Bitmap.Config.ARGB_8888) : mBitmapSrc;
        // During construction the view size is still 0, so the offsets come out negative until
        // update() recomputes them.
        getBitmapArg();

        mBitmapPoint = BitmapFactory.decodeResource(getResources(), R.drawable.icon_pointfloor);
        mBitmapRobot = BitmapFactory.decodeResource(getResources(), R.drawable.icon_robot);

        mBitmapLocation1 = BitmapFactory.decodeResource(getResources(), R.drawable.icon_robot_ripple1);
        mBitmapLocation2 = BitmapFactory.decodeResource(getResources(), R.drawable.icon_robot_ripple2);
        mBitmapLocation3 = BitmapFactory.decodeResource(getResources(), R.drawable.icon_robot_ripple3);

        mBitmapDelete = BitmapFactory.decodeResource(getResources(), R.drawable.icon_penaltyzonedelete);
        mBitmapZoom = BitmapFactory.decodeResource(getResources(), R.drawable.btn_zomming);

        mBitmapEdit = BitmapFactory.decodeResource(getResources(), R.drawable.sweeper_edit_icon);

        mBitmapCharge = BitmapFactory.decodeResource(getResources(), R.drawable.icon_base);
    }

    protected void initPaint() {
        mPaintBg = new Paint();
        mPaintBg.setAntiAlias(true);
        mPaintBg.setFilterBitmap(false);
    }

    protected void initOther() {
        if (mRobotLocation == null) {
            // Off-map default, so the robot icon lands outside the bitmap until a real position
            // arrives.
            mRobotLocation = new float[]{-2000, -2000};
        }
        if (mChargeLocation == null) {
            // Zero coordinates are the unset marker that drawCharge checks.
            mChargeLocation = new float[]{0, 0};
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always measures to the fixed map size, whatever the parent asks for.
        super.onMeasure(DeviceConstants.MAP_WIDTH_DP, DeviceConstants.MAP_HEIGHT_DP);
        setMeasuredDimension(DeviceConstants.MAP_WIDTH_DP, DeviceConstants.MAP_HEIGHT_DP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mViewWidth = w;
        this.mViewHeight = h;
    }

    protected void getBitmapArg() {
        if (mBitmapSrc != null) {
            mBitmapWidth = mBitmapSrc.getWidth();
            mBitmapHeight = mBitmapSrc.getHeight();
            // Centres the bitmap: a 1000-wide view and an 800-wide bitmap give a left offset of
            // 100.
            mCenterLeft = (mViewWidth - mBitmapWidth) / 2.0f;
            mCenterTop = (mViewHeight - mBitmapHeight) / 2.0f;
            mMapWidthRatio = DeviceConstants.MAP_WIDTH / mBitmapWidth;
            mMapHeightRatio = DeviceConstants.MAP_HEIGHT / mBitmapHeight;
        }
    }

    /**
     * draw robot
     *
     * @param canvas
     */
    protected void drawLocation(Canvas canvas) {
        changeMatrix();
        canvas.drawBitmap(mBitmapRobot, mRobotMatrix, mPaintBg);
    }

    /**
     * draw robot with animation
     *
     * @param canvas
     */
    protected void drawLocationAnim(Canvas canvas) {
        if (needDrawLocation) {
            // mLocationMatrix is only updated by changeMatrix, so drawLocation or drawCharge must
            // run earlier in the same pass for the ripple to sit on the current robot position.
            if (mLocationIcon % 3 == 0) {
                canvas.drawBitmap(mBitmapLocation1, mLocationMatrix, mPaintBg);
            } else if (mLocationIcon % 3 == 1) {
                canvas.drawBitmap(mBitmapLocation2, mLocationMatrix, mPaintBg);
            } else if (mLocationIcon % 3 == 2) {
                canvas.drawBitmap(mBitmapLocation3, mLocationMatrix, mPaintBg);
            }

            long currentTime = System.currentTimeMillis();
            mLocationIcon++;
            Message message = mHandler.obtainMessage();
            message.what = INVALIDATE;
            // Each frame queues a redraw 500 ms later, which calls this method again. With the
            // 3000 ms default about seven frames show before the flag clears, and one last queued
            // redraw still follows.
            mHandler.sendMessageDelayed(message, 500);

            if ((currentTime - mLocationAnimStartTime) >= mLocationAnimDuration) {
                needDrawLocation = false;
            }
        }
    }

    protected void drawCharge(Canvas canvas) {
        // Skips drawing while either coordinate is 0, the default from initOther.
        if (mChargeLocation.length != 2 || mChargeLocation[0] == 0 || mChargeLocation[1] == 0)
            return;
        changeMatrix();
        canvas.drawBitmap(mBitmapCharge, mChargeMatrix, mPaintBg);
    }

    protected float dp2px(Context context, int dp) {
        // Divides the density-converted value by the zoom: at mTempScale 2 a converted value of 6
        // becomes 3.
        return DensityUtil.dip2px(context, dp) / mTempScale;
    }

    protected float dp2HalfScalePx(Context context, int dp) {
        // Halves the converted value and ignores mTempScale.
        return DensityUtil.dip2px(context, dp) / 2;
    }

    protected float dp2px(Context context, float dp) {
        return DensityUtil.dip2fpx(context, dp) / mTempScale;
    }

    protected float sp2px(Context context, int sp) {
        return DensityUtil.sp2pxf(context, sp) / mTempScale;
    }

    public void clickLocation() {
        needDrawLocation = true;
        mLocationAnimStartTime = System.currentTimeMillis();
        // Dropping queued redraws keeps a restarted ripple from running two redraw chains at once.
        mHandler.removeMessages(INVALIDATE);
        invalidate();
    }

    /**
     * Bound to the looper of the thread that builds the view, so the delayed invalidates run on
     * that thread.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == INVALIDATE) {
                invalidate();
            }
            super.handleMessage(msg);
        }
    };

    protected void changeMatrix() {
        // Letter spacing is mTempScale / 40 em, for example 0.05 at scale 2.
        mPaintText.setLetterSpacing(mTempScale / 20 / 2);
        // Scaling first and translating afterwards shrinks each icon by the zoom while
        // postTranslate places its centre on the location. The half sizes are also divided by
        // mTempScale to match. Example: a 40-pixel icon at scale 2 is drawn 20 wide and shifted
        // left by 10.
        mRobotMatrix.setScale(1 / mTempScale, 1 / mTempScale);
        mChargeMatrix.setScale(1 / mTempScale, 1 / mTempScale);
        mLocationMatrix.setScale(1 / mTempScale, 1 / mTempScale);

        mRobotMatrix.postTranslate(mRobotLocation[0] - getIconHalfWidth(mBitmapRobot), mRobotLocation[1] - getIconHalfHeight(mBitmapRobot));
        mLocationMatrix.postTranslate(mRobotLocation[0] - getIconHalfWidth(mBitmapLocation1), mRobotLocation[1] - getIconHalfHeight(mBitmapLocation1));
        mChargeMatrix.postTranslate(mChargeLocation[0] - getIconHalfWidth(mBitmapCharge), mChargeLocation[1] - getIconHalfHeight(mBitmapCharge));
    }

    public float getIconHalfWidth(Bitmap bitmap) {
        return bitmap.getWidth() / mTempScale / 2;
    }

    public float getIconHalfHeight(Bitmap bitmap) {
        return bitmap.getHeight() / mTempScale / 2;
    }

    /**
     * 回收
     */
    public void recycleView() {
        try {
            // Each bitmap is recycled once and then nulled, so a repeat call skips it; the icons
            // cannot be drawn again after this.
            if (mBitmapSrc != null && !mBitmapSrc.isRecycled()) {
                mBitmapSrc.recycle();
                mBitmapSrc = null;
            }
            if (mBitmapPoint != null && !mBitmapPoint.isRecycled()) {
                mBitmapPoint.recycle();
                mBitmapPoint = null;
            }
            if (mBitmapRobot != null && !mBitmapRobot.isRecycled()) {
                mBitmapRobot.recycle();
                mBitmapRobot = null;
            }
            if (mBitmapLocation1 != null && !mBitmapLocation1.isRecycled()) {
                mBitmapLocation1.recycle();
                mBitmapLocation1 = null;
            }
            if (mBitmapLocation2 != null && !mBitmapLocation2.isRecycled()) {
                mBitmapLocation2.recycle();
                mBitmapLocation2 = null;
            }
            if (mBitmapLocation3 != null && !mBitmapLocation3.isRecycled()) {
                mBitmapLocation3.recycle();
                mBitmapLocation3 = null;
            }
            if (mBitmapDelete != null && !mBitmapDelete.isRecycled()) {
                mBitmapDelete.recycle();
                mBitmapDelete = null;
            }
            if (mBitmapZoom != null && !mBitmapZoom.isRecycled()) {
                mBitmapZoom.recycle();
                mBitmapZoom = null;
            }
            if (mBitmapEdit != null && !mBitmapEdit.isRecycled()) {
                mBitmapEdit.recycle();
                mBitmapEdit = null;
            }
            if (mBitmapCharge != null && !mBitmapCharge.isRecycled()) {
                mBitmapCharge.recycle();
                mBitmapCharge = null;
            }
            // Unregisters from the adapter so later notifications no longer reach this view.
            deleteObserver();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
