/*
 * Supplies the layout resource and child view IDs a native ad fills; bindView may return a
 * replacement for the inflated view.
 */
package gameads.sdk.api;

import android.view.View;

/** 原生广告视图的布局和各组件的视图 ID */
public interface AdViewBinder {
    int getLayoutId();

    View bindView(View view, int layoutId);

    int getTitleId();

    int getSubtitleId();

    int getIconId();

    int getActionId();

    int getRatingId();

    int getBadgeId();

    int getFooterId();

    int getOverlayId();
}
