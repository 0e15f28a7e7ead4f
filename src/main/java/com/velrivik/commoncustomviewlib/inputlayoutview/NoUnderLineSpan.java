/*
 * A URLSpan whose underline follows a flag and whose click runs an optional callback in place of
 * URLSpan's default action.
 */
package com.velrivik.commoncustomviewlib.inputlayoutview;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class NoUnderLineSpan extends URLSpan {
    boolean isUnderLine;

    public NoUnderLineSpan(@NonNull String url, boolean isUnderLine) {
        super(url);
        this.isUnderLine = isUnderLine;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super applies the link styling first; the flag then overrides only the underline.
        super.updateDrawState(ds);
        ds.setUnderlineText(isUnderLine);

    }

    @Override
    public void onClick(View widget) {
        // super.onClick is not called, so the URL is never opened, and with no callback a click
        // does nothing.
        if (mOnClickCallback != null)
            mOnClickCallback.onClick();
    }

    private onClickCallback mOnClickCallback;

    public void setmOnClickCallback(onClickCallback mOnClickCallback) {
        this.mOnClickCallback = mOnClickCallback;
    }

    public interface onClickCallback {
        void onClick();
    }
}
