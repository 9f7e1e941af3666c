/*
 * Runs the waterfall for one placement: it obtains an ordered candidate list, tries one candidate
 * at a time and stops at the first that loads. load fetches configuration through AdConfigFetcher
 * and falls back to AdManager.fetchAds when that fails or has no candidates. loadNext builds each
 * candidate's adapter from the matching AdUnit and hands it to one shared AdAdapterManager. That
 * manager's callbacks either report success to the listener, or record a failure, advance index
 * and try the next candidate.
 */
package com.a.a.a.ad;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import adsdk.common.core.AdError;
import adsdk.common.core.ResponseListener;

public class AdWaterfall implements AdAdapterManager.Callback {
    private Context context;
    private AdLoadListener listener;
    private List<AdUnit> adUnits;
    private List<AdCandidate> candidates;
    /**
     * Position of the candidate being tried; advanced only in onCandidateFailed.
     */
    private int index;
    /**
     * Collects one AdLoadResult per failed candidate or failed fetch; the same list object is
     * handed to the listener.
     */
    private List<AdLoadResult> results = new ArrayList<>();
    private AdAdapterManager manager;
    private final String placement;
    private AdRequest requestConfig;

    public AdWaterfall(Context context, String placement) {
        this.context = context;
        this.placement = placement;
    }

    /**
     * 根据 unitId 找到指定的适配器
     * @param unitId 广告单元 ID
     * @return 该适配器
     */
    private AdAdapter findAdapter(final String unitId) {
        if (TextUtils.isEmpty(unitId)) return null;
        // Builds a fresh adapter from the first AdUnit whose id equals the candidate key; null
        // means there is no such unit or no adapter for it.
        for (AdUnit adUnit : adUnits) {
            if (adUnit.getUnitId().equals(unitId)) {
                AdAdapter adapter = adUnit.createAdapter();
                if (adapter == null) return null;
                adapter.setNetworkName(adUnit.getNetworkName());
                // The score is parsed from the request's extra JSON, so requestConfig must be set
                // before loading.
                adapter.setScore(adUnit.parseScore(this.getRequestConfig().getExtra()));
                return adapter;
            }
        }
        return null;
    }

    private void logRequest(int isSuc, int source, String msg) {
        int sizeOrdinal = 0;
        String keyword = null;
        String label = null;
        String description = null;
        if (getRequestConfig() != null) {
            // Only the first nonzero size is logged, as text; without a request config it is 0 and
            // the strings are null.
            sizeOrdinal = getRequestConfig().getFirstSize();
            keyword = getRequestConfig().getKeyword();
            label = getRequestConfig().getLabel();
            description = getRequestConfig().getDescription();
        }
        AdManager.getInstance().logRequest(isSuc, source, msg, placement,
                String.valueOf(sizeOrdinal), keyword, label, description);
    }

    /**
     * 从网络获取广告数据
     */
    private void fetchFromNetwork() {
            AdManager.getInstance().fetchAds(new ResponseListener() {
                @Override
                public void onFailure(String msg, int code) {
                    DebugLog.info(StringDecoder.decode("") + msg);
                    // Source codes are shifted by 2 to set this fallback fetch apart from the
                    // configuration path, which logs 0 or 1.
                    logRequest(0, code + 2, msg);
                    results.add(new AdLoadResult(requestConfig.getAdUnitId(), placement, "", "",
                            new AdError(StringDecoder.decode("") + msg, ""), requestConfig.getSizes()));
                    // A failure of the fallback fetch ends the run; no further source is tried.
                    listener.onAllFailed(results);
                }

                @Override
                public void onResponse(JSONObject obj, int source) {
                    // Replaces the candidates; index is still 0 here because the configuration
                    // path tried none.
                    candidates = AdCandidate.parseFromResponse(obj, placement, requestConfig);
                    if (candidates == null || candidates.size() == 0) {
                        DebugLog.info(StringDecoder.decode("") + placement);
                        logRequest(0, source + 2, StringDecoder.decode(""));
                        results.add(new AdLoadResult(requestConfig.getAdUnitId(), placement, "", "",
                                new AdError(StringDecoder.decode(""), ""), requestConfig.getSizes()));
                        listener.onAllFailed(results);
                    } else {
                        logRequest(1, source + 2, "");
                        loadNext();
                    }
                }
            });
    }
    /**
     * 发起下一个候选广告的加载请求
     */
    private void loadNext() {
        // Past the end every candidate has failed or been skipped, so the collected results are
        // reported.
        if (index >= candidates.size()) {
            listener.onAllFailed(results);
            return;
        }

        AdCandidate candidate = candidates.get(index);
        // A null entry counts as a failed candidate, so the loop still advances.
        if (candidate == null) {
            onCandidateFailed(requestConfig.getAdUnitId(),
                    placement, "", "", new AdError(StringDecoder.decode(""), ""), requestConfig.getSizes());
            return;
        }

        // The adapter is looked up by the candidate key but started with the candidate unit id, so
        // both must be present.
        candidate.setAdapter(findAdapter(candidate.getKey()));
        if (candidate.getAdapter() == null || TextUtils.isEmpty(candidate.getUnitId())) {
            onCandidateFailed(requestConfig.getAdUnitId(),
                    placement, candidate.getUnitId(), candidate.getKey(),
                    new AdError(StringDecoder.decode("") + candidate.getKey(), ""),
                    requestConfig.getSizes());
            return;
        }

        // Tags act as an exclusion list: a candidate whose adapter name equals any tag is recorded
        // as failed and skipped.
        if (getRequestConfig() != null && getRequestConfig().getTags() != null) {
            for (String tag: getRequestConfig().getTags()) {
                if (candidate.getAdapter().getName().equals(tag)) {
                    onCandidateFailed(requestConfig.getAdUnitId(), placement,
                            candidate.getUnitId(),
                            candidate.getKey(), new AdError(candidate.getKey(), ""),
                            requestConfig.getSizes());
                    return;
                }
            }
        }

        // One manager is shared by all candidates of this run, so adapters loaded earlier stay
        // selectable by priority.
        if (manager == null) {
            manager = new AdAdapterManager(placement, requestConfig, candidates.size(), listener, this);
        }
        manager.startAdapter(context, candidate.getUnitId(), candidate.getAdapter());
    }

    public void load() {
        // Ad units must be set first, because findAdapter iterates them.
        if (adUnits == null) throw new NullPointerException(StringDecoder.decode(""));
        index = 0;

        ConfigRequest configRequest = new ConfigRequest(AdSettings.getInstance().getServerConfig().getEndpoint().getUrl(), new ConfigCallback() {
            @Override
            public void onLoadFailed(LoadError error, boolean isServerError) {
                DebugLog.info(StringDecoder.decode("") +
                        error.getMessage());
                // The server-error flag maps to source 1 and anything else to 0.
                logRequest(0, isServerError ? 1 : 0, error.getMessage());
                fetchFromNetwork();
            }

            @Override
            public void onConfigLoaded(JSONObject obj, boolean fromNetwork) {
                // On this path the source is 1 for a network response and 0 for a cache hit.
                candidates = AdCandidate.parseFromConfig(obj, placement, requestConfig);
                if (candidates == null || candidates.size() == 0) {
                    DebugLog.info(StringDecoder.decode("") + placement);
                    logRequest(0, fromNetwork ? 1 : 0, StringDecoder.decode(""));
                    fetchFromNetwork();
                } else {
                    logRequest(1, fromNetwork ? 1 : 0, "");
                    loadNext();
                }
            }
        });
        new AdConfigFetcher(context, configRequest).start();
    }

    public void setRequestConfig(AdRequest requestConfig) { this.requestConfig = requestConfig; }

    public AdRequest getRequestConfig() {
        return requestConfig;
    }

    public void setListener(AdLoadListener listener) { this.listener = listener; }

    public void setAdUnits(List<AdUnit> adUnits) { this.adUnits = adUnits; }

    // ====================== AdAdapterManager.Callback ======================

    @Override
    public void onAdapterAvailable(AdAdapterManager manager) {
        // The results passed here hold only the failures recorded before this load.
        if (listener != null) listener.onAdLoaded(manager, results);
    }

    @Override
    public void onCandidateFailed(String unitId, String placement, String key, String network, AdError err, int... sizes) {
        results.add(new AdLoadResult(unitId, placement, key, network, err, sizes));
        // Advanced before loadNext so the same candidate is not tried again; skips found inside
        // loadNext come back through here.
        index++;
        loadNext(); // 加载失败，直接跳到下一个
    }
}
