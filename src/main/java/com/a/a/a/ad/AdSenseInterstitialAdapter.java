/*
 * Adds no members of its own; behavior comes from DelayedInterstitialAdapter.
 */
package com.a.a.a.ad;

public class AdSenseInterstitialAdapter extends DelayedInterstitialAdapter {
}
