package com.velrivik.base.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Styled text.
 */
public class StringDesignUtil {

    private StringDesignUtil() {
    }

    /**
     * text with every occurrence of mark in the colour colorHex (e.g. "#FF4D4D"), such as the
     * star of a required field.
     */
    public static SpannableString getSpanned(String text, String mark, String colorHex) {
        SpannableString spannable = new SpannableString(text);
        if (mark == null || mark.isEmpty()) {
            return spannable;
        }
        int color = Color.parseColor(colorHex);
        int start = text.indexOf(mark);
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + mark.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(mark, start + mark.length());
        }
        return spannable;
    }
}
