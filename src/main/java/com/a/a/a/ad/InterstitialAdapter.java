/*
 * Full-screen adapter used both as a popup and as a splash ad; show passes to the wrapped ad.
 */
package com.a.a.a.ad;

import adkit.sdk.api.SplashAd;
import gameads.sdk.api.AdPopupAd;

// 插屏广告：全屏展示，也可作开屏广告
public abstract class InterstitialAdapter extends AdAdapter implements AdPopupAd, SplashAd {

    @Override
    public void show() {
        ad.show();
    }
}
