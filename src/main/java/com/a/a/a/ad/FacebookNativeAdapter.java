/*
 * Native ad adapter with three uses: a banner view through BannerAdapter, full-screen display
 * through render, or a host layout through createView, which fills title, subtitle and button text
 * from the ad content and registers the action view for clicks.
 */
package com.a.a.a.ad;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adsdk.common.core.AdSize;
import gameads.sdk.api.AdInlineAd;
import gameads.sdk.api.AdViewBinder;

// 原生广告：可作横幅放置，可全屏渲染，也可按 SDK 的布局生成视图
public class FacebookNativeAdapter extends BannerAdapter implements AdInlineAd {

    public FacebookNativeAdapter(AdSize adSize) {
        super(adSize);
    }

    @Override
    public void render() {
        ad.show();
    }

    /**
     * 按绑定器的布局生成广告视图，填入原生广告内容，操作按钮的点击为广告点击
     */
    @Override
    public ViewGroup createView(AdViewBinder binder) {
        // A null ad or binder yields null rather than an empty layout.
        if (ad == null || binder == null) return null;
        ViewGroup view = (ViewGroup) LayoutInflater.from(AdManager.getInstance().getContext())
                .inflate(binder.getLayoutId(), null);
        // Only the title, description and button text of the parsed content are used here.
        AdInfo info = AdInfo.parse(ad.getContent(), 0);
        setText(view, binder.getTitleId(), info.getTitle());
        setText(view, binder.getSubtitleId(), info.getDescription());
        setText(view, binder.getActionId(), info.getButtonText());
        ad.registerView(view.findViewById(binder.getActionId()));
        // The binder receives the filled view and may return a different one, which is what the
        // caller gets.
        return (ViewGroup) binder.bindView(view, binder.getLayoutId());
    }

    private static void setText(View root, int id, String text) {
        // Null or empty text leaves the layout's own text in place.
        if (!TextUtils.isEmpty(text)) ((TextView) root.findViewById(id)).setText(text);
    }
}
