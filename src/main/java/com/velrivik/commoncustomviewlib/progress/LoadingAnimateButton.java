package com.velrivik.commoncustomviewlib.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A round button face that, on startLoading, draws a ring growing once around its edge in the
 * progress colour; the ring is cleared when the time is up.
 */
public class LoadingAnimateButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    /** Colour resource id of the ring; 0 keeps the default. */
    private int progColor;
    private float progress;
    private ValueAnimator animator;

    public LoadingAnimateButton(Context context) {
        this(context, null);
    }

    public LoadingAnimateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF2F80ED);
    }

    public int getProgColor() {
        return progColor;
    }

    public void setProgColor(int progColor) {
        this.progColor = progColor;
        if (progColor != 0) {
            paint.setColor(ContextCompat.getColor(getContext(), progColor));
        }
        invalidate();
    }

    /**
     * Runs the ring once over the given time in milliseconds, restarting it if it is running.
     */
    public void startLoading(long duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            progress = a.getAnimatedFraction() < 1f ? (float) a.getAnimatedValue() : 0f;
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress <= 0f) {
            return;
        }
        float inset = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        ring.set(left, top, left + size, top + size);
        canvas.drawArc(ring, -90, 360 * progress, false, paint);
    }
}
