/*
 * Banner adapter that requires an ad size and passes it to BannerAdapter.
 */
package com.a.a.a.ad;

import adsdk.common.core.AdSize;

public class MoPubAdapter extends BannerAdapter {

    public MoPubAdapter(AdSize adSize) {
        super(adSize);
    }
}
