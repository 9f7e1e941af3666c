package com.a.a.a.ad;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import adkit.sdk.api.AdEventListener;
import com.adkit.sdk.core.ad.MediationConfig.AdConfig;

public abstract class BaseAdPresenter 
        implements AdEventListener, AdSourceProvider, AdRequestCallback {
    
    protected Activity activity;
    protected boolean attached;
    protected int slotId;
    protected Context appContext = AdSdk.getInstance().getApplication().getApplicationContext();
    protected boolean debugMode = AdSdk.getInstance().isDebug();
    
    private void sendAdRequest(AdSlot adUnit, String adUnitId, int count) {
        AdRequest request = new AdRequest();
        request.setKeyword(String.valueOf(adUnit.getGroupId()));
        request.setLabel(String.valueOf(adUnit.getVersion()));
        request.setDescription(String.valueOf(adUnit.getSettings().getId()));
        request.setSizes(new int[]{adUnit.getSlotId()});
        request.setAdUnitId(getSourceName());
        request.setPriority(count);
        request.setExtra(AdSdk.getInstance().getExtra());
        new AdLoader.Builder(appContext)
                .setPlacement(adUnitId)
                .setRequestConfig(request)
                .setAdUnits(getSources())
                .setListener(this)
                .build()
                .load();
    }
    
    public AdResult checkAdAllowed(AdConfig config, int slotId) {
        return config.isEnabled() ? new AdResult() : new AdResult(AdResult.DISABLED);
    }
    
    public void attach(int slotId, Activity activity) {
        this.activity = activity;
        this.slotId = slotId;
        this.attached = true;
        AdSdk.getInstance().getReporter().onSlotRequested(String.valueOf(slotId), 0);
        AdRouter.getInstance().showAd(this, slotId);
    }
    
    protected void logMessage(int slotId, String message) {
        if (debugMode) {
            AdLog.logAdEvent(StringDecoder.decode("") + message, getSourceName(), slotId);
        }
    }
    
    @Override
    public void onShown(AdAdapter adapter) {
        AdLog.logAdEventFull(StringDecoder.decode(""), getSourceName(), adapter.getSlotId(), 
            adapter.getPlatform(), adapter.getPlacementId(), adapter.getRequestId());
    }
    
    @Override
    public void onLoaded(AdAdapterManager manager, List<AdLoadResult> results) {
        AdAdapter adapter = manager.getBestAdapter();
        if (adapter != null) {
            adapter.setCallbackData(adapter.getConfig().getCallbackData());
            AdLog.logAdEventWithExtra(
                StringDecoder.decode(""), 
                adapter.getConfig().getPlatformName(), adapter.getSlotId(), adapter.getRequestId());
            showAd(adapter);
        } else {
            AdLog.logAdEvent(
                StringDecoder.decode(""), 
                getSourceName(), slotId);
        }
    }
    
    @Override
    public void onRequestError(String errorMessage, String requestId, int... slotIds) {
        if (slotIds.length > 0) {
            AdLog.logAdEventWithExtra(
                StringDecoder.decode(""), 
                errorMessage, slotIds[0], requestId);
        }
    }
    
    @Override
    public void onSlotsReceived(ArrayList<AdSlot> adUnits, int requestId) {
        if (adUnits != null && adUnits.size() > 0) {
            AdSlot adUnit = adUnits.get(0);
            if (adUnit != null) {
                AdSlot.Settings settings = adUnit.getSettings();
                if (settings != null && settings instanceof AdConfig) {
                    AdConfig config = (AdConfig) settings;
                    AdResult result = checkAdAllowed(config, adUnit.getSlotId());
                    int state;
                    if (result.isSuccess()) {
                        sendAdRequest(adUnit, config.getAdUnit(), config.getMaxCount());
                        state = 1;
                    } else {
                        state = 0;
                    }
                    
                    AdSdk.getInstance().getReporter().report(state, result.getCode(), 
                        config.getAdUnit(), adUnit.getSlotId(), 
                        adUnit.getGroupId(), adUnit.getVersion(), adUnit.getSettings().getId());
                    return;
                }
            }
        }
        
        AdSdk.getInstance().getReporter().report(0, AdResult.NO_CONFIG, "", slotId, 0, 0, 0);
    }
    
    @Override
    public void onLoadFailed(List<AdLoadResult> results) {
        AdLog.logAdDebug(StringDecoder.decode(""), 
            results.size() != 0 ? results.get(0).getPlatformName() : null, 
            results.size() != 0 ? results.get(0).getErrorMessage() : null);
    }
    
    @Override
    public void onClicked(AdAdapter adapter) {
        AdLog.logAdEventFull(StringDecoder.decode(""), getSourceName(), adapter.getSlotId(), 
            adapter.getPlatform(), adapter.getPlacementId(), adapter.getRequestId());
    }
    
    @Override
    public void onClosed(AdAdapter adapter) {
        AdLog.logAdEventFull(StringDecoder.decode(""), getSourceName(), adapter.getSlotId(), 
            adapter.getPlatform(), adapter.getPlacementId(), adapter.getRequestId());
    }
    
    public void detach() {
        this.attached = false;
    }
    
    @Override
    public void onFinished(AdAdapter adapter) {
        AdLog.logAdEventFull(StringDecoder.decode(""), getSourceName(), adapter.getSlotId(), 
            adapter.getPlatform(), adapter.getPlacementId(), adapter.getRequestId());
    }
    
    public void showAd(AdAdapter adapter) {
        if (adapter != null && adapter.getConfig() != null) {
            AdSdk.getInstance().getReporter().report(adapter.getRequestId(), adapter.getPlacementId(),
                adapter.getPlatform(), adapter.getConfig().getGroupId(),
                adapter.getConfig().getLayer(), adapter.getConfig().getIndex(),
                adapter.getConfig().getWeight());
        }
    }
}
