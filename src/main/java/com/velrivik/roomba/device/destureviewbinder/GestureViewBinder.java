package com.velrivik.roomba.device.destureviewbinder;

import android.content.Context;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

/**
 * Binds pinch zoom and panning of a target view to the touches of the group that holds it. A touch
 * of one finger first goes to the target (so a map view can take taps and drags on itself); two
 * fingers zoom, and a drag the target does not take pans it.
 */
public class GestureViewBinder {
    private final ScaleGestureListener scaleGestureListener;
    private final ScrollGestureListener scrollGestureListener;

    public static GestureViewBinder bind(Context context, ViewGroup viewGroup, View targetView) {
        return new GestureViewBinder(context, viewGroup, targetView);
    }

    private GestureViewBinder(Context context, ViewGroup viewGroup, View targetView) {
        scaleGestureListener = new ScaleGestureListener(targetView);
        scrollGestureListener = new ScrollGestureListener(targetView, viewGroup, scaleGestureListener);
        ScaleGestureDetector scaleDetector = new ScaleGestureDetector(context, scaleGestureListener);
        GestureDetector scrollDetector = new GestureDetector(context, scrollGestureListener);
        viewGroup.setOnTouchListener((v, event) -> {
            if (event.getPointerCount() > 1) {
                return scaleDetector.onTouchEvent(event);
            }
            scaleDetector.onTouchEvent(event);
            return scrollDetector.onTouchEvent(event);
        });
    }

    public void setFullGroup(boolean fullGroup) {
        scrollGestureListener.setFullGroup(fullGroup);
    }

    public void setOnScaleListener(ScaleGestureListener.OnScaleListener onScaleListener) {
        scaleGestureListener.setOnScaleListener(onScaleListener);
    }

    public void setOnScrollListener(ScrollGestureListener.OnScrollListener onScrollListener) {
        scrollGestureListener.setOnScrollListener(onScrollListener);
    }
}
