/*
 * Singleton that starts a config fetch against the host-set endpoint and, as that fetch's
 * callback, hands the loaded JSON on to placements, cache lifetime, the tracker's restriction flag
 * and the extra payload. refresh needs a context, so it runs only after getInstance; failures are
 * only logged.
 */
package com.a.a.a.ad;

import android.content.Context;

import org.json.JSONObject;

// ============================================================
// 配置管理：拉取配置，把广告位、缓存时长和上报限制交给各模块
// ============================================================
public class ConfigManager implements ConfigCallback {

    private static volatile ConfigManager instance;

    private Context context;

    public static ConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        // Runs on every call, so the latest caller's application context replaces the earlier one;
        // using the application context avoids holding an Activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void refresh() {
        ServerConfig serverConfig = AdSettings.getInstance().getServerConfig();
        // With no server config the request carries a null URL.
        String url = serverConfig == null ? null : serverConfig.getEndpoint().getUrl();
        new AdConfigFetcher(context, new ConfigRequest(url, this)).start();
    }

    @Override
    public void onConfigLoaded(JSONObject data, boolean fromNetwork) {
        AdPlacementManager.getInstance().update(data);
        AdCacheConfig.updateCacheTtl(context, data);
        // A JSON object without "restricted" sets the flag to false.
        AdManager.getInstance().getTracker().setRestricted(data.optBoolean("restricted", false));
        JSONObject extra = data.optJSONObject("extra");
        // The extra object goes on as JSON text, or as null when absent.
        AdManager.getInstance().setExtra(extra == null ? null : extra.toString());
    }

    @Override
    public void onLoadFailed(LoadError error, boolean isServerError) {
        DebugLog.info(error.getCode() + "  " + error.getMessage());
    }
}
