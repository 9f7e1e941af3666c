/*
 * Holds the settings for one ad request and acts as the callback of its own AdLoader. start builds
 * the loader once, with the ad unit id as placement and the default sources. Later calls reuse
 * that loader, so the Builder's state keeps blocking overlapping loads. On success the manager is
 * stored in AdRepository before the external callback runs; onRequest and onAdsEmpty pass straight
 * through. Zero entries are filtered out when the sizes are summarised.
 */
package com.a.a.a.ad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// 请求配置；开始后也是进行中的请求：把加载结果存入 AdRepository 并交给回调，
// 把所加载广告的展示事件分发给添加的监听器
public class AdRequest implements AdRequestCallback, AdListener {
    private int priority;
    private String adUnitId;
    private int maxCount;
    private boolean enabled;
    private int[] sizes;
    private String keyword;
    private String label;
    private String description;
    private String extra;
    private String[] tags;
    private AdRequestCallback callback;
    /**
     * Keeps insertion order; addListener rejects duplicates by equals.
     */
    private final List<AdListener> listeners = new ArrayList<>();
    private AdLoader loader;

    public AdRequest() { }

    public void setCallback(AdRequestCallback callback) { this.callback = callback; }

    public void addListener(AdListener listener) {
        // contains uses equals, so adding the same listener twice has no effect.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    /**
     * 以广告单元 ID 为广告位加载广告；加载中再次开始会被忽略
     */
    public void start() {
        // Built only once: placement, units and listener are fixed at the first start, so a later
        // setAdUnitId does not change the placement of the reused loader.
        if (loader == null) {
            loader = new AdLoader.Builder(AdManager.getInstance().getContext())
                    .setPlacement(adUnitId)
                    .setRequestConfig(this)
                    .setAdUnits(AdSourceFactory.createDefaultSources())
                    .setListener(this)
                    .build();
        }
        loader.load();
    }

    @Override
    public void onRequestSuccess(AdAdapterManager manager, List<AdLoadResult> results) {
        // Stored before notifying, so the callback can already find the ad in the repository.
        AdRepository.getInstance().putAd(manager);
        if (callback != null) callback.onRequestSuccess(manager, results);
    }

    @Override
    public void onRequest(String adUnitId, String placement, int... sizes) {
        if (callback != null) callback.onRequest(adUnitId, placement, sizes);
    }

    @Override
    public void onAdsEmpty(List<AdLoadResult> results) {
        if (callback != null) callback.onAdsEmpty(results);
    }

    @Override
    public void onAdLoad(AdAdapter adapter) {
        // Iterating a copy lets a listener add listeners during dispatch without a
        // ConcurrentModificationException.
        for (AdListener listener : new ArrayList<>(listeners)) listener.onAdLoad(adapter);
    }

    @Override
    public void onAdShow(AdAdapter adapter) {
        for (AdListener listener : new ArrayList<>(listeners)) listener.onAdShow(adapter);
    }

    @Override
    public void onAdClick(AdAdapter adapter) {
        for (AdListener listener : new ArrayList<>(listeners)) listener.onAdClick(adapter);
    }

    @Override
    public void onAdClose(AdAdapter adapter) {
        for (AdListener listener : new ArrayList<>(listeners)) listener.onAdClose(adapter);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSizes(int... sizes) { this.sizes = sizes; }

    public void setTags(String... tags) { this.tags = tags; }

    public int[] getSizes() { return sizes; }

    public String getAdUnitId() { return adUnitId; }

    public void setKeyword(String keyword) { this.keyword = keyword; }

    public int getMaxCount() { return maxCount; }

    public void setLabel(String label) { this.label = label; }

    public int getPriority() { return priority; }

    public void setDescription(String description) { this.description = description; }

    public void setExtra(String extra) { this.extra = extra; }

    public boolean isEnabled() { return enabled; }

    public String getKeyword() { return keyword; }

    public String getLabel() { return label; }

    public String getDescription() { return description; }

    public String[] getTags() { return tags; }

    public String getExtra() { return extra; }

    public String getSizesText() {
        if (sizes == null || sizes.length == 0) {
            return "";
        }

        // A single nonzero size prints bare and several print as a bracketed list: [0, 320] gives
        // 320, [320, 50] gives [320, 50], and all zeros gives [].
        int[] sizesWithoutZeros = withoutZeros(sizes);
        if (sizesWithoutZeros != null && sizesWithoutZeros.length == 1) {
            return String.valueOf(sizesWithoutZeros[0]);
        }
        return Arrays.toString(sizesWithoutZeros);
    }

    public int getFirstSize() {
        if (sizes == null || sizes.length == 0) {
            return 0;
        }

        // First nonzero size, or 0 when there is none: [0, 300, 250] gives 300.
        int[] sizesWithoutZeros = withoutZeros(sizes);
        return sizesWithoutZeros != null && sizesWithoutZeros.length >= 1 ? sizesWithoutZeros[0] : 0;
    }

    /**
     * Two passes: the first counts zeros to size the array exactly, the second copies the
     * remaining values in order.
     */
    private int[] withoutZeros(int[] sizes) {
        int zeroCount = 0;
        int i;
        for (i = 0; i < sizes.length; ++i) {
            if (sizes[i] == 0) {
                ++zeroCount;
            }
        }

        int[] result = new int[sizes.length - zeroCount];
        int index = 0;
        for (i = 0; i < sizes.length; ++i) {
            if (sizes[i] != 0) {
                result[index++] = sizes[i];
            }
        }
        return result;
    }
}
