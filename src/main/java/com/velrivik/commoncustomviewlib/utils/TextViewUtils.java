package com.velrivik.commoncustomviewlib.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Small text helpers shared by the custom views.
 */
public class TextViewUtils {

    /**
     * Puts a "*" in the given colour before the text, the mark of a required field.
     */
    public static SpannableString addHighlightStar(int color, String text) {
        SpannableString span = new SpannableString("*" + text);
        span.setSpan(new ForegroundColorSpan(color), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Sets the compound drawables of a TextView from resource ids; 0 leaves that side empty.
     */
    public static void setTextViewDrawable(Context context, View view, int left, int top, int right, int bottom) {
        ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * With inSet true the text is legal when every character is one of chars; with inSet false it
     * is legal when none of its characters is one of chars.
     */
    public static boolean checkLegalCharacters(String text, String chars, boolean inSet) {
        for (int i = 0; i < text.length(); i++) {
            if ((chars.indexOf(text.charAt(i)) >= 0) != inSet) {
                return false;
            }
        }
        return true;
    }
}
