/*
 * Works like layout A but with a different mapping. Position 0 is the layout, 1 to 5 the title,
 * subtitle, icon, action and rating, 6 the badge and 7 the click target, while footer and overlay
 * stay 0 from the base class. The array needs at least eight entries.
 */
package com.a.a.a.ad;

import android.view.View;

import gameads.sdk.common.AdSdkConfig;

// ============================================================
// 广告视图布局B
// 仅使用主View，以标题、副标题、图标、操作按钮、评分为基本组件
// ============================================================
public class AdViewLayoutB extends AdViewFactory {

    /** 视图ID数组 */
    private int[] viewIds = AdSdkConfig.getInstance().getViewIdsB();
    /** 点击事件监听器 */
    private final View.OnClickListener clickListener;

    /**
     * Unlike layout A, no array entry is read in the constructor, so a short array fails only when
     * a getter or bindView runs.
     */
    public AdViewLayoutB(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getLayoutId() {
        return viewIds[0];
    }

    @Override
    public View bindView(View parentView, int layoutId) {
        // 为指定视图设置点击事件
        View actionViewContainer = parentView.findViewById(viewIds[7]);
        // The view at position 7 must exist in the parent, or this call throws
        // NullPointerException.
        actionViewContainer.setOnClickListener(clickListener);
        return super.bindView(parentView, layoutId);
    }

    @Override
    public int getTitleId() {
        return viewIds[1];
    }

    @Override
    public int getSubtitleId() {
        return viewIds[2];
    }

    @Override
    public int getIconId() {
        return viewIds[3];
    }

    @Override
    public int getActionId() {
        return viewIds[4];
    }

    @Override
    public int getRatingId() {
        return viewIds[5];
    }

    @Override
    public int getBadgeId() {
        return viewIds[6];
    }
}
