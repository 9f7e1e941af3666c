/*
 * Shows an inline ad in a centred floating window over the attached activity. checkAdAllowed
 * applies AdLimitChecker's show limits and then records the attempt, and each load resets the
 * delay baseline. showAd builds the ad view through a layout chosen by adapter name, closes any
 * open window and opens a new one. An ad click, close, or a click routed through onClick dismisses
 * the window via detach.
 */
package com.a.a.a.ad;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.List;

import com.a.a.a.ad.AdConfigParser.AdConfig;

import gameads.sdk.api.AdInlineAd;
import gameads.sdk.api.AdViewBinder;

public class DialogAdPresenter extends BaseAdPresenter implements View.OnClickListener {
    private static volatile DialogAdPresenter instance;
    private FloatWindow dialog;
    
    public static DialogAdPresenter getInstance() {
        if (instance == null) {
            synchronized (DialogAdPresenter.class) {
                if (instance == null) {
                    instance = new DialogAdPresenter();
                }
            }
        }
        return instance;
    }
    
    /**
     * Other adapter names get null, which is passed to createView as is.
     */
    private AdViewBinder createViewProvider(AdAdapter adapter) {
        if (adapter.getName().equals(StringDecoder.decode(""))) {
            return new AdViewLayoutA(this);
        }
        if (adapter.getName().equals(StringDecoder.decode(""))) {
            return new AdViewLayoutB(this);
        }
        return null;
    }
    
    @Override
    public AdResult checkAdAllowed(AdConfig config, int slotId) {
        AdResult result = AdLimitChecker.checkShowLimit(config, getSourceName(), slotId);
        // Recorded after the check whatever its result, so every slot response counts as one
        // attempt.
        AdLimitChecker.recordShow(slotId);
        return result;
    }
    
    @Override
    public void attach(int slotId, Activity activity) {
        super.attach(slotId, activity);
    }
    
    @Override
    public void onAdLoad(AdAdapter adapter) {
        super.onAdLoad(adapter);
        // Sets the delay baseline to the current show count, so later attempts must pass the
        // configured delay beyond this load.
        AdLimitChecker.resetShowCount(adapter);
    }
    
    @Override
    public String getSourceName() {
        return StringDecoder.decode("");
    }
    
    @Override
    public void onAdClick(AdAdapter adapter) {
        super.onAdClick(adapter);
        detach();
    }
    
    @Override
    public List<AdUnit> getSources() {
        return AdSourceFactory.createFallbackSources();
    }
    
    @Override
    public void onAdClose(AdAdapter adapter) {
        super.onAdClose(adapter);
        detach();
    }
    
    @Override
    public void detach() {
        super.detach();
        // Dismissing and clearing the reference lets repeated detach calls do nothing further.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
    
    @Override
    public void showAd(AdAdapter adapter) {
        super.showAd(adapter);
        // Non-inline adapters, or results arriving after detach, are logged and dropped.
        if (!(adapter instanceof AdInlineAd) || !attached) {
            String error = (adapter instanceof AdInlineAd) ? "" : 
                          attached ? "" : "";
            logMessage(adapter.getSlotId(), StringDecoder.decode(error));
            return;
        }
        
        ViewGroup adView = ((AdInlineAd) adapter).createView(createViewProvider(adapter));
        if (adView == null) {
            logMessage(adapter.getSlotId(), StringDecoder.decode(""));
            return;
        }
        
        // Closes any previous window before opening the new one; this also clears attached, so a
        // further result is dropped until the next attach.
        detach();
        
        dialog = new FloatWindow.Builder(activity).setContentView(adView)
            .setCallback(new FloatWindowCallback() {
                @Override
                public ObjectAnimator createAnimator(View view) {
                    // Animates the named property from 0 to 1 over 500 ms.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "", 0.0f, 1.0f);
                    animator.setDuration(500L);
                    return animator;
                }
                @Override
                public void onShow() {
                    super.onShow();
                    // The adapter is told it was shown only when the window reports it.
                    adapter.notifyShown();
                }
                @Override
                public void onLayoutParams(WindowManager.LayoutParams params) {
                    super.onLayoutParams(params);
                    params.gravity = Gravity.CENTER;
                    // Portrait and landscape keep fixed aspect ratios of the dialog.
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // Example portrait: screen width 1080 gives width 899 and height
                        // 899*258/302 = 768; landscape with screen height 1080 gives height 864
                        // and width 864*339/290 = 1009.
                        params.width = (int) (ScreenUtil.getScreenWidth() * 0.833);
                        params.height = (params.width * 258) / 302;
                    } else {
                        params.height = (int) (ScreenUtil.getScreenHeight() * 0.800);
                        params.width = (params.height * 339) / 290;
                    }
                }
            }).build();
        dialog.show();
    }
    
    @Override
    public void onClick(View view) {
        // Clicks from the layouts, which receive this presenter, close the window.
        detach();
    }
}
