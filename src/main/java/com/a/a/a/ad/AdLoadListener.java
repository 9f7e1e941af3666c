/*
 * Receives waterfall progress: lifecycle events for each adapter, a loaded manager with the
 * results gathered so far, or notice that all candidates failed.
 */
package com.a.a.a.ad;

import java.util.List;

public interface AdLoadListener {
    void onAdRequested(AdAdapter adapter);

    void onAdLoaded(AdAdapterManager manager, List<AdLoadResult> results);

    void onAllFailed(List<AdLoadResult> results);

    void onAdStarted(AdAdapter adapter);

    void onAdFailed(AdAdapter adapter);

    void onAdCompleted(AdAdapter adapter);

    void onAdSkipped(AdAdapter adapter);

    void onAdTimeout(AdAdapter adapter);
}
