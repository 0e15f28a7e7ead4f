package com.velrivik.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Formatting of amounts, dates and durations, and small checks.
 */
public class BaseUtil {

    /**
     * Letters of any language, digits, spaces, '_' and '-'.
     */
    private static final Pattern DEVICE_NAME = Pattern.compile("[\\p{L}\\p{N} _-]+");

    private BaseUtil() {
    }

    /**
     * An amount in cents (as the server and the payment SDK send it) as units with two decimals,
     * e.g. 9990 gives "99.90", written with the separators of the app's locale.
     */
    public static String amountFormat(Context context, Number cents) {
        Locale locale = context.getResources().getConfiguration().locale;
        BigDecimal units = new BigDecimal(cents == null ? "0" : cents.toString()).movePointLeft(2);
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(locale)).format(units);
    }

    /**
     * Milliseconds since 1970 as text in pattern, e.g. "yyyy/MM/dd HH:mm:ss".
     */
    public static String dateFormat(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Date text in oldPattern rewritten in newPattern; text that does not parse is returned as
     * it is, null as "".
     */
    public static String formatChange(String date, String newPattern, String oldPattern) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat(oldPattern, Locale.getDefault()).parse(date);
            return new SimpleDateFormat(newPattern, Locale.getDefault()).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Date text in pattern as milliseconds since 1970; 0 when it does not parse.
     */
    public static long dateToTimestamp(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * A duration in seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05".
     */
    public static String timeFormat(long seconds) {
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * The bitmap as Base64 of its PNG bytes.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Whether a device or area name holds only letters, digits, spaces, '_' and '-'.
     */
    public static boolean checkDeviceName(String name) {
        return name != null && DEVICE_NAME.matcher(name).matches();
    }
}
