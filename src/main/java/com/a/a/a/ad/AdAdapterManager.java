/*
 * Tracks the adapters started for one waterfall request and picks the one to show. AdWaterfall
 * calls startAdapter for each candidate in turn, and each adapter reports back through the
 * AdAdapterListener methods. Loaded adapters are stored by key under the lock, and reports
 * matching the most recently started key are forwarded to the Callback. getBestAdapter copies the
 * stored map and returns the ready adapter with the lowest priority number, which is the one
 * started earliest. A destroy report stops any further selection.
 */
package com.a.a.a.ad;

import android.content.Context;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import adsdk.common.core.AdError;

public class AdAdapterManager implements AdAdapter.AdAdapterListener {
    /**
     * Guards every read and write of adapters; getBestAdapter copies the map while holding it, so
     * its loop runs without the lock.
     */
    private final Object lock = new Object();
    private Map<String, AdAdapter> adapters;
    private int adapterCount;
    /**
     * Set by the destroy report of any adapter and never cleared; once it is true, getBestAdapter
     * returns null.
     */
    private boolean destroyed;
    private AdRequest requestConfig;
    private AdLoadListener listener;
    private Callback callback;
    /**
     * Key passed to the latest startAdapter call; load and failure reports are forwarded to the
     * Callback only when they match it.
     */
    private String requestedKey;
    private String placement;

    public interface Callback {
        void onAdapterAvailable(AdAdapterManager manager);
        void onCandidateFailed(String unitId, String placement, String key, String network, AdError error, int... sizes);
    }

    AdAdapterManager(String placement, AdRequest requestConfig, int adapterCount, AdLoadListener listener, Callback callback) {
        this.placement = placement;
        this.requestConfig = requestConfig;
        this.listener = listener;
        this.callback = callback;
        this.adapters = new HashMap<>(adapterCount);
    }

    private boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 从适配器表中找到优先级最高的一个适配器
     * @return 优先级最高的一个适配器
     */
    public AdAdapter getBestAdapter() {
        if (destroyed) return null;

        // Off the main thread this throws in debug mode; otherwise the call continues and the
        // name-prefix filter below skips some adapters.
        if (!isMainThread()) {
            if (AdManager.getInstance().isDebug()) {
                throw new IllegalThreadStateException(StringDecoder.decode(""));
            }
        }

        AdAdapter result = null;
        Map<String, AdAdapter> snapshot;
        synchronized (lock) {
            snapshot = new HashMap<>(adapters);
        }
        for (Map.Entry<String, AdAdapter> adapterEntry : snapshot.entrySet()) {
            AdAdapter adapter = adapterEntry.getValue();

            if (adapter != null
                    && adapter.getName().startsWith(StringDecoder.decode(""))
                    && !isMainThread()) {
                continue;
            }

            if (adapter == null || !adapter.isReady()) {
                continue;
            }

            // A lower priority number wins. Priorities come from the running count in
            // startAdapter, so with adapters started as 1, 2 and 3 and only 2 and 3 ready, 2 is
            // returned; ties keep whichever the unordered map yields first.
            if (result == null || adapter.getPriority() < result.getPriority()) {
                result = adapter;
            }
        }

        return result;
    }

    /**
     * 启动一个适配器
     * @param context 上下文
     * @param key 候选广告的广告单元 ID
     * @param adapter 具体的适配器
     */
    public void startAdapter(Context context, String key, AdAdapter adapter) {
        // Priority is the running count of starts and is set before start, so each new adapter
        // ranks below every adapter started earlier.
        this.adapterCount += 1;
        adapter.setAdapterListener(this);
        adapter.setRequestConfig(requestConfig);
        adapter.setLoadListener(listener);
        adapter.setPlacement(placement);
        adapter.setPriority(this.adapterCount);
        // Stored before start, so a report made from inside start is already matched against this
        // key.
        requestedKey = key;
        adapter.start(context, key);
    }

    @Override
    public void onAdapterLoaded(AdAdapter adapter) {
        synchronized (lock) {
            // Every loaded adapter is stored, even one from an earlier candidate, so
            // getBestAdapter can still choose it; a later adapter with the same key replaces it.
            adapters.put(adapter.getKey(), adapter);
        }
        // The contains test also matches when the adapter key is only a substring of the requested
        // key.
        if (requestedKey.equals(adapter.getKey())
                || requestedKey.contains(adapter.getKey())) {
            callback.onAdapterAvailable(this);
        }
    }

    @Override
    public void onAdapterFailed(AdAdapter adapter, AdError error) {
        if (requestedKey.equals(adapter.getKey())
                || requestedKey.contains(adapter.getKey())) {
            callback.onCandidateFailed(requestConfig.getAdUnitId(), placement, adapter.getKey(),
                    adapter.getName(), error, requestConfig.getSizes());
        }
    }

    @Override
    public void onAdapterDestroyed(AdAdapter adapter) {
        // Selection is disabled even though only this one adapter is removed from the map.
        destroyed = true;
        synchronized (lock) {
            if (adapters.containsKey(adapter.getKey())) {
                adapters.remove(adapter.getKey());
            }
        }
    }
}
