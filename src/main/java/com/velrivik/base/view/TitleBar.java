/*
 * Wraps a title bar layout whose children are found by id once inflation finishes. Every setter
 * writes to those children, so they may be called only after onFinishInflate. The marker view is
 * built in code the first time it is needed and pinned to the second right button with
 * constraints. The left and right button fields are public and also have getters.
 */
package com.velrivik.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velrivik.base.R;

/**
 * The title bar of a screen (title_bar of activity_base): a left button, the title, and two right
 * buttons; the second right button can carry a marker with a count.
 */
public class TitleBar extends ConstraintLayout {
    public TextView tv_left;
    public TextView tv_right1;
    public TextView tv_right2;
    private TextView tvTitle;
    private TextView tvMarker2;

    public TitleBar(Context context) {
        super(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Before this lookup the fields are null, so the setters depend on the bar's XML children
        // having been inflated.
        tv_left = findViewById(R.id.tv_left);
        tv_right1 = findViewById(R.id.tv_right1);
        tv_right2 = findViewById(R.id.tv_right2);
        tvTitle = findViewById(R.id.tv_title);
    }

    public TextView getTv_left() {
        return tv_left;
    }

    public TextView getTv_right1() {
        return tv_right1;
    }

    public TextView getTv_right2() {
        return tv_right2;
    }

    public void setTitleText(CharSequence text) {
        tvTitle.setText(text);
    }

    public void setTitleText(int resId) {
        tvTitle.setText(resId);
    }

    public void setLeftText(CharSequence text) {
        tv_left.setText(text);
    }

    /**
     * 0 takes the picture away.
     */
    public void setLeftDrawable(int resId) {
        // Only the left slot is filled; the top, right and bottom drawables are cleared each time.
        tv_left.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setRight2Text(CharSequence text) {
        tv_right2.setText(text);
        // Giving the second right button text or a picture makes it visible. Nothing in this class
        // hides it again.
        tv_right2.setVisibility(VISIBLE);
    }

    public void setRight2Drawable(int resId) {
        tv_right2.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        tv_right2.setVisibility(VISIBLE);
    }

    /**
     * A small marker at the top end of the second right button; empty text hides it.
     */
    public void setMarker2Text(CharSequence text) {
        // The marker is created once. Later calls only change its text and visibility.
        if (tvMarker2 == null) {
            tvMarker2 = new TextView(getContext());
            tvMarker2.setTextSize(10);
            tvMarker2.setGravity(Gravity.CENTER);
            tvMarker2.setTextColor(0xFFFFFFFF);
            tvMarker2.setBackgroundColor(0xFFFF4D4D);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Constraining the top and end to the button puts the marker on the button's top end
            // corner.
            params.topToTop = tv_right2.getId();
            params.endToEnd = tv_right2.getId();
            addView(tvMarker2, params);
        }
        tvMarker2.setText(text);
        // Null or empty text gives GONE, so the hidden marker takes no space.
        tvMarker2.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
