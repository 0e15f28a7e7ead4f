/*
 * Keeps one pixel offset as the scroll state: drags change it directly, the Scroller moves it
 * during flings and snaps through computeScroll, and onDraw lays rows out from it. itemHeight is a
 * fifth of the content height, and offset is rebuilt from selectedItemPosition when the size, data
 * or position changes. touchScrolling marks a scroll started by a lift or cancel; when the
 * Scroller stops, computeScroll snaps to the nearest item, stores its position and calls the
 * listener.
 */
package com.velrivik.commoncustomviewlib.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items with the selected item in the middle row. Dragging or flinging
 * scrolls it, and it always comes to rest on an item; a tap on another row scrolls to that row.
 * The listener hears of the item under the middle row each time a scroll started by the user
 * comes to rest; setting data or the position from code does not call it.
 */
public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private static final int VISIBLE_ITEMS = 5;
    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int ITEM_COLOR = 0xFF999999;
    private static final int DIVIDER_COLOR = 0xFFE5E5E5;

    private List<?> data = new ArrayList<>();
    private int selectedItemPosition;
    private OnItemSelectedListener listener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;

    private int itemHeight;
    /** Scroll distance in pixels; item i sits in the middle row when offset == i * itemHeight. */
    private int offset;
    private float downY;
    private float lastY;
    private boolean dragged;
    private boolean touchScrolling;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        dividerPaint.setColor(DIVIDER_COLOR);
        dividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public List<?> getData() {
        return data;
    }

    public void setData(List<?> data) {
        // A null list is stored as an empty one, so later size and loop calls need no null check.
        this.data = data == null ? new ArrayList<>() : data;
        scroller.forceFinished(true);
        // Re-clamps the old position to the new list, e.g. position 7 becomes 2 for three items;
        // the layout is redone because the measured width follows the widest item.
        setSelectedItemPosition(selectedItemPosition);
        requestLayout();
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    /**
     * Moves to the position at once, kept within the data.
     */
    public void setSelectedItemPosition(int position) {
        selectedItemPosition = Math.max(0, Math.min(position, data.size() - 1));
        scroller.forceFinished(true);
        // Clearing the flag keeps computeScroll from reporting the scroll this call has just
        // stopped.
        touchScrolling = false;
        // Until the first onSizeChanged itemHeight is 0, so offset stays 0 here and is rebuilt
        // from the stored position later.
        offset = selectedItemPosition * itemHeight;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        for (Object item : data) {
            maxWidth = Math.max(maxWidth, textPaint.measureText(String.valueOf(item)));
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Each row asks for twice the text's line height and the view for five rows; resolveSize
        // lets the parent's limits win.
        int rowHeight = (int) ((fm.descent - fm.ascent) * 2);
        int width = (int) maxWidth + getPaddingLeft() + getPaddingRight();
        int height = rowHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rows split the content height in five, e.g. 500 pixels gives 100-pixel rows; the floor
        // of 1 keeps later divisions by itemHeight from dividing by zero in a very short view.
        itemHeight = Math.max(1, (h - getPaddingTop() - getPaddingBottom()) / VISIBLE_ITEMS);
        offset = selectedItemPosition * itemHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemHeight <= 0) {
            return;
        }
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textOffset = -(fm.ascent + fm.descent) / 2;
        // Nearest item to the middle row: offset 250 with 100-pixel rows rounds to 3.
        int middle = Math.round((float) offset / itemHeight);
        // Three rows are drawn on each side of the middle, one more than fit, so rows sliding in
        // at the edges show; the loop is clamped to the list.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = Math.max(0, middle - half); i <= Math.min(data.size() - 1, middle + half); i++) {
            float y = centerY + i * itemHeight - offset;
            // Rows fade towards the edges.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (VISIBLE_ITEMS / 2f)));
            textPaint.setColor(i == middle ? SELECTED_COLOR : ITEM_COLOR);
            // Distance reaches 1 at two and a half rows out, where alpha bottoms at 76; a row one
            // row away has distance 0.4 and alpha 183.
            textPaint.setAlpha((int) (255 * (1 - 0.7f * distance)));
            canvas.drawText(String.valueOf(data.get(i)), centerX, y + textOffset, textPaint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, dividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data touches are refused, so the rest of the gesture goes elsewhere.
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // Touching a moving wheel stops it where it is and drops any pending report.
                scroller.forceFinished(true);
                touchScrolling = false;
                downY = lastY = event.getY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves within the touch slop are ignored, so a slightly shaky tap still counts as
                // a tap on lift.
                if (!dragged && Math.abs(event.getY() - downY) > touchSlop) {
                    dragged = true;
                }
                if (dragged) {
                    // Moving the finger down lowers offset, bringing earlier items to the middle.
                    offset = clampOffset(offset - (int) (event.getY() - lastY));
                    lastY = event.getY();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Set before any scroll starts so computeScroll snaps and reports when it ends; a
                // tap on the middle row still ends in a report.
                touchScrolling = true;
                if (dragged) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        // Velocity is negated since a downward fling lowers offset; the fling
                        // stays between the first and last item.
                        scroller.fling(0, offset, 0, -velocity, 0, 0, 0, maxOffset());
                        // The fling's end is rounded to a whole item, e.g. 430 with 100-pixel rows
                        // becomes 400.
                        scroller.setFinalY(Math.round((float) scroller.getFinalY() / itemHeight) * itemHeight);
                    } else {
                        scrollToOffset(Math.round((float) offset / itemHeight) * itemHeight);
                    }
                } else {
                    // A tap scrolls the tapped row into the middle.
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    // Rows between the tap and the middle: a tap 210 pixels below the centre with
                    // 100-pixel rows gives 2; the target is clamped to the list.
                    int rows = Math.round((event.getY() - centerY) / itemHeight);
                    scrollToOffset(clampOffset((Math.round((float) offset / itemHeight) + rows) * itemHeight));
                }
                releaseTracker();
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                touchScrolling = true;
                scrollToOffset(Math.round((float) offset / itemHeight) * itemHeight);
                releaseTracker();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            invalidate();
            return;
        }
        if (!touchScrolling) {
            return;
        }
        touchScrolling = false;
        // Rounds the resting offset to an item within the list so offset, selectedItemPosition and
        // the reported item agree.
        int position = Math.max(0, Math.min(Math.round((float) offset / itemHeight), data.size() - 1));
        offset = position * itemHeight;
        selectedItemPosition = position;
        invalidate();
        if (listener != null && !data.isEmpty()) {
            listener.onItemSelected(this, data.get(position), position);
        }
    }

    private void scrollToOffset(int target) {
        scroller.startScroll(0, offset, 0, target - offset, 250);
    }

    private int maxOffset() {
        return Math.max(0, (data.size() - 1) * itemHeight);
    }

    private int clampOffset(int value) {
        return Math.max(0, Math.min(value, maxOffset()));
    }

    private void releaseTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
