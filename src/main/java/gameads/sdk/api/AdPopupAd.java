/*
 * Single-method contract shared by the interstitial and video adapters.
 */
package gameads.sdk.api;

/** 全屏弹出的广告 */
public interface AdPopupAd {
    void show();
}
