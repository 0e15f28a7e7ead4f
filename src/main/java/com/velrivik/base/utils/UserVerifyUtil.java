package com.velrivik.base.utils;

import java.util.regex.Pattern;

/**
 * Checks of account input. The phone, e-mail and mask rules are the SDK's
 * ({@link com.velrivik.httplib.utils.UserVerifyUtil}); the password rule is this one's.
 */
public class UserVerifyUtil {

    /**
     * 6 to 20 letters and digits, with at least one of each.
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,20}$");

    private UserVerifyUtil() {
    }

    public static boolean isPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isMobileNumber(String number) {
        return com.velrivik.httplib.utils.UserVerifyUtil.INSTANCE.isMobileNumber(number);
    }

    public static boolean isEmail(String email) {
        return com.velrivik.httplib.utils.UserVerifyUtil.INSTANCE.isEmail(email);
    }

    public static String accountMask(String account) {
        return account == null ? "" : com.velrivik.httplib.utils.UserVerifyUtil.INSTANCE.accountMask(account);
    }
}
