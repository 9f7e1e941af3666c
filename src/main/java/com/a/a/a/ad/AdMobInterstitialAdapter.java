/*
 * Adds no members of its own; all behavior comes from InterstitialAdapter.
 */
package com.a.a.a.ad;

public class AdMobInterstitialAdapter extends InterstitialAdapter {
}
