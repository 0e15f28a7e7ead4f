package com.velrivik.tsmart.utils;

import com.orhanobut.logger.Logger;
import com.orhanobut.logger.Printer;

/**
 * The older SDK's two logs, on the Logger the app sets up: commLog for the device and network
 * exchanges, debugLog for tracing a flow. Each prints under its own tag.
 */
public final class MyLogger {

    private MyLogger() {
    }

    public static Printer commLog() {
        return Logger.t("TSmartComm");
    }

    public static Printer debugLog() {
        return Logger.t("TSmartDebug");
    }
}
