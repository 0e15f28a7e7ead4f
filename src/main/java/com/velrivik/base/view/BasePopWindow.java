package com.velrivik.base.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base of the app's popups. The layout is inflated on the first initPopShow, so getPopLayout may
 * set the size, animation and anchor from state the subclass has by then. Every initPopShow runs
 * initView and setPopView on that layout and then shows it: below the anchor (setRelateView with
 * setDrawDown(true)), on the anchor, or in the middle of the activity. While shown, the activity
 * behind is dimmed unless setChangeBg(false).
 */
public abstract class BasePopWindow extends PopupWindow {

    private final Activity activity;
    private View popView;
    private View relateView;
    private boolean drawDown;
    private boolean changeBg = true;
    private int yOffSet;

    public BasePopWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(() -> setBackgroundAlpha(1f));
    }

    protected abstract int getPopLayout();

    protected abstract void initView(View view);

    protected abstract <D> void setPopView(OperationPopListener listener, D... data);

    public <D> void initPopShow(OperationPopListener listener, D... data) {
        if (popView == null) {
            popView = LayoutInflater.from(activity).inflate(getPopLayout(), null);
            setContentView(popView);
        }
        initView(popView);
        setPopView(listener, data);
        if (isShowing() || activity.isFinishing()) {
            return;
        }
        if (changeBg) {
            setBackgroundAlpha(0.5f);
        }
        if (relateView == null) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, yOffSet);
        } else if (drawDown) {
            showAsDropDown(relateView, 0, yOffSet);
        } else {
            int[] location = new int[2];
            relateView.getLocationOnScreen(location);
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            popView.measure(spec, spec);
            int popWidth = getWidth() > 0 ? getWidth() : popView.getMeasuredWidth();
            int popHeight = getHeight() > 0 ? getHeight() : popView.getMeasuredHeight();
            showAtLocation(relateView, Gravity.NO_GRAVITY,
                    location[0] + (relateView.getWidth() - popWidth) / 2,
                    location[1] + (relateView.getHeight() - popHeight) / 2 + yOffSet);
        }
    }

    public void dismissPop() {
        if (isShowing()) {
            dismiss();
        }
    }

    public boolean isShow() {
        return isShowing();
    }

    public void setPopWidth(int width) {
        setWidth(width);
    }

    public void setPopHeight(int height) {
        setHeight(height);
    }

    public void setAnimStyle(int animStyle) {
        setAnimationStyle(animStyle);
    }

    public void setRelateView(View relateView) {
        this.relateView = relateView;
    }

    public void setDrawDown(boolean drawDown) {
        this.drawDown = drawDown;
    }

    public void setChangeBg(boolean changeBg) {
        this.changeBg = changeBg;
    }

    public void setYOffSet(int yOffSet) {
        this.yOffSet = yOffSet;
    }

    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Button callbacks of a popup; subclasses add their own, and both defaults do nothing.
     */
    public static class OperationPopListener {
        public void onSure(Object... objects) {
        }

        public void onCancel() {
        }
    }
}
