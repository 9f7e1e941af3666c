/*
 * Singleton entry point that forwards show requests, given as a request object or a response
 * listener plus optional indices, to the manager tracker's trackShow. It holds no state beyond its
 * own instance.
 */
package com.a.a.a.ad;

import gameads.sdk.api.AdDisplayRequest;
import gameads.sdk.api.ResponseListener;

// ============================================================
// 广告路由器 — 单例
// 提供显示广告的公共API接口
// ============================================================
public class AdRouter {

    private static volatile AdRouter instance;

    /**
     * The private constructor makes getInstance the only way to obtain the router.
     */
    private AdRouter() {
    }

    /**
     * 双重检查锁定获取单例
     */
    public static AdRouter getInstance() {
        if (instance == null) {
            synchronized (AdRouter.class) {
                if (instance == null) {
                    instance = new AdRouter();
                }
            }
        }
        return instance;
    }

    // ---- 公共API ----

    /**
     * 通过展示请求对象显示广告
     */
    public void showAd(AdDisplayRequest request, int... indices) {
        // indices may be empty; the varargs array is passed on unchanged.
        AdManager.getInstance().getTracker().trackShow(request, indices);
    }

    /**
     * 通过响应监听器显示广告
     */
    public void showAd(ResponseListener listener, int... indices) {
        AdManager.getInstance().getTracker().trackShow(listener, indices);
    }
}
