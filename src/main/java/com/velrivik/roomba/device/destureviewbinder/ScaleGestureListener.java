/*
 * Each pinch step multiplies the scale held when the pinch began by the detector's factor, then
 * clamps the result to between 1 and 4. getScale feeds the pan limits in ScrollGestureListener.
 */
package com.velrivik.roomba.device.destureviewbinder;

import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Pinch zoom of a target view: the target is scaled between the bounds, about its centre, and the
 * listener hears the scale and when a pinch begins and ends.
 */
public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

    public interface OnScaleListener {
        void onScale(float scale);

        void onScaleBegin();

        void onScaleEnd();
    }

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final View targetView;
    private float scale = 1f;
    private float scaleAtBegin = 1f;
    private OnScaleListener onScaleListener;

    public ScaleGestureListener(View targetView) {
        this.targetView = targetView;
    }

    public float getScale() {
        return scale;
    }

    public void setOnScaleListener(OnScaleListener onScaleListener) {
        this.onScaleListener = onScaleListener;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // For example, a begin scale of 2 with factor 2.5 gives 5, clamped to 4; factor 0.4 gives
        // 0.8, clamped to 1.
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scaleAtBegin * detector.getScaleFactor()));
        targetView.setScaleX(scale);
        targetView.setScaleY(scale);
        if (onScaleListener != null) {
            onScaleListener.onScale(scale);
        }
        // Returning false makes the detector keep accumulating, so the factor stays relative to
        // the pinch's start, which is why it multiplies scaleAtBegin.
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // The snapshot is taken once per pinch and is the base for every step.
        scaleAtBegin = scale;
        if (onScaleListener != null) {
            onScaleListener.onScaleBegin();
        }
        // Returning true accepts the gesture; with false, no onScale calls follow.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (onScaleListener != null) {
            onScaleListener.onScaleEnd();
        }
    }
}
