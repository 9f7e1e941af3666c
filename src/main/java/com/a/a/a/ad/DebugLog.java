/*
 * Logcat wrappers under one tag that print only while AdManager reports debug mode.
 */
package com.a.a.a.ad;

import android.util.Log;

// ============================================================
// 调试日志，仅在调试模式下输出到 logcat
// ============================================================
public class DebugLog {

    private static final String TAG = "AdSdk";

    public static void debug(String message) {
        // Debug mode is checked on each call, so switching it takes effect at once.
        if (AdManager.getInstance().isDebug()) Log.d(TAG, message);
    }

    public static void info(String message) {
        if (AdManager.getInstance().isDebug()) Log.i(TAG, message);
    }
}
