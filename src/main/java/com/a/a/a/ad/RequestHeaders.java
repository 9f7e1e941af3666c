/*
 * Header map for a config request, filled from AdSettings with app, channel and device fields in
 * insertion order.
 */
package com.a.a.a.ad;

import android.content.Context;

import java.util.LinkedHashMap;

// ============================================================
// 请求头：应用 ID、渠道和设备信息
// ============================================================
public class RequestHeaders extends LinkedHashMap<String, String> {

    public RequestHeaders(Context context, ConfigRequest request) {
        AdSettings settings = AdSettings.getInstance();
        putValue("X-App-Id", settings.getAppId(context));
        putValue("X-Channel-Id", settings.getChannelId(context));
        putValue("X-Device-Id", settings.getDeviceId());
        putValue("X-Device-Model", settings.getDeviceModel());
        putValue("X-Device-Brand", settings.getDeviceBrand());
    }

    private void putValue(String name, String value) {
        // Null values are skipped, so a header is left out rather than sent empty; with no channel
        // ID there is no X-Channel-Id.
        if (value != null) put(name, value);
    }
}
