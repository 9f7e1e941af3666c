/*
 * Video adapter built with an int placement type; show comes from VideoAdapter.
 */
package com.a.a.a.ad;

public class UnityAdapter extends VideoAdapter {

    /**
     * @param placementType 视频类型，广告网络替身不区分
     */
    public UnityAdapter(int placementType) {
    }
}
