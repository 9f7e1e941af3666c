/*
 * Full-screen presenter for inline and popup ads. buildResult applies the shared show limits and
 * then blocks while the configured interval since the last recorded load has not passed. Each load
 * stamps that time through recordLoadTime.
 */
package com.a.a.a.ad;

import com.a.a.a.ad.AdConfigParser.AdConfig;

import gameads.sdk.api.AdInlineAd;
import gameads.sdk.api.AdPopupAd;

public class FullScreenAdPresenter extends AdPresenter {
    private static volatile FullScreenAdPresenter instance;
    
    public static FullScreenAdPresenter getInstance() {
        if (instance == null) {
            synchronized (FullScreenAdPresenter.class) {
                if (instance == null) {
                    instance = new FullScreenAdPresenter();
                }
            }
        }
        return instance;
    }
    
    @Override
    public AdResult buildResult(AdConfig config, int slotId) {
        AdResult result = AdLimitChecker.checkShowLimit(config, getDisplayName(), slotId);
        
        if (!result.isSuccess()) {
            return result;
        }
        
        // false means the interval has passed, so success; true gives TIME_NOT_REACHED. Example:
        // interval 60 and a load 20 s ago blocks the show.
        if (!AdLimitChecker.isWithinInterval(config, getDisplayName(), slotId)) {
            return new AdResult();
        }
        
        return new AdResult(AdResult.TIME_NOT_REACHED);
    }
    
    @Override
    public void showAd(AdAdapter adapter) {
        super.showAd(adapter);
        
        if (adapter instanceof AdInlineAd || adapter instanceof AdPopupAd) {
            // The horizontal offset from this presenter's config is passed to the launcher.
            AdLauncher.show(adapter, getConfig().getOffsetX());
        } else {
            showError(adapter.getSlotId(), "ad type is failure");
        }
    }
    
    @Override
    public boolean shouldFallback() {
        // Always true for this presenter.
        return true;
    }
    
    @Override
    public String getDisplayName() {
        return StringDecoder.decode("");
    }
    
    @Override
    public void onAdLoad(AdAdapter adapter) {
        super.onAdLoad(adapter);
        AdLimitChecker.recordLoadTime(adapter);
    }
}
