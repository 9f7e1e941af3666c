/*
 * Callbacks for a request's progress: a start, success with an adapter manager, or no ads, with
 * per-candidate results.
 */
package com.a.a.a.ad;

import java.util.List;

public interface AdRequestCallback {

    void onRequestSuccess(AdAdapterManager manager, List<AdLoadResult> results);

    void onRequest(String adUnitId, String placement, int... sizes);

    void onAdsEmpty(List<AdLoadResult> results);
}
