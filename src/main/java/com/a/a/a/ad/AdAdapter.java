/*
 * Base for network adapters. start() loads one ad unit through StubAdNetwork and turns the
 * network's callbacks into calls on three collaborators. AdAdapterListener gets load, failure and
 * destroy results; AdLoadListener gets lifecycle steps; the owning AdRequest gets impression,
 * click and close. All three setters must run before start(), because the callbacks use these
 * fields without null checks. The remaining fields are configuration set by whoever builds the
 * adapter.
 */
package com.a.a.a.ad;

import android.content.Context;

import adnetwork.StubAd;
import adnetwork.StubAdNetwork;
import adsdk.common.core.AdError;

// ============================================================
// 广告适配器基类
// 通过广告网络加载广告单元，把加载结果告知 AdAdapterListener，
// 生命周期告知 AdLoadListener，展示事件分发给所属请求的监听器
// ============================================================
public abstract class AdAdapter {

    public interface AdAdapterListener {
        void onAdapterLoaded(AdAdapter adapter);

        void onAdapterFailed(AdAdapter adapter, AdError error);

        void onAdapterDestroyed(AdAdapter adapter);
    }

    private AdAdapterListener adapterListener;
    private AdLoadListener loadListener;
    private AdRequest requestConfig;
    private AdCandidate config;
    private String placement;
    private String key;
    /**
     * Defaults to empty so getName() and AdLogger lines never see null before setNetworkName.
     */
    private String networkName = "";
    private String callbackData;
    private long score;
    private int priority;
    private int slotId;
    /** 已加载的广告 */
    protected StubAd ad;

    /**
     * 加载广告单元
     * @param key 广告单元 ID
     */
    public void start(Context context, final String key) {
        // The key is stored before onAdRequested so the load listener can already read it through
        // getKey().
        this.key = key;
        loadListener.onAdRequested(this);
        StubAdNetwork.load(context, key, new StubAdNetwork.Listener() {
            @Override
            public void onLoaded(StubAd loaded) {
                // Storing the ad before notifying makes isReady() true by the time onAdapterLoaded
                // runs.
                ad = loaded;
                adapterListener.onAdapterLoaded(AdAdapter.this);
            }

            @Override
            public void onFailed(String message) {
                // The load listener hears of the failure first; the adapter listener then gets an
                // AdError carrying the network's message and the unit key.
                loadListener.onAdFailed(AdAdapter.this);
                adapterListener.onAdapterFailed(AdAdapter.this, new AdError(message, key));
            }

            @Override
            public void onImpression() {
                notifyShown();
            }

            @Override
            public void onClick() {
                requestConfig.onAdClick(AdAdapter.this);
            }

            @Override
            public void onClose() {
                // On close the order is: completion to the load listener, then show and close to
                // the request.
                loadListener.onAdCompleted(AdAdapter.this);
                requestConfig.onAdShow(AdAdapter.this);
                requestConfig.onAdClose(AdAdapter.this);
            }
        });
    }

    /**
     * True from a successful load until destroy() clears the ad.
     */
    public boolean isReady() {
        return ad != null;
    }

    /**
     * 广告已展示（曝光）
     */
    public void notifyShown() {
        // An impression reports a start to the load listener and reaches the request as onAdLoad.
        loadListener.onAdStarted(this);
        requestConfig.onAdLoad(this);
    }

    public void destroy() {
        // Notifies the adapter listener even when nothing was loaded, so calling destroy twice
        // notifies twice.
        if (ad != null) ad.destroy();
        ad = null;
        adapterListener.onAdapterDestroyed(this);
    }

    public void setAdapterListener(AdAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public void setLoadListener(AdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setRequestConfig(AdRequest requestConfig) {
        this.requestConfig = requestConfig;
    }

    public AdCandidate getConfig() {
        return config;
    }

    /**
     * Package-private; AdCandidate.setAdapter calls it so adapter and candidate point at each
     * other.
     */
    void setConfig(AdCandidate config) {
        this.config = config;
    }

    public String getPlacementId() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setCallbackData(String callbackData) {
        this.callbackData = callbackData;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getSlotId() {
        return slotId;
    }

    public void setAdIndex(int slotId) {
        this.slotId = slotId;
    }
}
