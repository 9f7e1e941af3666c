/*
 * Pass-through to PrefsStore for cached text: getPrefs returns the same preference file, and save
 * stores a string through PrefsStore.put.
 */
package com.a.a.a.ad;

import android.content.Context;
import android.content.SharedPreferences;

// ============================================================
// 缓存文本的存取，存放在 PrefsStore 中
// ============================================================
public class PrefsFactory {

    public static SharedPreferences getPrefs(Context context) {
        return PrefsStore.getPrefs(context);
    }

    public static void save(Context context, String key, String value) {
        PrefsStore.put(context, key, value);
    }
}
