/*
 * Shows a view ad in a full-size overlay layer added to the activity, centred at the top or
 * bottom, and can refresh it. After each show with positive refresh seconds a delayed task
 * reattaches, re-running the base request flow; while the app is in the background it re-posts
 * itself instead. detach cancels any pending refresh and empties the layer.
 */
package com.a.a.a.ad;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import com.a.a.a.ad.AdConfigParser.AdConfig;

import adkit.sdk.api.ViewAd;
import adsdk.common.core.AdScheduler;
import gameads.sdk.common.AdSdkConfig;

public class OverlayAdPresenter extends BaseAdPresenter {
    private static volatile OverlayAdPresenter instance;
    private FrameLayout adContainer;
    /**
     * 0 places the ad at the top; any other value, including the default 1, at the bottom.
     */
    private int position = 1;
    private int sourceType;
    private int refreshSeconds;
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // In the background the same delay is posted again until the app returns to the
            // foreground.
            if (AdManager.getInstance().isForeground()) {
                reattach();
            } else if (refreshSeconds > 0) {
                scheduleRefresh(refreshSeconds);
            }
        }
    };
    
    public static OverlayAdPresenter getInstance() {
        if (instance == null) {
            synchronized (OverlayAdPresenter.class) {
                if (instance == null) {
                    instance = new OverlayAdPresenter();
                }
            }
        }
        return instance;
    }
    
    private void scheduleRefresh(int seconds) {
        // Converts seconds to the milliseconds the scheduler expects.
        AdScheduler.postDelayed(refreshTask, seconds * 1000);
    }
    
    private void cancelRefresh() {
        AdScheduler.cancel(refreshTask);
    }
    
    private void reattach() {
        // Reuses the last slot and activity passed to attach.
        attach(slotId, activity);
    }
    
    public void setPosition(int position) {
        this.position = position;
    }
    
    @Override
    public String getSourceName() {
        return StringDecoder.decode("");
    }
    
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
    
    @Override
    public List<AdUnit> getSources() {
        return AdSourceFactory.createSources(sourceType);
    }
    
    @Override
    public void detach() {
        super.detach();
        // Cancelled so a detached overlay does not reattach on its own.
        cancelRefresh();
        if (adContainer != null) {
            // The layer stays in the activity for reuse; only its children are removed.
            adContainer.removeAllViews();
        }
    }
    
    @Override
    public void showAd(AdAdapter adapter) {
        super.showAd(adapter);
        if (!(adapter instanceof ViewAd) || !attached) {
            String error = (adapter instanceof ViewAd) ? "" : 
                          attached ? "" : "";
            logMessage(adapter.getSlotId(), StringDecoder.decode(error));
            return;
        }
        
        View adView = ((ViewAd) adapter).getView();
        if (adView == null) {
            logMessage(adapter.getSlotId(), StringDecoder.decode(""));
            return;
        }
        
        // These two adapter types are wrapped in a frame with the configured background and 3 dp
        // padding.
        if (adapter instanceof FacebookNativeAdapter || adapter instanceof AdSenseBannerAdapter) {
            FrameLayout container = new FrameLayout(activity);
            container.setBackgroundResource(AdSdkConfig.getInstance().getAdFrameBackground());
            container.setPadding(
                ScreenUtil.dpToPx(3), ScreenUtil.dpToPx(3), ScreenUtil.dpToPx(3), ScreenUtil.dpToPx(3)
            );
            
            // A view that already has a parent is taken out and the ad is dropped.
            ViewGroup parent = (ViewGroup) adView.getParent();
            // The method returns before the view is added to the new frame.
            if (parent != null) {
                parent.removeView(adView);
                adapter.destroy();
                logMessage(adapter.getSlotId(), StringDecoder.decode(""));
                return;
            }
            container.addView(adView);
            adView = container;
        }
        
        // The first show adds the layer to the activity once; later shows reuse it.
        if (adContainer == null) {
            adContainer = new FrameLayout(activity);
            activity.addContentView(adContainer, 
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            adContainer.removeAllViews();
        }
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Example: position 0 gives CENTER_HORIZONTAL | TOP.
        params.gravity = Gravity.CENTER_HORIZONTAL | (position == 0 ? Gravity.TOP : Gravity.BOTTOM);
        adContainer.addView(adView, params);
        
        // Taken from this adapter's config; 0 or less schedules no refresh.
        refreshSeconds = adapter.getConfig().getRefreshSeconds();
        if (refreshSeconds > 0) {
            scheduleRefresh(refreshSeconds);
        }
    }
    
    @Override
    public AdResult checkAdAllowed(AdConfig config, int slotId) {
        AdResult result = super.checkAdAllowed(config, slotId);
        if (!result.isSuccess()) {
            return result;
        }
        
        // Beyond the enabled check, a restricted tracker with a clickable config is refused.
        if (result.isSuccess() && AdManager.getInstance().getTracker().isRestricted() && config.isClickable()) {
            return new AdResult(AdResult.RESTRICTED);
        }
        
        return new AdResult();
    }
}
