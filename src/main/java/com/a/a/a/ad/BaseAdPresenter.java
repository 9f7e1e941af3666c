/*
 * Common request-and-show flow for ad presenters. attach records the slot and activity, tracks a
 * request and asks AdRouter to show the slot. onSlotsReceived runs checkAdAllowed on the first
 * placement and on success builds an AdRequest and starts an AdLoader with this presenter as
 * listener. onRequestSuccess then takes the best adapter and calls showAd, which subclasses extend
 * to render. The attached flag lets DialogAdPresenter and OverlayAdPresenter drop results arriving
 * after detach.
 */
package com.a.a.a.ad;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.a.a.a.ad.AdConfigParser.AdConfig;

import gameads.sdk.api.ResponseListener;

public abstract class BaseAdPresenter 
        implements AdListener, ResponseListener, AdSourceProvider, AdRequestCallback {
    
    protected Activity activity;
    protected boolean attached;
    protected int slotId;
    /**
     * Both fields are read from AdManager at construction, so AdManager must hold a context before
     * any presenter is created; debugMode is captured once.
     */
    protected Context appContext = AdManager.getInstance().getContext().getApplicationContext();
    protected boolean debugMode = AdManager.getInstance().isDebug();
    
    /**
     * Placement fields are copied into the request as strings, the count becomes the priority, and
     * this presenter is registered both on the request and as the loader's listener.
     */
    private void sendAdRequest(AdPlacement placement, String adUnitId, int count) {
        AdRequest request = new AdRequest();
        request.setKeyword(String.valueOf(placement.getChannel()));
        request.setLabel(String.valueOf(placement.getSlot()));
        request.setDescription(String.valueOf(placement.getItem().getItemType()));
        request.setSizes(new int[]{placement.getPlacementId()});
        request.setAdUnitId(getSourceName());
        request.setPriority(count);
        request.setExtra(AdManager.getInstance().getExtra());
        request.addListener(this);
        new AdLoader.Builder(appContext)
                .setPlacement(adUnitId)
                .setRequestConfig(request)
                .setAdUnits(getSources())
                .setListener(this)
                .build()
                .load();
    }
    
    /**
     * Base rule checks only the enabled flag; subclasses add limits.
     */
    public AdResult checkAdAllowed(AdConfig config, int slotId) {
        return config.isEnabled() ? new AdResult() : new AdResult(AdResult.DISABLED);
    }
    
    public void attach(int slotId, Activity activity) {
        this.activity = activity;
        this.slotId = slotId;
        this.attached = true;
        // The request is tracked before routing, so it is counted even if nothing is shown.
        AdManager.getInstance().getTracker().trackRequest(String.valueOf(slotId), 0);
        AdRouter.getInstance().showAd(this, slotId);
    }
    
    protected void logMessage(int slotId, String message) {
        if (debugMode) {
            AdLog.logAdEvent(StringDecoder.decode("") + message, getSourceName(), slotId);
        }
    }
    
    @Override
    public void onAdLoad(AdAdapter adapter) {
        AdLog.logAdEventFull(StringDecoder.decode(""), getSourceName(), adapter.getSlotId(), 
            adapter.getName(), adapter.getKey(), adapter.getPlacementId());
    }
    
    @Override
    public void onRequestSuccess(AdAdapterManager manager, List<AdLoadResult> results) {
        // With no best adapter the result is only logged and nothing is shown.
        AdAdapter adapter = manager.getBestAdapter();
        if (adapter != null) {
            // Callback data from the adapter's config is attached before the show.
            adapter.setCallbackData(adapter.getConfig().getCallbackData());
            AdLog.logAdEventWithExtra(
                StringDecoder.decode(""), 
                adapter.getConfig().getPlatformName(), adapter.getSlotId(), adapter.getPlacementId());
            showAd(adapter);
        } else {
            AdLog.logAdEvent(
                StringDecoder.decode(""), 
                getSourceName(), slotId);
        }
    }
    
    @Override
    public void onRequest(String adUnitId, String placement, int... sizes) {
        // sizes may be empty; only the first entry is logged.
        if (sizes.length > 0) {
            AdLog.logAdEventWithExtra(
                StringDecoder.decode(""), 
                adUnitId, sizes[0], placement);
        }
    }
    
    @Override
    public void onSlotsReceived(ArrayList<AdPlacement> placements, int requestId) {
        // Only the first placement is considered; any others are ignored.
        if (placements != null && placements.size() > 0) {
            AdPlacement placement = placements.get(0);
            if (placement != null) {
                AdPlacement.AdPlacementItem settings = placement.getItem();
                if (settings != null && settings instanceof AdConfig) {
                    AdConfig config = (AdConfig) settings;
                    // The placement id, not this.slotId, is passed as the slot, so limit counters
                    // are kept under the placement id.
                    AdResult result = checkAdAllowed(config, placement.getPlacementId());
                    int state;
                    if (result.isSuccess()) {
                        sendAdRequest(placement, config.getAdUnit(), config.getMaxCount());
                        // State 1 means a request was sent and 0 means it was refused; both are
                        // tracked together with the result code.
                        state = 1;
                    } else {
                        state = 0;
                    }
                    
                    AdManager.getInstance().getTracker().trackResult(state, result.getCode(), 
                        config.getAdUnit(), placement.getPlacementId(), 
                        placement.getChannel(), placement.getSlot(), placement.getItem().getItemType());
                    return;
                }
            }
        }
        
        // Reached when the list is null or empty, the first entry is null, or its item is not an
        // AdConfig; it reports NO_CONFIG under this presenter's slotId.
        AdManager.getInstance().getTracker().trackResult(0, AdResult.NO_CONFIG, "", slotId, 0, 0, 0);
    }
    
    @Override
    public void onAdsEmpty(List<AdLoadResult> results) {
        // An empty result list logs a null name and an empty type array.
        AdLog.logAdDebug(StringDecoder.decode(""), 
            results.size() != 0 ? results.get(0).getAdName() : null, 
            results.size() != 0 ? results.get(0).getAdTypes() : new int[0]);
    }
    
    @Override
    public void onAdClick(AdAdapter adapter) {
        AdLog.logAdEventFull(StringDecoder.decode(""), getSourceName(), adapter.getSlotId(), 
            adapter.getName(), adapter.getKey(), adapter.getPlacementId());
    }
    
    @Override
    public void onAdClose(AdAdapter adapter) {
        AdLog.logAdEventFull(StringDecoder.decode(""), getSourceName(), adapter.getSlotId(), 
            adapter.getName(), adapter.getKey(), adapter.getPlacementId());
    }
    
    /**
     * Only clears the flag; subclass overrides remove their views as well.
     */
    public void detach() {
        this.attached = false;
    }
    
    @Override
    public void onAdShow(AdAdapter adapter) {
        AdLog.logAdEventFull(StringDecoder.decode(""), getSourceName(), adapter.getSlotId(), 
            adapter.getName(), adapter.getKey(), adapter.getPlacementId());
    }
    
    /**
     * Fill is tracked only when the adapter and its config exist; subclasses call this first and
     * then render.
     */
    public void showAd(AdAdapter adapter) {
        if (adapter != null && adapter.getConfig() != null) {
            AdManager.getInstance().getTracker().trackFill(adapter.getPlacementId(), adapter.getKey(),
                adapter.getName(), adapter.getConfig().getPriority(),
                adapter.getConfig().getChannel(), adapter.getConfig().getSlot(),
                adapter.getConfig().getItemType());
        }
    }
}
