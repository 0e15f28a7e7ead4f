package com.velrivik.tsmart.utils;

import com.orhanobut.logger.Logger;
import com.orhanobut.logger.Printer;

/**
 * The app's log under its tags: commLog for the communication with devices, debugLog for the rest.
 */
public class MyLogger {

    /** The device communication log. */
    public static Printer commLog() {
        return Logger.t("comm");
    }

    public static Printer debugLog() {
        return Logger.t("debug");
    }
}
