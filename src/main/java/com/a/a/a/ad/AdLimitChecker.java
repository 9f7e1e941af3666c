package com.a.a.a.ad;

import android.app.Application;

import com.adkit.sdk.core.ad.MediationConfig.AdConfig;

public class AdLimitChecker {
    
    private static final String lastCountKey = StringDecoder.decode("");
    private static final String showCountKey = StringDecoder.decode("");
    private static final String loadTimeKey = StringDecoder.decode("");
    
    public static AdResult checkShowLimit(AdConfig config, String sourceName, int slotId) {
        if (config == null) {
            if (AdSdk.getInstance().isDebug()) {
                AdLog.logAdEvent(StringDecoder.decode(""), sourceName, slotId);
            }
            return new AdResult(AdResult.NO_CONFIG);
        }
        
        if (!config.isEnabled()) {
            if (AdSdk.getInstance().isDebug()) {
                AdLog.logAdEventWithExtra(String.format(StringDecoder.decode(""), config.isEnabled()), 
                    sourceName, slotId, config.getAdUnit());
            }
            return new AdResult(AdResult.DISABLED);
        }
        
        if (AdSdk.getInstance().getReporter().isRestricted() && config.isClickable()) {
            DebugLog.debug(StringDecoder.decode(""));
            return new AdResult(AdResult.RESTRICTED);
        }
        
        Application app = AdSdk.getInstance().getApplication();
        int showCount = (Integer) PrefsStore.get(app, slotId + showCountKey, Integer.valueOf(0)) + 1;
        
        if (showCount < config.getPriority()) {
            if (AdSdk.getInstance().isDebug()) {
                AdLog.logAdEventWithExtra(String.format(StringDecoder.decode(""), config.getPriority(), showCount), 
                    sourceName, slotId, config.getAdUnit());
            }
            return new AdResult(AdResult.COUNT_NOT_REACHED);
        }
        
        int lastShowCount = (Integer) PrefsStore.get(app, slotId + lastCountKey, Integer.valueOf(0));
        
        if (lastShowCount != 0 && config.getDelay() != 0 && showCount - lastShowCount <= config.getDelay()) {
            if (AdSdk.getInstance().isDebug()) {
                AdLog.logAdEventWithExtra(
                    String.format(StringDecoder.decode(""), config.getDelay(), lastShowCount, showCount), 
                    sourceName, slotId, config.getAdUnit());
            }
            return new AdResult(AdResult.INTERVAL_NOT_REACHED);
        }
        
        if (AdSdk.getInstance().isDebug()) {
            AdLog.logAdEventWithExtra(
                String.format(StringDecoder.decode(""), lastShowCount, showCount), 
                sourceName, slotId, config.getAdUnit());
        }
        return new AdResult();
    }
    
    public static void recordShow(int slotId) {
        Application app = AdSdk.getInstance().getApplication();
        int showCount = (Integer) PrefsStore.get(app, slotId + showCountKey, Integer.valueOf(0));
        PrefsStore.put(app, slotId + showCountKey, Integer.valueOf(showCount + 1));
    }
    
    public static void resetShowCount(AdAdapter adapter) {
        if (adapter != null) {
            Application app = AdSdk.getInstance().getApplication();
            int showCount = (Integer) PrefsStore.get(app, adapter.getSlotId() + showCountKey, Integer.valueOf(0));
            PrefsStore.put(app, adapter.getSlotId() + lastCountKey, Integer.valueOf(showCount));
        }
    }
    
    public static boolean isAdReady(int slotId, AdPresenter presenter) {
        AdSlot adUnit = SlotRepository.getInstance().getSlot(slotId);
        if (adUnit == null) {
            return false;
        }
        
        AdSlot.Settings settings = adUnit.getSettings();
        if (settings == null || !(settings instanceof AdConfig)) {
            return false;
        }
        
        AdConfig config = (AdConfig) settings;
        AdResult result = presenter.buildResult(config, slotId);
        if (!result.isSuccess()) {
            return false;
        }
        
        AdPlatform sourceAdapter = PlatformManager.getInstance().getPlatform(config.getAdUnit());
        AdAdapter cachedAd = AdCache.getInstance().getAd(config.getAdUnit());
        
        return sourceAdapter != null && cachedAd != null;
    }
    
    public static void recordLoadTime(AdAdapter adapter) {
        if (adapter != null) {
            PrefsStore.put(AdSdk.getInstance().getApplication(), adapter.getSlotId() + loadTimeKey, Long.valueOf(System.currentTimeMillis()));
        }
    }
    
    // True while the configured number of seconds has not yet passed since the last recorded time.
    public static boolean isCacheValid(AdConfig config, String sourceName, int slotId) {
        Application app = AdSdk.getInstance().getApplication();
        int intervalSeconds = config.getInterval();
        long loadTime = (Long) PrefsStore.get(app, slotId + loadTimeKey, Long.valueOf(0));
        long currentTime = System.currentTimeMillis();
        
        return currentTime - loadTime < intervalSeconds * 1000;
    }
}
