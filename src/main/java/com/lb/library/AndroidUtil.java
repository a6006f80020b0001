/*
 * Loads the AndroidUtil native library once at class load and exposes its native init call.
 */
package com.lb.library;

import android.content.Context;

public class AndroidUtil {

    static {
        // Runs before init can be called, so the native symbol is already linked.
        System.loadLibrary("AndroidUtil");
    }

    public static native void init(Context context, int numKeys, int numKeyValuePairs);
}
