/*
 * Stores and reads how long cached ad configuration stays valid, defaulting to eight hours;
 * updateCacheTtl takes the value in minutes from the first element of a configuration array.
 */
package com.a.a.a.ad;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdCacheConfig {
    private static final String CACHE_TTL_KEY = StringDecoder.decode("");

    public static long getCacheTtl(Context context) {
        // 8 * 60 * 60 * 1000 = 28,800,000 ms.
        long defaultTtl = 8 * 60 * 60 * 1000;
        return (Long) PrefsStore.get(context, CACHE_TTL_KEY, defaultTtl);
    }

    public static void updateCacheTtl(Context context, JSONObject config) {
        if (config == null) return;
        JSONArray array = config.optJSONArray(StringDecoder.decode(""));
        if (array == null || array.length() <= 0) return;
        try {
            JSONObject obj = array.getJSONObject(0);
            if (obj != null) {
                int cacheTtlValue = obj.optInt(StringDecoder.decode(""), 0);
                if (cacheTtlValue > 0) {
                    // Converts minutes to milliseconds as a long: 30 becomes 1,800,000. Zero,
                    // negative or missing values leave the stored TTL unchanged.
                    long millis = cacheTtlValue * 60L * 1000;
                    PrefsStore.put(context, CACHE_TTL_KEY, millis);
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
}
