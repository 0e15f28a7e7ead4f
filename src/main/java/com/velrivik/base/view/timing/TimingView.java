/*
 * Draws a countdown as a gradient ring whose sweep grows with mProgress, and can also draw the
 * remaining whole seconds as two-digit text in the centre. The constructor copies XML attributes
 * over the field defaults and then builds both paints from them, so stroke width and text colour
 * and size are fixed once it returns. startAnim resets progress and posts a runnable that reposts
 * itself every 10 ms, redrawing and raising progress until it passes mMaxProgress. onDraw reads
 * mProgress and mMaxProgress on each pass, and the listener gets onStart on the first tick and
 * onFinish when the run ends or stopAnim is called.
 */
package com.velrivik.base.view.timing;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.velrivik.base.R;

/**
 * 计时View <br>
 * <ul>
 *     <strong>属性（引用时命名空间：xmlns:app="http://schemas.android.com/apk/res-auto"）</strong>
 *     <li>
 *         app:timing_is_draw_progress_text      boolean     true        每次 onDraw() 时都会重新绘制文字，所以不要在不需要更新文字的地方，调用 Invalidate() 之类的方法，这样会不断刷新部分画面，造成性能损失。
 *     </li>
 *     <li>
 *         app:timing_max_progress               integer     100       最大进度
 *     </li>
 *     <li>
 *         app:timing_progress                   integer     20        当前进度
 *     </li>
 *     <li>
 *         app:timing_progress_end_color         color       #000000  环形结束颜色
 *     </li>
 *     <li>
 *         app:timing_progress_start_color       color       #000000  环形开始颜色
 *     </li>
 *     <li>
 *         app:timing_stroke_width               dimension   10      环形开宽度
 *     </li>
 *     <li>
 *         app:timing_text_color                 color       #000000  中间文字颜色
 *     </li>
 *     <li>
 *         app:timing_text_size                  dimension   20      中间文字大小
 *     </li>
 * </ul>
 */
public class TimingView extends View {

    // 画笔环形宽度
    private float mStrokeWidth = 10;
    //进度
    private int mProgress = 20;
    //最大进度
    private int mMaxProgress = 100;
    //进度条开始颜色
    private int mProgressStartColor = Color.BLACK;
    //进度条结束颜色
    private int mProgressEndColor = Color.BLACK;
    //文字颜色
    private int mTextColor = Color.BLACK;
    //文字大小
    private int mTextSize = 20;

    //环形画笔
    private Paint mProgressPaint;
    //文字画笔
    private Paint mTextPaint;
    //计时是否正在运行
    private boolean isRunning = false;

    private OnTimingListener mOnTimingListener;

    //是否绘制进度文字
    private boolean isDrawProgressText = true;

    public TimingView(Context context) {
        this(context,null);
    }

    public TimingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each read passes the field's current value as its fallback, so an attribute that is
        // absent keeps the initialiser above.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TimingView, defStyleAttr, 0);
        mStrokeWidth = typedArray.getDimension(R.styleable.TimingView_timing_stroke_width, mStrokeWidth);
        mProgress = typedArray.getInteger(R.styleable.TimingView_timing_progress, mProgress);
        mMaxProgress = typedArray.getInteger(R.styleable.TimingView_timing_max_progress, mMaxProgress);
        mProgressStartColor = typedArray.getColor(R.styleable.TimingView_timing_progress_start_color, mProgressStartColor);
        mProgressEndColor = typedArray.getColor(R.styleable.TimingView_timing_progress_end_color, mProgressEndColor);
        mTextColor = typedArray.getColor(R.styleable.TimingView_timing_text_color, mTextColor);
        // getDimensionPixelOffset truncates to whole pixels, and the fallback 20 is used as raw
        // pixels, not scaled by density.
        mTextSize = typedArray.getDimensionPixelOffset(R.styleable.TimingView_timing_text_size, mTextSize);
        isDrawProgressText = typedArray.getBoolean(R.styleable.TimingView_timing_is_draw_progress_text, isDrawProgressText);
        typedArray.recycle();


        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint(){
        //初始化环形画笔
        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStrokeJoin(Paint.Join.ROUND);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setStrokeWidth(mStrokeWidth);
        // STROKE style with round caps draws an open arc with rounded ends, each reaching half the
        // stroke width past its sweep angle.
        mProgressPaint.setStyle(Paint.Style.STROKE);

        //初始化文字画笔
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The gradient is rebuilt from the current size on every draw, running from the top-right
        // corner to the bottom-left, so it follows size changes.
        super.onDraw(canvas);
        // 创建线性渐变Shader，从开始颜色渐变到结束颜色
        LinearGradient mLinearGradient = new LinearGradient(getWidth(), 0, 0, getHeight(),
                new int[]{mProgressStartColor, mProgressEndColor}, null, Shader.TileMode.CLAMP);
        // 设置Shader到画笔中
        mProgressPaint.setShader(mLinearGradient);

        //绘制环形
        RectF rect = new RectF(mStrokeWidth/2, mStrokeWidth/2,getWidth() - mStrokeWidth/2,getHeight() - mStrokeWidth/2);
        // The sweep starts at -90 degrees (12 o'clock) and runs clockwise by progress/max of a
        // full turn, so 2500 of 5000 gives 180 degrees. The rect is inset by half the stroke width
        // so the stroke stays inside the view.
        canvas.drawArc(rect,-90,((float)mProgress/(float)mMaxProgress) * 360, false,mProgressPaint);

        // Progress advances 10 per 10 ms tick, so it counts elapsed milliseconds; this is the
        // remaining whole seconds rounded up. For max 5000 and progress 3500: (1500 + 999) / 1000 = 2.
        String text = String.valueOf((mMaxProgress - mProgress + 999) / 1000);
        // Single digits are padded to two, so 5 becomes "05". Past the maximum the formula gives 0
        // for up to 999 over it: with max 100 and progress 110, (-10 + 999) / 1000 = 0, shown as
        // "00".
        if (Integer.parseInt(text) < 10){
            text = "0" + text;
        }
        //获得文字高度
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Height is descent minus ascent (ascent is negative), rounded up.
        float fontHeight = (float) Math.ceil(fm.descent - fm.ascent);
        float fontWidth = mTextPaint.measureText(text, 0, text.length());

        if (isDrawProgressText) {
            // Text is centred horizontally, and the baseline sits at half the view height plus a
            // quarter of the font height: height 200 and font height 40 put it at (200 + 20) / 2 =
            // 110.
            canvas.drawText(text,(getWidth() - fontWidth) / 2, (getHeight() + fontHeight / 2) / 2, mTextPaint);
        }
    }

    /**
     * Each tick first removes any other pending copy of itself, so repeated startAnim calls leave
     * only one chain of 10 ms posts. A progress of 0 marks the first tick and fires onStart. Ticks
     * keep redrawing while progress is at most the maximum, and the first tick past it stops
     * reposting, clears isRunning and fires onFinish. The increment follows the check, so the
     * redraw sees the raised value; with max 100 the check at 100 still reposts, and the run ends
     * on the next tick, at 110.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            removeCallbacks(this);
            if (mProgress == 0){
                if (mOnTimingListener != null){
                    mOnTimingListener.onStart();
                }
                invalidate();
                postDelayed(runnable,10);
            }else if (mProgress <= mMaxProgress){
                invalidate();
                postDelayed(runnable,10);
            }else {
                isRunning = false;
                if (mOnTimingListener != null){
                    mOnTimingListener.onFinish();
                }
            }
            mProgress = mProgress + 10;
        }
    };

    /**
     * Progress is reset to 0 so the first tick is recognised as the start; post queues the
     * runnable on the view's message queue rather than running it at once.
     */
    public void startAnim(){
        mProgress = 0;
        isRunning = true;
        post(runnable);
    }

    /**
     * onFinish fires here even when no run was active, and mProgress is left where it stopped.
     */
    public void stopAnim(){
        removeCallbacks(runnable);
        isRunning = false;
        if (mOnTimingListener != null){
            mOnTimingListener.onFinish();
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setOnTimingListener(OnTimingListener onTimingListener) {
        mOnTimingListener = onTimingListener;
    }

    /**
     * onStart comes from the first tick, and onFinish comes either from the tick that passes the
     * maximum or from stopAnim, so a stopped run reports finish without reaching the end.
     */
    public interface OnTimingListener{
        void onStart();
        void onFinish();
    }
}
