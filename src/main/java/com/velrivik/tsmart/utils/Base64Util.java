package com.velrivik.tsmart.utils;

import android.util.Base64;

import java.util.regex.Pattern;

/**
 * Base64 text (standard alphabet, padded), as shared QR codes and device maps carry it.
 */
public class Base64Util {

    private static final Pattern BASE64 = Pattern.compile("^(?:[A-Za-z0-9+/]{4})*(?:[A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?$");

    /**
     * True for non-empty text made only of whole Base64 groups (line breaks ignored).
     */
    public static boolean isBase64(String text) {
        if (text == null) {
            return false;
        }
        String s = text.replace("\n", "").replace("\r", "");
        return !s.isEmpty() && BASE64.matcher(s).matches();
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
