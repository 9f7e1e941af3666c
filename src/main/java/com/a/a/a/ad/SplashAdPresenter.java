/*
 * Splash presenter whose buildResult uses only the shared show limits. showAd shows SplashAd
 * adapters and reports an error for any other type. canShow finishes the splash controller when
 * the base check fails.
 */
package com.a.a.a.ad;

import com.a.a.a.ad.AdConfigParser.AdConfig;

import adkit.sdk.api.SplashAd;

public class SplashAdPresenter extends AdPresenter {
    private static volatile SplashAdPresenter instance;
    
    public static SplashAdPresenter getInstance() {
        if (instance == null) {
            synchronized (SplashAdPresenter.class) {
                if (instance == null) {
                    instance = new SplashAdPresenter();
                }
            }
        }
        return instance;
    }
    
    @Override
    public AdResult buildResult(AdConfig config, int slotId) {
        return AdLimitChecker.checkShowLimit(config, getDisplayName(), slotId);
    }
    
    @Override
    public void showAd(AdAdapter adapter) {
        super.showAd(adapter);
        // Any other adapter type is reported through showError instead of being shown.
        if (adapter instanceof SplashAd) {
            ((SplashAd) adapter).show();
        } else {
            showError(adapter.getSlotId(), StringDecoder.decode(""));
        }
    }
    
    @Override
    public boolean canShow(int slotId) {
        boolean canShow = super.canShow(slotId);
        
        if (!canShow) {
            AdLog.logAdEvent(
                StringDecoder.decode(""), 
                getDisplayName(), slotId);
            // A denied slot finishes the splash controller right after the log entry.
            SplashController.getInstance().finish();
        }
        
        return canShow;
    }
    
    @Override
    public String getDisplayName() {
        return StringDecoder.decode("");
    }
}
