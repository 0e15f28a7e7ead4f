package com.velrivik.base.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of account input, and masking of accounts for display.
 */
public class UserVerifyUtil {

    /**
     * 6 to 20 letters and digits, with at least one of each.
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,20}$");
    /**
     * 6 to 15 digits, with an optional leading '+'.
     */
    private static final Pattern MOBILE = Pattern.compile("^\\+?\\d{6,15}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private UserVerifyUtil() {
    }

    public static boolean isPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isMobileNumber(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * Hides the middle of a phone number ("138****5678") or the name of an email after its
     * first character ("a***@mail.com"); other text is returned as it is, null as "".
     */
    public static String accountMask(String account) {
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        if (isMobileNumber(account) && account.length() > 7) {
            return account.substring(0, account.length() - 8) + "****" + account.substring(account.length() - 4);
        }
        if (isEmail(account)) {
            int at = account.indexOf('@');
            return account.charAt(0) + "***" + account.substring(at);
        }
        return account;
    }
}
