/*
 * Contract for native ads: render shows it, createView builds a bound layout.
 */
package gameads.sdk.api;

import android.view.ViewGroup;

/** 原生广告：全屏渲染，或按绑定器的布局生成视图 */
public interface AdInlineAd {
    void render();

    ViewGroup createView(AdViewBinder binder);
}
