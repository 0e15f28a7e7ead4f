package com.velrivik.base.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Text helpers: compound drawables, coloured and clickable key words, slide animations.
 */
public class TextViewUtils {

    private TextViewUtils() {
    }

    /**
     * Sets the drawables around the text at their own size; a resource id of 0 or -1 leaves that
     * side empty.
     */
    public static void setTextViewDrawable(Context context, TextView textView, int left, int top, int right, int bottom) {
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable(context, left), drawable(context, top),
                drawable(context, right), drawable(context, bottom));
    }

    private static Drawable drawable(Context context, int res) {
        return res > 0 ? ContextCompat.getDrawable(context, res) : null;
    }

    /**
     * Colours every occurrence of each key word in text with color, bold when isBold, and gives
     * the occurrences of keyWords[i] the span spans[i] (for links the TextView needs
     * LinkMovementMethod).
     */
    public static SpannableString matcherSearchTitle(int color, String text, boolean isBold, String[] keyWords, ClickableSpan[] spans) {
        SpannableString spannable = new SpannableString(text);
        for (int i = 0; i < keyWords.length; i++) {
            String keyWord = keyWords[i];
            if (keyWord == null || keyWord.isEmpty()) {
                continue;
            }
            int start = text.indexOf(keyWord);
            while (start >= 0) {
                int end = start + keyWord.length();
                if (spans != null && i < spans.length && spans[i] != null) {
                    ClickableSpan span = spannable.getSpanStart(spans[i]) < 0 ? spans[i] : delegate(spans[i]);
                    spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (isBold) {
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                start = text.indexOf(keyWord, end);
            }
        }
        return spannable;
    }

    private static ClickableSpan delegate(final ClickableSpan span) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                span.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                span.updateDrawState(ds);
            }
        };
    }

    /**
     * Text in colorStart before splitIndex and in colorEnd from splitIndex on, starting at start.
     */
    public static SpannableString fmortStringColor(String text, int start, int splitIndex, int colorStart, int colorEnd) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(colorStart), start, splitIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(colorEnd), splitIndex, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * A vertical slide by fractions of the view's own height, e.g. -1 to 0 slides in from above.
     */
    public static Animation getTranslateAnimation(float fromY, float toY, int duration, Interpolator interpolator) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        animation.setInterpolator(interpolator);
        return animation;
    }
}
