/*
 * Test helpers that start the SDK on the Robolectric application, run a local StubAdServer and
 * point the SDK's server config at it, seed a cached config under that endpoint, and wait for
 * asynchronous work by idling the main looper. Call startServer before url or cacheConfig, because
 * both read the endpoint from the config that startServer installs. load wraps one adapter in an
 * AdAdapterManager and blocks until the manager reports success or failure. The recording
 * listeners collect callbacks as strings in call order, so tests can assert on sequences.
 */
package com.a.a.a.ad;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import adserver.StubAdServer;
import adsdk.common.core.AdError;
import gameads.sdk.common.AdEventListener;

/** Shared setup of the tests: the SDK started in debug mode, the backend stand-in, waiting for async work. */
final class TestSupport {
    /**
     * Sixteen characters each, so 16 UTF-8 bytes: the AES key and CBC IV that StubAdServer
     * encrypts with, and the pair the SDK is given to decrypt with; both sides must get the same
     * values.
     */
    static final String KEY = "0123456789abcdef";
    static final String IV = "fedcba9876543210";

    private TestSupport() {
    }

    /**
     * Returns the application so tests can pass it as the Context to cacheConfig and other calls.
     */
    static Application initSdk() {
        Application app = RuntimeEnvironment.getApplication();
        AdManager.getInstance().init(app, true);
        return app;
    }

    /** Starts the backend stand-in and points the SDK's endpoint at it. */
    static StubAdServer startServer() throws IOException {
        StubAdServer server = new StubAdServer(KEY, IV);
        AdSettings.getInstance().setServerConfig(new ServerConfig(server.start(), KEY, IV));
        return server;
    }

    static String url() {
        return AdSettings.getInstance().getServerConfig().getEndpoint().getUrl();
    }

    /** Stores a config document as the endpoint's cached config, written now. */
    static void cacheConfig(Context context, String document) {
        // Keyed by the endpoint URL, which includes the port, so an entry is only found by the SDK
        // while it uses this same server config.
        PrefsFactory.save(context, url(), new CacheEntry(System.currentTimeMillis(), document).toString());
    }

    /** Runs the main looper until the condition holds, letting background threads work. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds with a 10 ms sleep each, so about ten seconds plus idle time before
        // failing. The condition is checked after each idle, so callbacks posted in that round are
        // already seen. Exceptions from the condition propagate.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /** Starts the adapter for the unit under a manager of the request and waits until it answers. */
    static AdAdapterManager load(final AdRequest request, String placement, AdAdapter adapter, String unitId) throws Exception {
        // Either callback adds one element, with null marking a failed candidate, so the wait ends
        // on success or failure alike. The manager is returned in both cases, and the caller
        // checks which one happened.
        final List<AdAdapterManager> answered = new ArrayList<>();
        AdAdapterManager manager = new AdAdapterManager(placement, request, 1, new RecordingLoadListener(),
                new AdAdapterManager.Callback() {
                    @Override
                    public void onAdapterAvailable(AdAdapterManager manager) {
                        answered.add(manager);
                    }

                    @Override
                    public void onCandidateFailed(String unitId, String placement, String key, String network,
                                                  AdError error, int... sizes) {
                        answered.add(null);
                    }
                });
        manager.startAdapter(RuntimeEnvironment.getApplication(), unitId, adapter);
        // Fails the test through idleUntil if neither callback arrives.
        idleUntil(() -> !answered.isEmpty());
        return manager;
    }

    /** The game's callbacks, recorded as "event name id". */
    static class RecordingListener implements AdEventListener {
        /**
         * Entries look like "load 3". The name argument is dropped, so only the event kind and id
         * can be asserted.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onError(String name, int id) {
            events.add("error " + id);
        }

        @Override
        public void onLoad(String name, int id) {
            events.add("load " + id);
        }

        @Override
        public void onClick(String name, int id) {
            events.add("click " + id);
        }

        @Override
        public void onClose(String name, int id) {
            events.add("close " + id);
        }
    }

    /** An adapter lifecycle listener that records the event names. */
    static class RecordingLoadListener implements AdLoadListener {
        /**
         * Only event names are kept, not the adapter or results, so tests can compare the order of
         * lifecycle calls but not which adapter made them.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onAdRequested(AdAdapter adapter) {
            events.add("requested");
        }

        @Override
        public void onAdLoaded(AdAdapterManager manager, List<AdLoadResult> results) {
            events.add("loaded");
        }

        @Override
        public void onAllFailed(List<AdLoadResult> results) {
            events.add("all failed");
        }

        @Override
        public void onAdStarted(AdAdapter adapter) {
            events.add("started");
        }

        @Override
        public void onAdFailed(AdAdapter adapter) {
            events.add("failed");
        }

        @Override
        public void onAdCompleted(AdAdapter adapter) {
            events.add("completed");
        }

        @Override
        public void onAdSkipped(AdAdapter adapter) {
            events.add("skipped");
        }

        @Override
        public void onAdTimeout(AdAdapter adapter) {
            events.add("timeout");
        }
    }
}
