/*
 * Pairs a config URL with the callback for its result; getCacheKey returns the URL itself, so the
 * key is null whenever the URL is.
 */
package com.a.a.a.ad;

// ============================================================
// 配置请求：配置地址即缓存键
// ============================================================
public class ConfigRequest {

    private final String url;
    private final ConfigCallback callback;

    public ConfigRequest(String url, ConfigCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public String getCacheKey() {
        return url;
    }

    public ConfigCallback getCallback() {
        return callback;
    }
}
