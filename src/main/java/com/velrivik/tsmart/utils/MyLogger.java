package com.velrivik.tsmart.utils;

import android.util.Log;

/**
 * The older SDK's two logs: commLog for the communication with devices, debugLog for the rest. Each
 * writes the text of what it is given to Android's log under its own tag.
 */
public final class MyLogger {
    private static final Printer COMM = new Printer("TSmartComm");
    private static final Printer DEBUG = new Printer("TSmartDebug");

    private MyLogger() {
    }

    public static Printer commLog() {
        return COMM;
    }

    public static Printer debugLog() {
        return DEBUG;
    }

    public static final class Printer {
        private final String tag;

        Printer(String tag) {
            this.tag = tag;
        }

        public void d(Object message) {
            Log.d(tag, String.valueOf(message));
        }

        public void i(Object message) {
            Log.i(tag, String.valueOf(message));
        }
    }
}
