/*
 * Base view binder that returns the parent view unchanged and reports 0 for the badge, footer and
 * overlay ids, so subclasses override only the slots their layout has.
 */
package com.a.a.a.ad;

import android.view.View;

import gameads.sdk.api.AdViewBinder;

// ============================================================
// 广告视图工厂基类
// 提供广告渲染视图的绑定方法和默认视图ID
// ============================================================
public abstract class AdViewFactory implements AdViewBinder {

    @Override
    public View bindView(View parentView, int layoutId) {
        // No views are bound here; subclasses attach their click listener and then return through
        // this method.
        return parentView;
    }

    @Override
    public int getBadgeId() {
        return 0;
    }

    @Override
    public int getFooterId() {
        return 0;
    }

    @Override
    public int getOverlayId() {
        return 0;
    }
}
