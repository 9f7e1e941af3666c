/*
 * Loads the ad configuration for one ConfigRequest and prefers a cached copy. start records
 * whether the caller is on the main thread and queues this task on AdScheduler. doInBackground
 * checks the static memory cache and then preferences, and serves an entry younger than the TTL.
 * Otherwise it runs an HTTP request whose response is decrypted, parsed and saved to both caches.
 * Each outcome reaches the request's callback through onConfigLoaded or onLoadFailed: posted via
 * AdScheduler when start ran on the main thread, called directly otherwise.
 */
package com.a.a.a.ad;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

import adsdk.common.core.AdScheduler;

public class AdConfigFetcher extends BaseTask implements HttpRequest.HttpCallback {
    private static final String TAG = StringDecoder.decode("");

    /**
     * Shared by all fetchers and keyed by cache key; a WeakHashMap may drop an entry once its key
     * string is no longer strongly referenced, so preferences hold the lasting copy.
     */
    private static Map<String, String> memoryCache = new WeakHashMap<>();

    private Context context;
    private ConfigRequest request;
    private String cacheKey;
    /**
     * Captured in start; decides whether callbacks are posted via AdScheduler or called on the
     * current thread.
     */
    private boolean isMainThread;
    private boolean debug;
    private boolean isServerError;

    public AdConfigFetcher(Context context, ConfigRequest request) {
        this.context = context;
        this.request = request;
        this.cacheKey = this.request.getCacheKey();
        debug = AdManager.getInstance().isDebug();
    }

    private void notifyResult(final LoadError error) {
        // Code 2000 is what onFailure uses for a failed HTTP call, and it is passed to the
        // callback as the server-error flag.
        isServerError = null != error && error.getCode() == 2000;
        if (this.request == null || this.request.getCallback() == null) return;

        if (isMainThread) {
            AdScheduler.post(new Runnable() {
                @Override
                public void run() {
                    request.getCallback().onLoadFailed(error, isServerError);
                }
            });
        } else {
            request.getCallback().onLoadFailed(error, isServerError);
        }
    }

    private void parseResponse(String resp) {
        int retCode;

        try {
            if (TextUtils.isEmpty(resp)) {
                notifyResult(LoadError.UNKNOWN_ERROR);
                return;
            }
            JSONObject obj = new JSONObject(resp);
            // Only a top-level code of exactly 200 counts as success; a missing code reads as 0
            // and fails.
            retCode = obj.optInt(StringDecoder.decode(""), 0);
            obj.optString(StringDecoder.decode(""), null);
            if (retCode != 200) {
                notifyResult(LoadError.UNKNOWN_ERROR);
                return;
            }

            JSONObject dataObj = obj.optJSONObject(StringDecoder.decode(""));
            if (dataObj == null) {
                notifyResult(LoadError.UNKNOWN_ERROR);
                return;
            }

            // A missing inner object yields null, which handleSuccess reports as a failure.
            JSONObject config = dataObj.optJSONObject(StringDecoder.decode(""));
            handleSuccess(config);
        } catch (Throwable e) {
            notifyResult(LoadError.UNKNOWN_ERROR);
            e.printStackTrace();
        }
    }

    private void log(String tag, String logMsg) {
        if (debug) Log.d(tag, logMsg);
    }

    private void handleSuccess(final JSONObject data) {
        // An empty configuration object is treated as a failure and is not cached.
        if (data == null || data.length() == 0) {
            log(TAG, StringDecoder.decode(""));
            notifyResult(LoadError.UNKNOWN_ERROR);
            return;
        }

        try {
            // The data is cached before the callback is invoked; the true flag tells the callback
            // it came from the network.
            saveToCache(data);
            if (this.request == null || this.request.getCallback() == null) return;

            if (isMainThread) {
                AdScheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        request.getCallback().onConfigLoaded(data, true);
                    }
                });
            } else {
                request.getCallback().onConfigLoaded(data, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(LoadError.UNKNOWN_ERROR);
        }
    }

    private void handleCachedResponse(String body) {
        try {
            // Cached bodies are parsed again on every hit; a body that fails to parse reports
            // UNKNOWN_ERROR and does not fall back to the network.
            final JSONObject data = new JSONObject(body);
            if (request == null || request.getCallback() == null) return;

            if (isMainThread) {
                AdScheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        request.getCallback().onConfigLoaded(data, false);
                    }
                });
            } else {
                request.getCallback().onConfigLoaded(data, false);
            }
        } catch (Exception e) {
            if (debug) e.printStackTrace();
            notifyResult(LoadError.UNKNOWN_ERROR);
        }
    }

    private void saveToCache(JSONObject data) {
        // Each entry pairs the current time with the JSON text; doInBackground later compares that
        // timestamp with the TTL.
        String entryStr = new CacheEntry(System.currentTimeMillis(), data.toString()).toString();
        memoryCache.put(request.getCacheKey(), entryStr);
        PrefsFactory.save(context, request.getCacheKey(), entryStr);
    }

    private long getCacheTtl() {
        return AdCacheConfig.getCacheTtl(context);
    }

    public void start() {
        if (request == null) {
            notifyResult(LoadError.UNKNOWN_ERROR);
            return;
        }
        // Read here, before handing off to AdScheduler.execute, so it reflects the caller's thread
        // rather than the thread that runs the task.
        isMainThread = Looper.myLooper() == Looper.getMainLooper();
        AdScheduler.execute(this);
    }

    // ====================== HttpRequest.HttpCallback ======================

    @Override
    public void onSuccess(int statusCode, String response) {
        String decryptedText;
        try {
            String key = AdSettings.getInstance().getServerConfig().getEndpoint().getKey();
            String iv = AdSettings.getInstance().getServerConfig().getEndpoint().getIv();
            // Decrypts with the endpoint's key and IV. In debug mode an empty result falls back to
            // the raw text, so unencrypted responses still parse.
            decryptedText = ResponseDecrypter.decrypt(response, key, iv);
            if (TextUtils.isEmpty(decryptedText) && AdManager.getInstance().isDebug()) {
                decryptedText = response;
            }
            if (TextUtils.isEmpty(decryptedText)) {
                notifyResult(LoadError.UNKNOWN_ERROR);
                return;
            }
            parseResponse(decryptedText);
        } catch (Exception exp) {
            notifyResult(LoadError.UNKNOWN_ERROR);
            exp.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Throwable error) {
        log(TAG, StringDecoder.decode("")
                + error.getMessage());
        // Status code appended to the message; code 2000 makes notifyResult flag this as a server
        // error.
        notifyResult(new LoadError(2000, StringDecoder.decode("") + statusCode));
    }

    // ====================== BaseTask methods ======================

    @Override
    protected void onError(Throwable e) {
        notifyResult(LoadError.UNKNOWN_ERROR);
    }

    @Override
    protected void doInBackground() {
        // The class-wide lock serialises cache lookups and request runs across all fetcher
        // instances.
        synchronized (AdConfigFetcher.class) {
            String cache = memoryCache.get(cacheKey);
            if (TextUtils.isEmpty(cache)) {
                cache = PrefsFactory.getPrefs(context).getString(cacheKey, "");
                if (!TextUtils.isEmpty(cache)) memoryCache.put(cacheKey, cache);
            }
            if (!TextUtils.isEmpty(cache)) {
                CacheEntry entry = CacheEntry.parse(cache);
                if (entry != null) {
                    // age >= 0 rejects entries stamped in the future. With the default 8 h TTL, an
                    // entry saved 3 h ago is served and one saved 9 h ago is fetched again.
                    long age = System.currentTimeMillis() - entry.getTimestamp();
                    if (age >= 0 && age < getCacheTtl()) {
                        log(TAG, StringDecoder.decode(""));
                        handleCachedResponse(entry.getBody());
                        return;
                    }
                }
            }

            // Network availability is checked only after a cache miss, so a valid cache is still
            // served offline.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                notifyResult(LoadError.NO_NETWORK);
                return;
            }

            HttpRequest httpRequest = new HttpRequest(
                    AdSettings.getInstance().getServerConfig().getEndpoint().getUrl(),
                    HttpRequest.HttpMethod.POST);
            httpRequest.setHeaders(new RequestHeaders(context, request));
            httpRequest.setCallback(this);
            // The HTTP callback thread follows the caller's thread, the same rule used when
            // results are posted.
            httpRequest.setCallbackOnMainThread(isMainThread);
            log(TAG, StringDecoder.decode(""));
            httpRequest.run();
        }
    }

    @Override
    protected void onPostExecute() {

    }
}
