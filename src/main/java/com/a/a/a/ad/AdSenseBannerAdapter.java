/*
 * Adds no members of its own; all behavior comes from BannerAdapter.
 */
package com.a.a.a.ad;

public class AdSenseBannerAdapter extends BannerAdapter {
}
