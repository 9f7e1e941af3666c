/*
 * Hosts a popup ad in a full-screen Activity whose layout is the first view id passed to init, and
 * closes it after the delay the launcher put in the intent. Without a usable layout id it finishes
 * at once, and it reports that back navigation is not allowed.
 */
package com.a.a.a.ad;

import android.app.Activity;

import adsdk.common.core.AdScheduler;
import gameads.sdk.api.activity.base.AdBaseActivity;

// ============================================================
// 弹窗广告 Activity
// 管理弹窗广告的全屏 Activity，根据延迟秒数自动关闭
// ============================================================
public class AdPopupActivity extends AdBaseActivity {

    /** 延迟关闭的秒数 */
    private float delaySeconds;

    @Override
    public void init(Activity activity, int... viewIds) {
        super.init(activity, viewIds);

        // A null or empty array, or a zero first id, means there is no layout, so the Activity
        // finishes and the delay is never read.
        if (viewIds == null || viewIds.length == 0 || viewIds[0] == 0) {
            getActivity().finish();
            return;
        }

        // 设置布局并读取延迟时间
        getActivity().setContentView(viewIds[0]);
        // A missing extra gives 0, so scheduleClose finishes the Activity on the scheduler's next
        // turn.
        delaySeconds = activity.getIntent().getFloatExtra(AdLauncher.EXTRA_DELAY, 0f);
    }

    @Override
    public void scheduleClose() {
        // 根据延迟时间定时关闭弹窗
        AdScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The value is converted to whole milliseconds the same way as in AdLauncher, so
                // both timers use the same interval.
                getActivity().finish();
            }
        }, (long) (delaySeconds * 1000));
    }

    @Override
    public boolean canGoBack() {
        return false;
    }
}
