/*
 * Turns a horizontal drag into offset, a travel distance from the icon's start kept within the
 * free width beside the square icon. onTouchEvent writes offset while dragging, slideBack animates
 * it to zero after a short drag, and onDraw reads it through iconLeft, which mirrors it when
 * reversed. A touch-down on the icon cancels a running return animation before the drag takes
 * over.
 */
package com.velrivik.commoncustomviewlib.slidetoact;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A square slider icon that the user drags along the view's width. It starts at the left end and
 * is dragged to the right; reversed, it starts at the right end and is dragged to the left. When
 * it reaches the far end the listener is told, and the icon goes back to its start.
 */
public class SlideToActView extends View {

    public interface OnSlideCompleteListener {
        void onSlideComplete(SlideToActView view);
    }

    private Drawable sliderIcon;
    private boolean reversed;
    private OnSlideCompleteListener onSlideCompleteListener;
    /** Distance the icon has travelled from its start, 0 to maxOffset(). */
    private float offset;
    private float downX;
    private float downOffset;
    private boolean dragging;
    private ValueAnimator backAnimator;

    public SlideToActView(Context context) {
        this(context, null);
    }

    public SlideToActView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderIcon(int resId) {
        sliderIcon = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public boolean isReversed() {
        return reversed;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
        // Offset counts from the start end, so changing direction resets it to put the icon at its
        // new start.
        offset = 0;
        invalidate();
    }

    public OnSlideCompleteListener getOnSlideCompleteListener() {
        return onSlideCompleteListener;
    }

    public void setOnSlideCompleteListener(OnSlideCompleteListener listener) {
        this.onSlideCompleteListener = listener;
    }

    /**
     * The icon is a square as tall as the view, so it can travel the width minus the height: a
     * 300x80 view gives 220, and a view taller than it is wide gives 0.
     */
    private float maxOffset() {
        return Math.max(0, getWidth() - getHeight());
    }

    /**
     * When reversed, offset 0 is the right end: with maxOffset 220 and offset 50 the icon's left
     * edge is at 170.
     */
    private float iconLeft() {
        return reversed ? maxOffset() - offset : offset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sliderIcon != null) {
            int left = (int) iconLeft();
            sliderIcon.setBounds(left, 0, left + getHeight(), getHeight());
            sliderIcon.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float left = iconLeft();
                // Returning false for a touch-down off the icon means the rest of that gesture is
                // not delivered here.
                if (event.getX() < left || event.getX() > left + getHeight()) {
                    return false;
                }
                if (backAnimator != null) {
                    backAnimator.cancel();
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                dragging = true;
                downX = event.getX();
                // Each move sets the position from the total finger travel since touch-down, not
                // by adding up small steps.
                downOffset = offset;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // In reversed mode, moving left counts as forward travel.
                    float dx = reversed ? downX - event.getX() : event.getX() - downX;
                    offset = Math.max(0, Math.min(downOffset + dx, maxOffset()));
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                // Only a lift at the far end completes; a cancel never does, and maxOffset() > 0
                // keeps a track with no room from completing on a plain tap.
                boolean completed = event.getActionMasked() == MotionEvent.ACTION_UP
                        && maxOffset() > 0 && offset >= maxOffset();
                if (completed) {
                    offset = 0;
                    invalidate();
                    if (onSlideCompleteListener != null) {
                        onSlideCompleteListener.onSlideComplete(this);
                    }
                } else {
                    slideBack();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void slideBack() {
        // Kept in a field so a new touch-down can cancel it; it runs from the current offset down
        // to 0 in 200 ms.
        backAnimator = ValueAnimator.ofFloat(offset, 0f);
        backAnimator.setDuration(200);
        backAnimator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        backAnimator.start();
    }
}
