package com.velrivik.roomba.device.destureviewbinder;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Panning of a zoomed target view inside its group: the target moves with the finger but never
 * shows the group's background past its edges (or, with a full group, is kept inside the group),
 * and the listener hears the new offsets.
 */
public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

    public interface OnScrollListener {
        void onScrollX(float distantX);

        void onScrollY(float distantY);
    }

    private final View targetView;
    private final ViewGroup viewGroup;
    private final ScaleGestureListener scaleListener;
    private boolean isFullGroup;
    private OnScrollListener onScrollListener;

    public ScrollGestureListener(View targetView, ViewGroup viewGroup, ScaleGestureListener scaleListener) {
        this.targetView = targetView;
        this.viewGroup = viewGroup;
        this.scaleListener = scaleListener;
    }

    public void setFullGroup(boolean fullGroup) {
        isFullGroup = fullGroup;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    /** A tap the target let through (a map view notes its spot on the down and waits for its click) clicks it. */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return targetView.performClick();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float x = clamp(targetView.getTranslationX() - distanceX, targetView.getWidth(), viewGroup.getWidth());
        float y = clamp(targetView.getTranslationY() - distanceY, targetView.getHeight(), viewGroup.getHeight());
        targetView.setTranslationX(x);
        targetView.setTranslationY(y);
        if (onScrollListener != null) {
            onScrollListener.onScrollX(x);
            onScrollListener.onScrollY(y);
        }
        return false;
    }

    /** The offset kept so that the scaled view covers the group (or, in a full group, stays inside it). */
    private float clamp(float offset, int size, int groupSize) {
        float scaled = size * scaleListener.getScale();
        float limit = Math.abs(scaled - groupSize) / 2f;
        if (!isFullGroup && scaled <= groupSize) {
            limit = 0f;
        }
        return Math.max(-limit, Math.min(limit, offset));
    }
}
