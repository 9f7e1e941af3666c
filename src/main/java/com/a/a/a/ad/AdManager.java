/*
 * Process-wide holder of the SDK's shared state. init stores the application context and debug
 * flag and registers a lifecycle tracker once per Application. The tracker counts started
 * activities and keeps the resumed one, which back isForeground and getTopActivity. The class also
 * owns the AdTracker used for reporting and the extra data from loaded config. fetchAds posts to
 * the configured endpoint's /ads path on the AdScheduler pool and delivers parsed JSON or a
 * failure on the main thread. getContext returns null until init runs.
 */
package com.a.a.a.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import adsdk.common.core.AdScheduler;
import adsdk.common.core.ResponseListener;

// ============================================================
// 广告全局配置类
// 单例模式，持有应用上下文和调试标志
// ============================================================
public class AdManager {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AdManager instance;

    /** 应用上下文引用 */
    private Context appContext;
    /** 是否启用调试日志输出 */
    private boolean debug;

    /** 上报器 */
    private final AdTracker tracker = new AdTracker();
    /** 已加载配置中的附加数据 */
    private String extra;
    /** 处于前台的 Activity 数量 */
    private int startedActivities;
    /** 当前显示的 Activity */
    private Activity topActivity;
    /** 已登记生命周期回调的 Application */
    private Application trackedApplication;

    private AdManager() {
    }

    /**
     * 双重检查锁定获取唯一实例
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化全局配置
     * @param context 应用上下文
     * @param isDebug 是否启用调试模式
     */
    public void init(Context context, boolean isDebug) {
        debug = isDebug;
        appContext = context;
        // The cast throws ClassCastException if getApplicationContext does not return an
        // Application.
        Application application = (Application) context.getApplicationContext();
        // Comparing with the last tracked Application stops repeated init calls from registering a
        // second tracker, which would double-count started activities.
        if (application != trackedApplication) {
            trackedApplication = application;
            application.registerActivityLifecycleCallbacks(new LifecycleTracker());
        }
    }

    public boolean isDebug() {
        return debug;
    }

    public Context getContext() {
        return appContext;
    }

    public AdTracker getTracker() {
        return tracker;
    }

    public String getExtra() {
        return extra;
    }

    void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isForeground() {
        // True while at least one activity is between onStart and onStop; the count changes only
        // through the lifecycle callbacks.
        return startedActivities > 0;
    }

    Activity getTopActivity() {
        return topActivity;
    }

    /**
     * 上报一次广告请求的结果
     */
    public void logRequest(int isSuc, int source, String msg, String placement, String size,
                           String keyword, String label, String description) {
        tracker.trackLoad(isSuc, source, msg, placement, size, keyword, label, description);
    }

    /**
     * 向服务器请求候选广告，结果在主线程回调
     */
    public void fetchAds(final ResponseListener listener) {
        // Reads the ServerConfig at call time, so setServerConfig must have run first; the URL is
        // the endpoint plus "/ads".
        HttpRequest request = new HttpRequest(
                AdSettings.getInstance().getServerConfig().getEndpoint().getUrl() + "/ads",
                HttpRequest.HttpMethod.POST);
        request.setHeaders(new RequestHeaders(appContext, null));
        // Results come back on the main thread, so the listener may touch views directly.
        request.setCallbackOnMainThread(true);
        request.setCallback(new HttpRequest.HttpCallback() {
            @Override
            public void onSuccess(int statusCode, String response) {
                // A body that is not valid JSON is reported through onFailure with code 0; a
                // transport failure uses code 1.
                try {
                    listener.onResponse(new JSONObject(response), 1);
                } catch (JSONException e) {
                    listener.onFailure(e.getMessage(), 0);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                listener.onFailure(error.getMessage(), 1);
            }
        });
        AdScheduler.execute(request);
    }

    /**
     * 跟踪前台状态和当前 Activity
     */
    private class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Cleared only if the paused activity is still the top one, so a late pause of an
            // older screen cannot erase a newer screen that resumed first.
            if (topActivity == activity) topActivity = null;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
