// Stand-in for the Taboola news SDK's logger (com.cyratra.android), not the real library: writes to android.util.Log at or above its level.
package com.cyratra.android.utils;

import android.util.Log;

public final class TBLLogger {

    private static int sLogLevel = Log.ERROR;

    private TBLLogger() {
    }

    public static int getLogLevel() {
        return sLogLevel;
    }

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static void d(String tag, String message) {
        if (sLogLevel <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (sLogLevel <= Log.WARN) {
            Log.w(tag, message);
        }
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Exception e) {
        Log.e(tag, message, e);
    }
}
