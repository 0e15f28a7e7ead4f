/*
 * Draws a ring indicator. The constructor sets up two stroke paints of equal width. setProgress
 * clamps the value and asks for a redraw. onDraw fits a square ring into the view, paints the full
 * grey track, then paints the blue arc over it.
 */
package com.velrivik.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing progress 0 to 100 clockwise from the top over a light full ring.
 */
public class CircularProgressView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int progress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 6dp in pixels. Both paints share it, so the arc lies exactly over the
        // track.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(0xFFE5E5E5);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF2F80ED);
    }

    /**
     * Values outside 0 to 100 are drawn as 0 or 100.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke is inset on each side because a stroke is centred on the oval edge. For
        // example, a 100x60 view with a 12px stroke gives size 48, left 26 and top 6.
        float inset = backPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        ring.set(left, top, left + size, top + size);
        canvas.drawArc(ring, 0, 360, false, backPaint);
        // Starting at -90 degrees puts the start at the top, and progress 25 sweeps 90 degrees.
        // Dividing by 100f keeps fractional sweeps.
        canvas.drawArc(ring, -90, 360 * progress / 100f, false, progressPaint);
    }
}
