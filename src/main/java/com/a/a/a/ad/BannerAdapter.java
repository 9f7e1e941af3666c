/*
 * Banner adapter that hands the wrapped ad's view to a presenter and, when an ad size was given,
 * raises the view's minimum size to match it.
 */
package com.a.a.a.ad;

import android.view.View;

import adkit.sdk.api.ViewAd;
import adsdk.common.core.AdSize;

// 横幅广告：广告视图由展示器放置，有尺寸时按尺寸显示
public abstract class BannerAdapter extends AdAdapter implements ViewAd {

    /**
     * Null when built with the no-argument constructor, and then the view keeps its own size.
     */
    private final AdSize adSize;

    protected BannerAdapter() {
        this(null);
    }

    protected BannerAdapter(AdSize adSize) {
        this.adSize = adSize;
    }

    @Override
    public View getView() {
        // Returns null when no ad is attached or the ad has no view.
        View view = ad == null ? null : ad.getView();
        if (view != null && adSize != null) {
            // Sizes are in dp, so 320 by 50 dp at density 2.0 gives a minimum of 640 by 100 px.
            view.setMinimumWidth(ScreenUtil.dpToPx(adSize.getWidth()));
            view.setMinimumHeight(ScreenUtil.dpToPx(adSize.getHeight()));
        }
        return view;
    }
}
