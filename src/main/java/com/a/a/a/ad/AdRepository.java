/*
 * Stores adapter managers in the shared MemoryCache under keys formed from "GameAd_" plus an id,
 * and returns each manager's best adapter on lookup. Operations here also hold an instance lock,
 * so a lookup and its best-adapter selection are not interleaved with a put or removal made
 * through this class. clear empties every MemoryCache entry, not only those with this prefix.
 */
package com.a.a.a.ad;

// ============================================================
// 广告仓库 — 管理已缓存的广告适配器实例
// 基于内存缓存实现广告的存取和移除
// ============================================================
public class AdRepository {

    /**
     * volatile is required for the double-checked locking below, so another thread never sees a
     * partly built instance.
     */
    private static volatile AdRepository instance;

    /** 同步锁对象 */
    private final Object lock = new Object();

    /**
     * 线程安全单例获取
     */
    public static AdRepository getInstance() {
        if (instance == null) {
            synchronized (AdRepository.class) {
                if (instance == null) {
                    instance = new AdRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 生成缓存键名
     */
    private String makeKey(String placementId) {
        // For example "123" becomes "GameAd_123"; a null id becomes "GameAd_null", so MemoryCache
        // never receives a null key from here.
        return String.format("GameAd_%s", placementId);
    }

    /**
     * 获取广告实例
     * 从内存缓存中按键名查找并取出最佳广告
     */
    public AdAdapter getAd(String placementId) {
        synchronized (lock) {
            String cacheKey = makeKey(placementId);
            // The cast expects only AdAdapterManager values under these keys; any other type
            // throws ClassCastException.
            AdAdapterManager adapterManager = (AdAdapterManager) MemoryCache.getInstance().get(cacheKey);
            if (adapterManager != null) {
                AdAdapter bestAdapter = adapterManager.getBestAdapter();
                if (bestAdapter != null) {
                    return bestAdapter;
                }
            }
            return null;
        }
    }

    /**
     * 存入广告实例
     * 从适配器管理器取出最佳广告，以缓存键名存入内存缓存
     */
    public void putAd(AdAdapterManager adapterManager) {
        synchronized (lock) {
            AdAdapter bestAdapter = adapterManager.getBestAdapter();
            if (bestAdapter != null) {
                // The key uses the best adapter's placement id; a manager with no best adapter is
                // not stored at all.
                String cacheKey = makeKey(bestAdapter.getPlacementId());
                MemoryCache.getInstance().put(cacheKey, adapterManager);
            }
        }
    }

    /**
     * 移除广告实例
     * 从内存缓存中删除指定占位符的广告
     */
    public void removeAd(String placementId) {
        synchronized (lock) {
            String cacheKey = makeKey(placementId);
            MemoryCache.getInstance().remove(cacheKey);
        }
    }

    /**
     * 清空所有缓存的广告
     */
    public void clear() {
        synchronized (lock) {
            // Empties the entire shared cache, including keys that lack the GameAd_ prefix.
            MemoryCache.getInstance().clear();
        }
    }
}
