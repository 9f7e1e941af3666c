/*
 * Sends an ad adapter to the right display call. Inline ads render at once, and popup ads show at
 * once unless they are delayed interstitials with a positive delay. In that case a popup Activity
 * is first started through a PendingIntent that carries the delay, and the ad's own show is posted
 * to run after the same delay on AdScheduler. AdPopupActivity reads EXTRA_DELAY back to schedule
 * its own close.
 */
package com.a.a.a.ad;

import android.app.PendingIntent;
import android.content.Intent;

import adsdk.common.core.AdScheduler;
import gameads.sdk.api.AdInlineAd;
import gameads.sdk.api.AdPopupAd;
import gameads.sdk.api.activity.ActivityRegistry;
import gameads.sdk.common.AdSdkConfig;

// ============================================================
// 广告启动器 — 负责广告的启动和延迟展示
// ============================================================
public class AdLauncher {

    // ---- Intent 常量 ----
    public static final String EXTRA_KEY_ONE = StringDecoder.decode("");
    /**
     * Intent extra keys are decoded once when the class loads; of these, only EXTRA_DELAY is put
     * on an intent in this class.
     */
    public static final String EXTRA_KEY_TWO = StringDecoder.decode("");
    public static final String EXTRA_KEY_THREE = StringDecoder.decode("");
    public static final String EXTRA_KEY_FOUR = StringDecoder.decode("");
    public static final String EXTRA_DELAY = StringDecoder.decode(""); // 延迟秒数

    /**
     * 显示广告（支持延迟展示）
     * 根据广告类型分发不同的展示方式
     */
    public static void show(AdAdapter adAdapter, float delaySeconds) {
        // Adapters that are neither popup nor inline are ignored, with no callback or log.
        if (adAdapter instanceof AdPopupAd) {
            showWithDelay((AdPopupAd) adAdapter, delaySeconds);
        } else if (adAdapter instanceof AdInlineAd) {
            ((AdInlineAd) adAdapter).render();
        }
    }

    /**
     * 延迟显示弹窗广告
     * 对于 DelayedInterstitialAdapter 类型，先通过 Activity 启动广告窗口，延迟后再展示
     */
    private static void showWithDelay(final AdPopupAd popupAd, float delaySeconds) {
        // Shows immediately when the adapter is not a DelayedInterstitialAdapter or the delay is
        // zero, negative or NaN; the !(x > 0) form treats NaN as not positive.
        if (!(popupAd instanceof DelayedInterstitialAdapter) || !(delaySeconds > 0)) {
            popupAd.show();
            return;
        }

        // 通过 AdPopupActivity 启动广告窗口
        launchPopup(delaySeconds);

        // 延迟后再显示广告
        AdScheduler.postDelayed(new Runnable() {
            // Seconds become milliseconds truncated to a long: 1.5 gives 1500 and 0.0004 gives 0.
            @Override
            public void run() {
                popupAd.show();
            }
        }, (long) (delaySeconds * 1000));
    }

    /**
     * 通过 Activity 启动弹窗广告窗口
     */
    private static void launchPopup(float delaySeconds) {
        Intent intent = new Intent(AdManager.getInstance().getContext(),
                AdSdkConfig.getInstance().getPopupActivity());
        // NEW_TASK lets the start succeed from a non-Activity context, and CLEAR_TOP brings an
        // existing instance forward instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // 传递参数
        intent.putExtra("key", ActivityRegistry.getInstance().registerActivity(new AdPopupActivity()));
        // The same delay goes to the Activity, so it closes on the interval used for the delayed
        // show.
        intent.putExtra(EXTRA_DELAY, delaySeconds);

        // 通过 PendingIntent 启动 Activity
        PendingIntent pendingIntent = PendingIntent.getActivity(
                AdManager.getInstance().getContext(),
                (int) (Math.random() * 100),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The request code is a random value from 0 to 99; with FLAG_UPDATE_CURRENT, a matching
        // code updates the extras of an existing PendingIntent.
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            // A cancelled PendingIntent is only logged, and the delayed show is still posted
            // because the caller schedules it after this returns.
            e.printStackTrace();
        }
    }
}
