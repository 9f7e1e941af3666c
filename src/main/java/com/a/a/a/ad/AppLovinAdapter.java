/*
 * Interstitial adapter that adds nothing to InterstitialAdapter; show passes straight to the
 * wrapped ad.
 */
package com.a.a.a.ad;

public class AppLovinAdapter extends InterstitialAdapter {
}
