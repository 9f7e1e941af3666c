/*
 * Contract for a splash ad that displays itself when show() is called.
 */
package adkit.sdk.api;

/** 开屏广告 */
public interface SplashAd {
    void show();
}
