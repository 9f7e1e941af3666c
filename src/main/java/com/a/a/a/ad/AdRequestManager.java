/*
 * Singleton map from ad unit ID to its single AdRequest. init walks the placements held by
 * AdPlacementManager and starts a request for each one whose item is an AdConfig. The native and
 * video loaders start a request for one unit in the same way; findRequest only looks one up.
 */
package com.a.a.a.ad;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.a.a.a.ad.AdConfigParser.AdConfig;

// ============================================================
// 请求管理：每个广告单元一个请求
// ============================================================
public class AdRequestManager {

    private static volatile AdRequestManager instance;

    private final Map<String, AdRequest> requests = new HashMap<>();

    public static AdRequestManager getInstance() {
        if (instance == null) {
            synchronized (AdRequestManager.class) {
                if (instance == null) {
                    instance = new AdRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * 为持有的每个广告位预加载广告
     */
    public void init(Context context, String appId, String appSecret, String channelId) {
        // Only placements already loaded into AdPlacementManager are covered, so the config must
        // be in place before this runs.
        for (AdPlacement placement : AdPlacementManager.getInstance().getPlacements()) {
            if (placement.getItem() instanceof AdConfig) {
                createRequest(((AdConfig) placement.getItem()).getAdUnit(), placement.getPlacementId()).start();
            }
        }
    }

    /**
     * 取得广告单元的请求，没有时新建
     */
    public synchronized AdRequest createRequest(String adUnit, int placementId) {
        // An existing request is returned unchanged, so the sizes set by the first call stay. For
        // example, createRequest("u1", 7) then createRequest("u1", 9) returns the same request,
        // still sized for 7.
        AdRequest request = requests.get(adUnit);
        if (request == null) {
            request = new AdRequest();
            request.setAdUnitId(adUnit);
            request.setSizes(placementId);
            requests.put(adUnit, request);
        }
        return request;
    }

    public synchronized AdRequest findRequest(String adUnit) {
        return requests.get(adUnit);
    }

    public void loadNativeAd(Context context, String appId, String appSecret, NativeAdData nativeAd) {
        // Passes placement id 0 and calls start on every call, even when a request for the unit
        // already exists.
        createRequest(nativeAd.adUnit, 0).start();
    }

    public void loadVideoAd(Context context, String appId, String appSecret, VideoAdData videoAd) {
        createRequest(videoAd.adUnit, 0).start();
    }
}
