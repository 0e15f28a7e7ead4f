/*
 * Draws an arc or ring progress bar with the progress number centered in it, an optional unit
 * after the number and an optional description line above it. The constructor reads the styled
 * attributes into fields. onMeasure works out the padded content size and offsets. onDraw then
 * paints a flat background track, a gradient progress sweep and finally the text. setProgress
 * clamps a new value and schedules a redraw.
 */
package com.velrivik.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.velrivik.base.R;

public class ArcProgressView extends View {
    /***
     * 起始位置 角度
     */
    private int mStartAngle = -90;
    /**
     * 最大映射角度
     */
    private int mMaxAngle = 360;
    /**
     * 弧形的宽度
     */
    private float mStrokeWith = 20;
    /**
     * 进度
     */
    private float mProgress = 20;
    /**
     * 最大进度
     */
    private float mMaxProgress = 100;
    /**
     * 背景色
     */
    private int mBackgroundColor = 0;
    /**
     * 进度的开始颜色
     */
    private int mStartColor = Color.BLUE;
    /**
     * 进度的结束颜色
     */
    private int mEndColor = Color.GREEN;

    /**
     * Color and pixel size of the progress number. When their own attributes are absent, the unit
     * and description take these values.
     */
    private int mTextColor = 0xFFFFFF00;
    private int mTextSize = 80;
    private String mUnit = "";
    private int mUnitColor = 0xFFFFFF00;
    private int mUnitSize = 80;

    private String mDescribe = "";
    private int mDescribeColor = 0xFFFFFF00;
    private int mDescribeSize = 80;
    private Paint mPaint;
    private Paint mUnitPaint;
    private Paint mArcPaint;

    /**
     * 是否顺时针绘制进度条
     */
    private boolean clockwise = true;
    /**
     * 控件的高度
     */
    private int mHeight;
    /**
     * 控件的宽度
     */
    private int mWidth;
    /**
     * Offsets equal to half of the total horizontal or vertical padding. onMeasure sets them and
     * onDraw uses them to inset the arc rectangle.
     */
    private float x = 0;
    private float y = 0;

    public ArcProgressView(Context context) {
        this(context, null);
    }

    public ArcProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each read below falls back to the field's initial value when the attribute is not set.
        // recycle() must come after the last read.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArcProgressView, defStyleAttr, 0);
        mStartAngle = typedArray.getInt(R.styleable.ArcProgressView_arc_start_angle, mStartAngle);
        mMaxAngle = typedArray.getInt(R.styleable.ArcProgressView_arc_max_angle, mMaxAngle);
        mStrokeWith = typedArray.getDimension(R.styleable.ArcProgressView_arc_stroke_with, mStrokeWith);
        mProgress = typedArray.getFloat(R.styleable.ArcProgressView_arc_progress, mProgress);
        mMaxProgress = typedArray.getFloat(R.styleable.ArcProgressView_arc_max_progress, mMaxProgress);
        mBackgroundColor = typedArray.getColor(R.styleable.ArcProgressView_arc_background_color, mBackgroundColor);
        mStartColor = typedArray.getColor(R.styleable.ArcProgressView_arc_start_color, mStartColor);
        mEndColor = typedArray.getColor(R.styleable.ArcProgressView_arc_end_color, mEndColor);
        mTextColor = typedArray.getColor(R.styleable.ArcProgressView_arc_text_color, mTextColor);
        mTextSize = typedArray.getDimensionPixelOffset(R.styleable.ArcProgressView_arc_text_size, mTextSize);
        // getString returns null when the attribute is absent. The TextUtils.isEmpty checks in
        // onDraw treat that like an empty unit or description.
        mUnit = typedArray.getString(R.styleable.ArcProgressView_arc_unit);
        // These defaults are the already resolved text color and size, so these reads must stay
        // after the text attributes.
        mUnitColor = typedArray.getColor(R.styleable.ArcProgressView_arc_unit_color, mTextColor);
        mUnitSize = typedArray.getDimensionPixelOffset(R.styleable.ArcProgressView_arc_unit_size, mTextSize);
        mDescribe = typedArray.getString(R.styleable.ArcProgressView_arc_describe);
        mDescribeColor = typedArray.getColor(R.styleable.ArcProgressView_arc_describe_color, mTextColor);
        mDescribeSize = typedArray.getDimensionPixelOffset(R.styleable.ArcProgressView_arc_describe_size, mTextSize);
        clockwise = typedArray.getBoolean(R.styleable.ArcProgressView_arc_clockwise, true);
        typedArray.recycle();

        initPaint();
    }

    /**
     * Creates the paints once so that onDraw allocates none. The arc stroke width is fixed here
     * from the attribute value, and the round cap rounds both ends of the progress sweep.
     */
    private void initPaint() {

        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setAntiAlias(true);
        mArcPaint.setStrokeJoin(Paint.Join.BEVEL);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(mStrokeWith);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        mUnitPaint = new Paint();
        mUnitPaint.setAntiAlias(true);
        mUnitPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a measured width of 400 with 20 padding on each side gives mWidth 360 and x 20.
        // With unequal paddings, x is their average.
        mWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        mHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        x = (getMeasuredWidth() - mWidth) / 2f;
        y = (getMeasuredHeight() - mHeight) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both gradient stops are the same color, so the track is painted in one flat color, and
        // the default of 0 leaves it transparent. The gradient runs from the top-right to the
        // bottom-left of the content size.
        LinearGradient linearGradient = new LinearGradient(mWidth, 0, 0, mHeight,
                new int[]{mBackgroundColor, mBackgroundColor},
                null,
                Shader.TileMode.CLAMP);
        mArcPaint.setShader(linearGradient);

        // Inset from each padded edge by the stroke width plus 10, so the stroke, which is
        // centered on the rectangle's border, stays inside the view. Example: width 400, x 20 and
        // stroke 20 give left 50 and right 350.
        RectF rect = new RectF(mStrokeWith + 10 + x, mStrokeWith + 10 + y, getWidth() - mStrokeWith - 10 - x, getHeight() - mStrokeWith - 10 - y);
        canvas.drawArc(rect,
                mStartAngle,
                mMaxAngle, false, mArcPaint);

        // The progress sweep blends from the start color to the end color along the same diagonal
        // as the track.
        LinearGradient linearGradient2 = new LinearGradient(mWidth, 0, 0, mHeight,
                new int[]{mStartColor, mEndColor},
                null,
                Shader.TileMode.CLAMP);
        mArcPaint.setShader(linearGradient2);
        // The sweep is the progress fraction of mMaxAngle: progress 20 of 100 over 360 degrees
        // sweeps 72. Counter-clockwise drawing uses the negative sweep from the same start angle.
        if (clockwise) {
            canvas.drawArc(rect,
                    mStartAngle,
                    mMaxAngle * (mProgress / mMaxProgress), false, mArcPaint);
        } else {
            canvas.drawArc(rect,
                    mStartAngle,
                    -mMaxAngle * (mProgress / mMaxProgress), false, mArcPaint);
        }
        // Rounds half up to a whole number, so 20.6 shows as 21.
        String progressStr = String.format("%.0f", mProgress);
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(mTextSize);
        // Despite its name, this holds the full line height of the number font (descent minus the
        // negative ascent), rounded up. A quarter of it drops the baseline below the vertical
        // center, and one whole height lifts the description a line higher.
        float descent = (float) Math.ceil(mPaint.getFontMetrics().descent - mPaint.getFontMetrics().ascent);

        float textWidth = mPaint.measureText(progressStr, 0, progressStr.length());

        if (!TextUtils.isEmpty(mUnit)) {
            mUnitPaint.setColor(mUnitColor);
            mUnitPaint.setTextSize(mUnitSize);
            float unitTextWidth = mUnitPaint.measureText(mUnit, 0, mUnit.length());
            // Drawn before textWidth grows, so the unit starts where the centered number ends.
            // Example: width 400, number 60 wide and unit 20 wide put the unit at 220 and the
            // number, centered on the combined width of 80, at 160.
            canvas.drawText(mUnit, (getWidth() + textWidth - unitTextWidth) / 2, getHeight() / 2 + descent / 4, mUnitPaint);
            textWidth += unitTextWidth;
        }

        if (!TextUtils.isEmpty(mDescribe)) {
            // The unit paint is reused for the description, so its color and size are set again on
            // every draw.
            mUnitPaint.setColor(mDescribeColor);
            mUnitPaint.setTextSize(mDescribeSize);
            float unitTextWidth = mUnitPaint.measureText(mDescribe, 0, mDescribe.length());
            canvas.drawText(mDescribe, (getWidth() - unitTextWidth) / 2, getHeight() / 2 + descent / 4 - descent, mUnitPaint);
        }

        // When a unit is shown, textWidth includes it, so the number and unit are centered as one
        // block.
        canvas.drawText(progressStr, (getWidth() - textWidth) / 2, getHeight() / 2 + descent / 4, mPaint);
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    /**
     * Clamps into 0..mMaxProgress, so -5 becomes 0 and 150 becomes 100 when the max is 100.
     * postInvalidate schedules onDraw and can be called off the UI thread.
     */
    public void setProgress(float progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > mMaxProgress) {
            progress = mMaxProgress;
        }
        if (progress <= mMaxProgress) {
            mProgress = progress;
            postInvalidate();
        }
    }

    /**
     * Only changes the bound used by later setProgress and draw calls. It neither redraws nor
     * re-clamps the current progress.
     */
    public void setMaxProgress(float max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        mMaxProgress = max;
    }
}
