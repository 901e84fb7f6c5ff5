/*
 * Static logging helpers that put the TTSDKV2 prefix before every tag.
 */
package com.alnovio.cooperation.container.util.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Writes to android.util.Log with a common prefix. Debug lines are written only for a debuggable
 * app or before prepare.
 */
public class Logger {

    private static final String PREFIX = "TTSDKV2: ";
    /**
     * True until prepare runs, then it mirrors the app's debuggable flag.
     */
    private static boolean debug = true;

    public static void prepare(Context context) {
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(PREFIX + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        // Info and error lines are written whatever the debug flag says.
        Log.i(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }
}
