/*
 * Runs one ad load for a placement and prevents overlapping loads. load marks the Builder state as
 * loading, arms a timeout on AdScheduler and starts an AdWaterfall. The waterfall's listener logs
 * adapter events. On success or when the candidates run out, it cancels the timeout, records the
 * final state and forwards the outcome to the Builder's AdRequestCallback. The timeout only logs
 * and changes the state; it does not stop the waterfall.
 */
package com.a.a.a.ad;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import adsdk.common.core.AdScheduler;

public class AdLoader {
    private Builder builder;
    /**
     * Read by scheduleTimeout and shown in seconds in the timeout log: 60000 / 1000 = 60.
     */
    private long timeoutMs = 60 * 1000; // 默认 60s 无填充时间
    private final long retryDelayMs = 60 * 1000;
    private final long millisPerSecond = 1000;
    /**
     * Runs timeoutMs after load. Moving the state away from loading lets a new load call start
     * while the earlier waterfall keeps running, and makes a late success log without its results.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            AdLogger.log(AdLogger.EVENT_FAILED, builder.requestConfig.getAdUnitId(),
                    StringDecoder.decode("") + timeoutMs / millisPerSecond,
                    null, builder.requestConfig.getSizes());
            builder.state = Builder.STATE_TIMEOUT;
        }
    };

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * Holds the configuration and also the mutable load state, so that state lives as long as the
     * Builder this AdLoader wraps.
     */
    public static class Builder {
        private Context context;
        private AdRequest requestConfig = new AdRequest();
        /**
         * 0 before any load, then one of the constants below; only STATE_LOADING blocks a new
         * load.
         */
        private int state;
        private static final int STATE_LOADING = 1;
        private static final int STATE_LOADED = 2;
        private static final int STATE_FAILED = 3;
        private static final int STATE_TIMEOUT = 4;
        private List<AdUnit> adUnits;
        private String placement;
        private AdRequestCallback listener;

        public Builder(Context context) {
            this.context = context;
            state = 0;
        }

        public Builder setListener(AdRequestCallback listener) {
            this.listener = listener;
            return this;
        }

        public Builder setRequestConfig(AdRequest conf) {
            this.requestConfig = conf;
            return this;
        }

        public Builder setPlacement(String placement) {
            this.placement = placement;
            return this;
        }

        public Builder setAdUnits(List<AdUnit> adUnits) {
            this.adUnits = adUnits;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    /**
     * 安排一个加载超时任务
     * @param delayMs 超时时间（毫秒）
     */
    private void scheduleTimeout(long delayMs) {
        AdScheduler.postDelayed(timeoutTask, delayMs);
    }

    /**
     * 取消加载超时任务
     */
    private void cancelTimeout() {
        AdScheduler.cancel(timeoutTask);
    }

    /**
     * 加载并查找一个广告单元，并处理相关流程
     */
    public void load() {
        // Without a placement nothing is loaded and no callback fires.
        if (TextUtils.isEmpty(builder.placement)) {
            return;
        }

        // A second load while one is in flight is dropped, with a log line in debug mode; after
        // success, failure or timeout a new load is allowed.
        if (builder.state == Builder.STATE_LOADING) {
            if (AdManager.getInstance().isDebug()) {
                DebugLog.debug(Arrays.toString(builder.requestConfig.getSizes()) + "  "
                        + builder.placement + "  " + StringDecoder.decode(""));
            }

            return;
        }

        builder.state = Builder.STATE_LOADING;
        // The timeout is armed before the waterfall starts, so a stalled configuration fetch is
        // covered too.
        scheduleTimeout(timeoutMs);

        final AdWaterfall adWaterfall = new AdWaterfall(builder.context, builder.placement);
        final AdLoadListener listener = new AdLoadListener() {
            @Override
            public void onAdRequested(AdAdapter adapter) {
                AdLogger.log(AdLogger.EVENT_ADAPTER_REQUEST, adapter, "", null);
            }

            @Override
            public void onAdLoaded(final AdAdapterManager adapterManager, final List<AdLoadResult> results) {
                // Cancelled at once on the calling thread, before the posted work runs.
                cancelTimeout();
                AdScheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The result list is attached to the log only when the load finished
                        // before the timeout fired.
                        if (adapterManager.getBestAdapter() != null) {
                            // 尚未超时时附带结果列表
                            if (builder.state == Builder.STATE_LOADING)
                                AdLogger.log(AdLogger.EVENT_LOADED,
                                        adapterManager.getBestAdapter(), StringDecoder.decode(""), results);
                            else
                                AdLogger.log(AdLogger.EVENT_LOADED,
                                        adapterManager.getBestAdapter(), StringDecoder.decode(""), null);
                        }

                        // Set after logging, because the log branch above checks whether the state
                        // is still loading.
                        builder.state = Builder.STATE_LOADED;
                        if (builder.listener != null) {
                            builder.listener.onRequestSuccess(adapterManager, results);
                        }
                    }
                });
            }

            @Override
            public void onAllFailed(final List<AdLoadResult> results) {
                cancelTimeout();
                AdLogger.log(AdLogger.EVENT_FAILED, builder.requestConfig.getAdUnitId(),
                        StringDecoder.decode(""), results, builder.requestConfig.getSizes());
                // The failure log and state change happen immediately; only the callback is
                // posted.
                builder.state = Builder.STATE_FAILED;
                AdScheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (builder.listener != null) builder.listener.onAdsEmpty(results);
                    }
                });
            }

            @Override
            public void onAdStarted(AdAdapter adapter) {
                AdLogger.log(AdLogger.EVENT_ADAPTER_START, adapter, "", null);
            }

            @Override
            public void onAdFailed(AdAdapter adapter) {
                AdLogger.log(AdLogger.EVENT_ADAPTER_FAIL, adapter, "", null);
            }

            @Override
            public void onAdCompleted(AdAdapter adapter) {
                AdLogger.log(AdLogger.EVENT_ADAPTER_COMPLETE, adapter, "", null);
            }

            @Override
            public void onAdSkipped(AdAdapter adapter) {
                AdLogger.log(AdLogger.EVENT_ADAPTER_SKIP, adapter, "", null);
            }

            @Override
            public void onAdTimeout(AdAdapter adapter) {
                AdLogger.log(AdLogger.EVENT_ADAPTER_TIMEOUT, adapter, "", null);
            }
        };

        adWaterfall.setAdUnits(builder.adUnits);
        adWaterfall.setListener(listener);
        adWaterfall.setRequestConfig(builder.requestConfig);

        // 记录请求, 执行瀑布流算法
        if (builder.listener != null) {
            // The caller hears of the request before the waterfall starts, so onRequest always
            // comes before any success or empty callback.
            builder.listener.onRequest(builder.requestConfig.getAdUnitId(), builder.placement, builder.requestConfig.getSizes());
        }
        AdLogger.log(AdLogger.EVENT_REQUEST,
                builder.requestConfig.getAdUnitId(), builder.placement, builder.requestConfig.getSizes());
        adWaterfall.load();
    }
}
