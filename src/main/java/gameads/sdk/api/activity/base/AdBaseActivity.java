/*
 * Plain screen object driven by a proxy Activity: init gives it the Activity and view IDs, and the
 * overridable hooks default to no auto close, ignoring new intents and allowing back.
 */
package gameads.sdk.api.activity.base;

import android.app.Activity;
import android.content.Intent;

/** 由代理 Activity 运行的页面 */
public abstract class AdBaseActivity {

    private Activity activity;
    private int[] viewIds;

    public void init(Activity activity, int... viewIds) {
        this.activity = activity;
        this.viewIds = viewIds;
    }

    public Activity getActivity() {
        // Null until init runs.
        return activity;
    }

    public int[] getViewIds() {
        return viewIds;
    }

    /** 安排页面自动关闭，默认不关闭 */
    public void scheduleClose() {
    }

    public void onNewIntent(Intent intent) {
    }

    /** 是否允许返回键关闭页面 */
    public boolean canGoBack() {
        return true;
    }
}
