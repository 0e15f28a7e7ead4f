package com.velrivik.tsmart.utils;

import com.orhanobut.logger.Logger;
import com.orhanobut.logger.Printer;

/**
 * The app's log under its tags.
 */
public class MyLogger {

    /** The device communication log. */
    public static Printer commLog() {
        return Logger.t("comm");
    }
}
