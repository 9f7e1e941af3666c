/*
 * Typed wrappers over PrefsStore for app settings.
 */
package com.a.a.a.ad;

import android.content.Context;

// ============================================================
// 按类型读写 PrefsStore 中的应用设置
// ============================================================
public class PrefsUtil {

    public static String getString(Context context, String key) {
        // Reads the file directly, so a missing key gives null.
        return PrefsStore.getPrefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        PrefsStore.put(context, key, value);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        // Goes through PrefsStore.get, so a missing key and a stored non-Integer value both return
        // defaultValue.
        return (Integer) PrefsStore.get(context, key, defaultValue);
    }

    /**
     * The boxed Integer makes PrefsStore use putInt, which is what getInt expects to read back.
     */
    public static void putInt(Context context, String key, int value) {
        PrefsStore.put(context, key, value);
    }
}
