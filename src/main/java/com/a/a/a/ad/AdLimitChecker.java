/*
 * Decides per ad slot whether a show attempt may proceed, using counters and a timestamp kept in
 * PrefsStore. checkShowLimit compares the stored show count plus one against the config's priority
 * and delay. recordShow advances that count, and resetShowCount copies it into a last-count
 * baseline when an ad loads. recordLoadTime stamps the current time, which isWithinInterval later
 * compares with the config's interval. DialogAdPresenter checks and then records, so the stored
 * count advances once per slot response.
 */
package com.a.a.a.ad;

import android.content.Context;

import com.a.a.a.ad.AdConfigParser.AdConfig;

public class AdLimitChecker {
    
    /**
     * Each key is prefixed with the slot id, so every slot keeps its own show count, baseline and
     * load time.
     */
    private static final String lastCountKey = StringDecoder.decode("");
    private static final String showCountKey = StringDecoder.decode("");
    private static final String loadTimeKey = StringDecoder.decode("");
    
    /**
     * Checks run in a fixed order: null config, disabled, restricted tracker with a clickable
     * config, count below priority, then the gap since the last load. The first failing check
     * returns its code; passing all of them returns a success result.
     */
    public static AdResult checkShowLimit(AdConfig config, String sourceName, int slotId) {
        if (config == null) {
            if (AdManager.getInstance().isDebug()) {
                AdLog.logAdEvent(StringDecoder.decode(""), sourceName, slotId);
            }
            return new AdResult(AdResult.NO_CONFIG);
        }
        
        if (!config.isEnabled()) {
            if (AdManager.getInstance().isDebug()) {
                AdLog.logAdEventWithExtra(String.format(StringDecoder.decode(""), config.isEnabled()), 
                    sourceName, slotId, config.getAdUnit());
            }
            return new AdResult(AdResult.DISABLED);
        }
        
        if (AdManager.getInstance().getTracker().isRestricted() && config.isClickable()) {
            DebugLog.debug(StringDecoder.decode(""));
            return new AdResult(AdResult.RESTRICTED);
        }
        
        Context app = AdManager.getInstance().getContext();
        // This is the count of the pending attempt and is not stored here; recordShow persists it.
        // Example: stored 2 gives showCount 3, and with priority 4 the check returns
        // COUNT_NOT_REACHED.
        int showCount = (Integer) PrefsStore.get(app, slotId + showCountKey, 0) + 1;
        
        if (showCount < config.getPriority()) {
            if (AdManager.getInstance().isDebug()) {
                AdLog.logAdEventWithExtra(String.format(StringDecoder.decode(""), config.getPriority(), showCount), 
                    sourceName, slotId, config.getAdUnit());
            }
            return new AdResult(AdResult.COUNT_NOT_REACHED);
        }
        
        int lastShowCount = (Integer) PrefsStore.get(app, slotId + lastCountKey, 0);
        
        // A baseline of 0 (no load recorded) or a delay of 0 skips the gap check. Example: last 3,
        // delay 2, showCount 5 gives 5-3=2, which is not above 2, so it is blocked; showCount 6
        // passes.
        if (lastShowCount != 0 && config.getDelay() != 0 && showCount - lastShowCount <= config.getDelay()) {
            if (AdManager.getInstance().isDebug()) {
                AdLog.logAdEventWithExtra(
                    String.format(StringDecoder.decode(""), config.getDelay(), lastShowCount, showCount), 
                    sourceName, slotId, config.getAdUnit());
            }
            return new AdResult(AdResult.INTERVAL_NOT_REACHED);
        }
        
        if (AdManager.getInstance().isDebug()) {
            AdLog.logAdEventWithExtra(
                String.format(StringDecoder.decode(""), lastShowCount, showCount), 
                sourceName, slotId, config.getAdUnit());
        }
        return new AdResult();
    }
    
    /**
     * Increments the stored count whatever the limit check returned.
     */
    public static void recordShow(int slotId) {
        Context app = AdManager.getInstance().getContext();
        int showCount = (Integer) PrefsStore.get(app, slotId + showCountKey, 0);
        PrefsStore.put(app, slotId + showCountKey, showCount + 1);
    }
    
    /**
     * Stores the current show count as the baseline that the delay gap in checkShowLimit is
     * measured from; a null adapter is ignored.
     */
    public static void resetShowCount(AdAdapter adapter) {
        if (adapter != null) {
            Context app = AdManager.getInstance().getContext();
            int showCount = (Integer) PrefsStore.get(app, adapter.getSlotId() + showCountKey, 0);
            PrefsStore.put(app, adapter.getSlotId() + lastCountKey, showCount);
        }
    }
    
    /**
     * Ready only when the placement carries an AdConfig, the presenter's buildResult succeeds, and
     * both a pending request and a cached ad exist for the config's ad unit.
     */
    public static boolean isAdReady(int slotId, AdPresenter presenter) {
        AdPlacement placement = AdPlacementManager.getInstance().getPlacement(slotId);
        if (placement == null) {
            return false;
        }
        
        AdPlacement.AdPlacementItem settings = placement.getItem();
        if (settings == null || !(settings instanceof AdConfig)) {
            return false;
        }
        
        AdConfig config = (AdConfig) settings;
        AdResult result = presenter.buildResult(config, slotId);
        if (!result.isSuccess()) {
            return false;
        }
        
        AdRequest request = AdRequestManager.getInstance().findRequest(config.getAdUnit());
        AdAdapter cachedAd = AdRepository.getInstance().getAd(config.getAdUnit());
        
        return request != null && cachedAd != null;
    }
    
    public static void recordLoadTime(AdAdapter adapter) {
        if (adapter != null) {
            // Wall-clock milliseconds, read back by isWithinInterval.
            PrefsStore.put(AdManager.getInstance().getContext(), adapter.getSlotId() + loadTimeKey, System.currentTimeMillis());
        }
    }
    
    // True while the configured number of seconds has not yet passed since the last recorded time.
    public static boolean isWithinInterval(AdConfig config, String sourceName, int slotId) {
        Context app = AdManager.getInstance().getContext();
        int intervalSeconds = config.getInterval();
        // With no stored time the default 0 makes the difference huge, so the result is false and
        // a show is allowed.
        long loadTime = (Long) PrefsStore.get(app, slotId + loadTimeKey, 0L);
        long currentTime = System.currentTimeMillis();
        
        // Example: interval 30 gives 30000 ms; a load 10 s ago gives 10000 < 30000, so true.
        return currentTime - loadTime < intervalSeconds * 1000;
    }
}
