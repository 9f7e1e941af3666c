/*
 * Banner adapter built without an ad size, so its view keeps its own dimensions.
 */
package com.a.a.a.ad;

public class FacebookBannerAdapter extends BannerAdapter {
}
