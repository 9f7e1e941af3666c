package com.a.a.a.ad;

import java.util.List;

public interface AdRequestCallback {

    void onRequestSuccess(AdAdapterManager manager, List<AdLoadResult> results);

    void onRequestError(String detail, String adName, int... args);

    void onAdsEmpty(List<AdLoadResult> results);
}
