/*
 * Interstitial adapter with no behaviour beyond InterstitialAdapter.
 */
package com.a.a.a.ad;

public class InMobiAdapter extends InterstitialAdapter {
}
