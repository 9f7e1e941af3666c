package com.a.a.a.ad;

// 延迟插屏广告：先打开弹窗页面，延迟后再展示
public abstract class DelayedInterstitialAdapter extends InterstitialAdapter {
}
