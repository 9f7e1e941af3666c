/*
 * Popup adapter for video; show passes to the wrapped ad.
 */
package com.a.a.a.ad;

import gameads.sdk.api.AdPopupAd;

// 视频广告：全屏展示
public abstract class VideoAdapter extends AdAdapter implements AdPopupAd {

    @Override
    public void show() {
        ad.show();
    }
}
