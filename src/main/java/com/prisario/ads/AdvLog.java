package com.prisario.ads;

import android.util.Log;

/**
 * The ad library's log. A message is written to android.util.Log only when its level is at least
 * the one set: 1 trace, 2 debug, 3 log, 4 error. AdvManager.init sets 3, or 1 when progress is on.
 */
public class AdvLog {
    private static final String TAG = "AdvLog";
    private static int level = 1;

    public static void setLevel(int level) {
        AdvLog.level = level;
    }

    public static void trace(String msg) {
        if (level <= 1)
            Log.v(TAG, msg);
    }

    public static void debug(String msg) {
        if (level <= 2)
            Log.d(TAG, msg);
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (level <= 3)
            Log.i(tag, msg);
    }

    public static void error(String msg) {
        if (level <= 4)
            Log.e(TAG, msg);
    }
}
