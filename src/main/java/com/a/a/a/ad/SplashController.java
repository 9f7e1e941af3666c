/*
 * Singleton whose finish closes whatever Activity AdManager reports on top, so it must be called
 * while the splash is that Activity; with none, nothing happens.
 */
package com.a.a.a.ad;

import android.app.Activity;

// ============================================================
// 开屏控制：结束正在显示的开屏页面
// ============================================================
public class SplashController {

    private static final SplashController INSTANCE = new SplashController();

    public static SplashController getInstance() {
        return INSTANCE;
    }

    public void finish() {
        Activity splash = AdManager.getInstance().getTopActivity();
        if (splash != null) splash.finish();
    }
}
