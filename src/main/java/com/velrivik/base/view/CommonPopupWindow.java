/*
 * A popup that only Builder creates. Builder inflates the layout, makes the window at the given
 * size and copies the touch flags and animation fields into it. Only the four-argument
 * showAsDropDown starts the in animation, so showAtLocation shows the popup without it. dismiss
 * starts the out animation and posts the real close on the content view. The dismissing flag
 * ignores further dismiss calls until that close runs.
 */
package com.velrivik.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * A PopupWindow built from a layout. The content plays the in animation when shown and the out
 * animation when dismissed; the window itself closes after the animation duration.
 */
public class CommonPopupWindow extends PopupWindow {

    private Animation inAnimation;
    private Animation outAnimation;
    private long animationDuration;
    private boolean dismissing;

    /**
     * The constructor is private so every instance comes from Builder.build, which writes the
     * animation fields directly.
     */
    private CommonPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public View getChildView(int id) {
        return getContentView().findViewById(id);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        if (inAnimation != null) {
            getContentView().startAnimation(inAnimation);
        }
    }

    @Override
    public void dismiss() {
        // With no out animation, or when the popup is not showing, the window closes at once
        // without the delayed path.
        if (outAnimation == null || !isShowing()) {
            super.dismiss();
            return;
        }
        // A dismiss while the out animation runs is ignored, so the animation is not restarted and
        // only one delayed close is ever pending.
        if (dismissing) {
            return;
        }
        dismissing = true;
        getContentView().startAnimation(outAnimation);
        // The wait is animationDuration, which is not read from the Animation itself. A value of 0
        // closes as soon as the posted message runs.
        getContentView().postDelayed(() -> {
            dismissing = false;
            // The qualified super call reaches PopupWindow.dismiss and skips this override, so the
            // out animation does not start again.
            CommonPopupWindow.super.dismiss();
        }, animationDuration);
    }

    public static class Builder {
        private final Context context;
        private int layoutRes;
        private boolean focusable;
        /**
         * Touchable defaults to true and the other flags to false. Width and height stay 0 until
         * they are set.
         */
        private boolean touchable = true;
        private boolean cancelTouchable;
        private int width;
        private int height;
        private Animation inAnimation;
        private Animation outAnimation;
        private long animationDuration;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder view(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder isFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder isTouchable(boolean touchable) {
            this.touchable = touchable;
            return this;
        }

        /** Whether a touch outside the window closes it. */
        public Builder cancelTouchable(boolean cancelTouchable) {
            this.cancelTouchable = cancelTouchable;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder inAnimation(Animation inAnimation) {
            this.inAnimation = inAnimation;
            return this;
        }

        public Builder outAnimation(Animation outAnimation) {
            this.outAnimation = outAnimation;
            return this;
        }

        public Builder animationDuration(long animationDuration) {
            this.animationDuration = animationDuration;
            return this;
        }

        public CommonPopupWindow build() {
            // The layout is inflated without a parent, so the window size comes only from width
            // and height.
            View view = LayoutInflater.from(context).inflate(layoutRes, null);
            CommonPopupWindow window = new CommonPopupWindow(view, width, height);
            window.setFocusable(focusable);
            window.setTouchable(touchable);
            window.setOutsideTouchable(cancelTouchable);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.inAnimation = inAnimation;
            window.outAnimation = outAnimation;
            window.animationDuration = animationDuration;
            return window;
        }
    }
}
