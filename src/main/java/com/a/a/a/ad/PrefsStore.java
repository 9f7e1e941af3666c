/*
 * Typed access to one private SharedPreferences file: put picks the editor method from the value's
 * runtime type, and get returns a stored value only when its class matches the default's.
 */
package com.a.a.a.ad;

import android.content.Context;
import android.content.SharedPreferences;

// ============================================================
// SDK 的偏好存储，值的类型由默认值或写入的值决定
// ============================================================
public class PrefsStore {

    private static final String PREFS_NAME = "ad_sdk";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读取与默认值同类型的值，没有或类型不同时返回默认值
     */
    public static Object get(Context context, String key, Object defaultValue) {
        Object value = getPrefs(context).getAll().get(key);
        // The class must match exactly, so a value stored as 5L and read with default 0 returns 0.
        return value != null && value.getClass() == defaultValue.getClass() ? value : defaultValue;
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types, such as Double, are stored as their toString text; a null value is
            // stored as null, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, while the in-memory value is visible to later
        // reads at once.
        editor.apply();
    }
}
