/*
 * Maps the binder's slots onto positions in the id array from AdSdkConfig. Position 0 is the
 * layout, 1 the footer, 2 the overlay, 3 to 7 the title, subtitle, icon, action and rating, and 8
 * the view that receives the click listener. The array must hold at least nine entries.
 */
package com.a.a.a.ad;

import android.view.View;

import gameads.sdk.common.AdSdkConfig;

// ============================================================
// 广告视图布局A
// 使用主View和次View，以标题、副标题、图标、操作按钮、评分为基本组件
// ============================================================
public class AdViewLayoutA extends AdViewFactory {

    /** 点击事件监听器 */
    private final View.OnClickListener clickListener;
    /** 主布局ID */
    private int mainViewId;
    /** 次布局ID */
    private int secondViewId;
    /** 视图ID数组 */
    private int[] viewIds = AdSdkConfig.getInstance().getViewIdsA();

    public AdViewLayoutA(View.OnClickListener listener) {
        clickListener = listener;
        // Positions 0 and 1 are copied at construction, so an array shorter than two throws
        // ArrayIndexOutOfBoundsException here.
        mainViewId = viewIds[0];
        secondViewId = viewIds[1];
    }

    @Override
    public int getLayoutId() {
        return mainViewId;
    }

    @Override
    public View bindView(View parentView, int layoutId) {
        // 为指定视图设置点击事件
        View actionViewContainer = parentView.findViewById(viewIds[8]);
        // findViewById returns null when the parent has no view with that id, and this call would
        // then throw NullPointerException.
        actionViewContainer.setOnClickListener(clickListener);
        // Returns the parent view itself after the click target is wired.
        return super.bindView(parentView, layoutId);
    }

    @Override
    public int getTitleId() {
        return viewIds[3];
    }

    @Override
    public int getSubtitleId() {
        return viewIds[4];
    }

    @Override
    public int getIconId() {
        return viewIds[5];
    }

    @Override
    public int getActionId() {
        return viewIds[6];
    }

    @Override
    public int getRatingId() {
        return viewIds[7];
    }

    @Override
    public int getFooterId() {
        return secondViewId;
    }

    @Override
    public int getOverlayId() {
        return viewIds[2];
    }
}
