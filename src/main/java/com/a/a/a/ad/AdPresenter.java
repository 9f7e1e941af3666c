/*
 * Runs one display attempt for a placement id and forwards the adapter's callbacks to an
 * AdEventListener. display looks up the placement's AdConfig and asks buildResult whether the ad
 * may show. It then takes the cached adapter from AdRepository together with the active AdRequest.
 * A hit is tagged with placement data and shown. A miss either starts a fresh request, when
 * shouldFallback and the config's skippable flag both allow it, or ends in showError. Each path
 * reports to the manager's tracker. display sets the listener and config fields that later
 * callbacks read, so it must run before those callbacks.
 */
package com.a.a.a.ad;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import com.a.a.a.ad.AdConfigParser.AdConfig;

import gameads.sdk.api.AdInlineAd;
import gameads.sdk.api.AdPopupAd;
import gameads.sdk.common.AdEventListener;

import static com.a.a.a.ad.AdLog.logAdDebug;
import static com.a.a.a.ad.AdLog.logAdEvent;
import static com.a.a.a.ad.AdLog.logAdEventFull;
import static com.a.a.a.ad.AdLog.logAdEventIds;

// ============================================================
// 广告展示器
// 处理广告的完整展示流程：没有可用缓存时可按配置回退到重新请求
// ============================================================
public abstract class AdPresenter implements AdListener, AdNameProvider {

    private Context context = AdManager.getInstance().getContext();
    /**
     * Replaced on each display call; callbacks that arrive later use whichever listener the latest
     * call stored.
     */
    private AdEventListener listener;
    /**
     * The last AdConfig that display matched; it stays null until a placement with an AdConfig
     * item is found, and showAd, getDuration and the request callback read it.
     */
    private AdConfig config;

    // ---- 构建检查结果 ----

    /**
     * 构建广告检查结果
     * 子类可覆写以添加额外的检查逻辑
     */
    public AdResult buildResult(AdConfig adConfig, int placementId) {
        // Subclasses may add checks here; the base version rejects only a config whose isEnabled
        // is false.
        if (!adConfig.isEnabled()) {
            return new AdResult(AdResult.DISABLED);
        }
        return new AdResult();
    }

    // ---- 错误处理 ----

    public void showError(int placementId, String detail) {
        // Logs, then empties the whole repository cache, not only this placement's entry, before
        // telling the listener.
        logAdEvent(StringDecoder.decode("") + detail, getDisplayName(), placementId);
        AdRepository.getInstance().clear();
        if (getListener() != null) {
            getListener().onError(getDisplayName(), placementId);
        }
    }

    // ---- 核心展示流程 ----

    /**
     * 展示广告入口
     * 1. 获取广告配置
     * 2. 检查是否允许展示
     * 3. 查找已缓存的广告
     * 4. 如果找到则追踪并展示，否则在允许时请求新广告
     */
    public void display(AdEventListener eventListener, int placementId) {
        // The request is tracked before any check, so every call is counted even when it fails.
        AdManager.getInstance().getTracker().trackRequest(String.valueOf(placementId), 0);
        this.listener = eventListener;
        // detail stays empty on success paths; only a non-empty detail at the end triggers failure
        // tracking and showError.
        String detail = "";
        int reasonCode = 0;

        AdPlacement placement = AdPlacementManager.getInstance().getPlacement(placementId);
        if (placement != null) {
            AdPlacement.AdPlacementItem item = placement.getItem();
            // If the item is null or not an AdConfig, no branch sets detail, so the call ends with
            // no error callback and no failure tracking.
            if (item != null && (item instanceof AdConfig)) {
                this.config = (AdConfig) item;
                AdResult checkResult = buildResult(this.config, placementId);
                if (checkResult.isSuccess()) {
                    // The active request and the cached adapter are both looked up by ad unit; if
                    // either is missing, the call is treated as a miss.
                    AdRequest activeRequest = AdRequestManager.getInstance().findRequest(this.config.getAdUnit());
                    AdAdapter cachedAd = AdRepository.getInstance().getAd(this.config.getAdUnit());
                    if (activeRequest == null || cachedAd == null) {
                        // No cached ad -- try to make a fresh request
                        if (!shouldFallback() || !this.config.isSkippable()) {
                            // This is the miss path when fallback is not allowed; shouldFallback
                            // is false in the base class, so the base class always lands here,
                            // with reason NO_ADAPTER.
                            detail = StringDecoder.decode("");
                            reasonCode = AdResult.NO_ADAPTER;
                        } else {
                            // On the fallback path, trackResult's first argument is 2, compared
                            // with 1 for a cache hit and 0 for a failure.
                            logAdEventIds(StringDecoder.decode(""), this.config.getAdUnit(), placementId);
                            AdManager.getInstance().getTracker().trackResult(2, 0, this.config.getAdUnit(), placement.getPlacementId(), placement.getChannel(), placement.getSlot(), placement.getItem().getItemType());
                            requestAd(this.config.getAdUnit(), placementId, placement);
                            // Returning here skips recordShow and the error check below; the
                            // outcome is reported later by the request callback.
                            return;
                        }
                    } else {
                        // Found a cached ad -- proceed to show it
                        AdManager.getInstance().getTracker().trackResult(1, 0, this.config.getAdUnit(), placement.getPlacementId(), placement.getChannel(), placement.getSlot(), placement.getItem().getItemType());
                        // Stamps the cached adapter with the placement index and this presenter's
                        // name, times, channel, slot and item type, so later tracking and logs
                        // carry them.
                        cachedAd.setAdIndex(placementId);
                        if (cachedAd.getConfig() != null) {
                            cachedAd.getConfig().setAdName(getDisplayName());
                            cachedAd.getConfig().setTimes(this.config.getTimes());
                            cachedAd.getConfig().setChannelName(String.valueOf(placement.getChannel()));
                            cachedAd.getConfig().setSlotName(String.valueOf(placement.getSlot()));
                            cachedAd.getConfig().setItemTypeName(String.valueOf(placement.getItem().getItemType()));
                        }
                        // Adds this presenter as a listener on the active request before the ad is
                        // shown.
                        activeRequest.addListener(this);
                        showAd(cachedAd);
                    }
                } else {
                    detail = StringDecoder.decode("");
                    reasonCode = checkResult.getCode();
                }
            }
        } else {
            detail = StringDecoder.decode("");
            reasonCode = AdResult.NO_PLACEMENT;
        }

        // Runs on cache hits and on every failure, so the limit checker records an attempt even
        // when nothing was shown.
        AdLimitChecker.recordShow(placementId);
        if (!TextUtils.isEmpty(detail)) {
            // When the config or placement is missing, each field falls back to a neutral value;
            // for an unknown placement 7, it reports unit "", placement id 7 and zeros.
            AdManager.getInstance().getTracker().trackResult(0, reasonCode, (this.config == null || placement == null) ? "" : this.config.getAdUnit(), (this.config == null || placement == null) ? placementId : placement.getPlacementId(), (this.config == null || placement == null) ? 0 : placement.getChannel(), (this.config == null || placement == null) ? 0 : placement.getSlot(), (this.config == null || placement == null) ? 0 : placement.getItem().getItemType());
            showError(placementId, detail);
        }
    }

    // ---- 广告展示 ----

    /**
     * 展示已获取的广告
     * 上报填充信息，从仓库移除该广告，并记录展示时长
     */
    public void showAd(AdAdapter adapter) {
        if (adapter != null && adapter.getConfig() != null) {
            // Fill tracking needs the adapter's config for priority, channel, slot and item type,
            // so it is skipped when that config is null.
            AdManager.getInstance().getTracker().trackFill(adapter.getPlacementId(), adapter.getKey(), adapter.getName(), adapter.getConfig().getPriority(), adapter.getConfig().getChannel(), adapter.getConfig().getSlot(), adapter.getConfig().getItemType());
        }
        if (adapter != null) {
            // The adapter is removed from the cache by its placement id before it is displayed, so
            // the same entry is not handed out twice.
            AdRepository.getInstance().removeAd(adapter.getPlacementId());
        }
        if ((adapter instanceof AdPopupAd) || (adapter instanceof AdInlineAd)) {
            // Duration is tracked only for popup or inline adapters; getDuration chooses a config
            // float by adapter subtype.
            AdManager.getInstance().getTracker().trackDuration(getDuration(adapter, this.config));
        }
        if (adapter != null) {
            logAdEventFull(StringDecoder.decode(""), getDisplayName(), adapter.getSlotId(), adapter.getName(), adapter.getKey(), adapter.getPlacementId());
        }
    }

    /**
     * 检查广告是否就绪可展示
     */
    public boolean canShow(int placementId) {
        return AdLimitChecker.isAdReady(placementId, this);
    }

    /**
     * 判断没有缓存时是否应该重新请求广告
     * 子类可覆写
     */
    public boolean shouldFallback() {
        // With false, a cache miss ends in an error; a subclass returns true to allow requestAd.
        return false;
    }

    public AdEventListener getListener() {
        return this.listener;
    }

    // ---- AdListener 实现 ----

    @Override
    public void onAdLoad(AdAdapter adapter) {
        logAdEventFull(StringDecoder.decode(""), getDisplayName(), adapter.getSlotId(), adapter.getName(), adapter.getKey(), adapter.getPlacementId());
        if (getListener() != null) {
            getListener().onLoad(getDisplayName(), adapter.getSlotId());
        }
        if ((adapter instanceof AdPopupAd) || (adapter instanceof AdInlineAd)) {
            AdManager.getInstance().getTracker().trackComplete();
        }
        // The limit checker's show count is reset for this adapter once it has loaded.
        AdLimitChecker.resetShowCount(adapter);
        // Clears the entire cache unless the adapter's name equals one specific decoded name.
        if (!adapter.getName().equals(StringDecoder.decode(""))) {
            AdRepository.getInstance().clear();
        }
    }

    @Override
    public void onAdShow(AdAdapter adapter) {
        logAdEventFull(StringDecoder.decode(""), getDisplayName(), adapter.getSlotId(), adapter.getName(), adapter.getKey(), adapter.getPlacementId());
    }

    @Override
    public void onAdClick(AdAdapter adapter) {
        logAdEventFull(StringDecoder.decode(""), getDisplayName(), adapter.getSlotId(), adapter.getName(), adapter.getKey(), adapter.getPlacementId());
        if (getListener() != null) {
            getListener().onClick(getDisplayName(), adapter.getSlotId());
        }
        // Only for adapters with that one decoded name, a click also removes their cache entry.
        if (adapter.getName().equals(StringDecoder.decode(""))) {
            AdRepository.getInstance().removeAd(adapter.getPlacementId());
        }
    }

    public AdConfig getConfig() {
        return this.config;
    }

    @Override
    public void onAdClose(AdAdapter adapter) {
        if (getListener() != null) {
            getListener().onClose(getDisplayName(), adapter.getSlotId());
        }
        logAdEventFull(StringDecoder.decode(""), getDisplayName(), adapter.getSlotId(), adapter.getName(), adapter.getKey(), adapter.getPlacementId());
    }

    // ---- 内部方法 ----

    /**
     * 按适配器类型从配置中取展示时长
     */
    private float getDuration(AdAdapter adapter, AdConfig adConfig) {
        // Checks run in order and the first match wins; an adapter of none of these four types
        // gets 0.
        if (adapter instanceof DelayedInterstitialAdapter) {
            return adConfig.getOffsetX();
        }
        if (adapter instanceof InterstitialAdapter) {
            return adConfig.getOffsetY();
        }
        if (adapter instanceof VideoAdapter) {
            return adConfig.getScaleX();
        }
        if (adapter instanceof BannerAdapter) {
            return adConfig.getScaleY();
        }
        return 0.0f;
    }

    /**
     * 请求新的广告（当缓存未命中时）
     */
    private void requestAd(final String adUnit, final int placementId, final AdPlacement placement) {
        // A new request for this ad unit and placement; its callback decides whether anything is
        // shown.
        AdRequest request = AdRequestManager.getInstance().createRequest(adUnit, placementId);
        request.setCallback(new AdRequestCallback() {
            @Override
            public void onRequestSuccess(AdAdapterManager adapterManager, List<AdLoadResult> results) {
                // A null best adapter means nothing usable was loaded; that case only logs and
                // does not notify the listener.
                AdAdapter bestAdapter = adapterManager.getBestAdapter();
                if (bestAdapter != null) {
                    bestAdapter.setAdIndex(placementId);
                    if (bestAdapter.getConfig() != null) {
                        bestAdapter.getConfig().setAdName(getDisplayName());
                        // Reads the outer config when the callback runs, so a display call made in
                        // the meantime changes the value used here.
                        bestAdapter.getConfig().setTimes(AdPresenter.this.config.getTimes());
                        bestAdapter.getConfig().setChannelName(String.valueOf(placement.getChannel()));
                        bestAdapter.getConfig().setSlotName(String.valueOf(placement.getSlot()));
                        bestAdapter.getConfig().setItemTypeName(String.valueOf(placement.getItem().getItemType()));
                    }
                    // Registers this presenter on the request it created, matching what the
                    // cache-hit path does with the active request.
                    request.addListener(AdPresenter.this);
                    showAd(bestAdapter);
                } else {
                    logAdEvent(StringDecoder.decode(""), getDisplayName(), placementId);
                }
            }

            @Override
            public void onRequest(String adUnitId, String placement, int... sizes) {
                // The parameter named placement here is a string that shadows the outer
                // AdPlacement and is logged as extra info.
                logAdEventIds(StringDecoder.decode(""), placement, sizes);
            }

            @Override
            public void onAdsEmpty(List<AdLoadResult> results) {
                // Logs the first result's name and types, or null and an empty array when the list
                // is empty, then reports an error to the listener.
                logAdDebug(StringDecoder.decode(""), results.size() != 0 ? results.get(0).getAdName() : null, results.size() != 0 ? results.get(0).getAdTypes() : new int[0]);
                if (getListener() != null) {
                    getListener().onError(getDisplayName(), placementId);
                }
            }
        });
        request.start();
    }
}
