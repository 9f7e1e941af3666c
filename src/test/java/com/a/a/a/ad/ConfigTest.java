/*
 * Checks the config fetch against a stub server. It covers how AdConfigFetcher reports answers it
 * cannot use, an unreachable server and a missing network through the two ConfigCallback methods.
 * It also covers when a cached config is served without any request, and that
 * ConfigManager.refresh hands cached placements, cache lifetime and the restricted flag to the
 * other modules. Every test starts its own stub server and stops it at the end, and reads results
 * back through the SDK singletons.
 */
package com.a.a.a.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import adserver.StubAdServer;
import com.a.a.a.ad.AdConfigParser.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    /**
     * A well-formed JSON document with code 200 and no placements, yet the fetch below still
     * reports UNKNOWN_ERROR for it.
     */
    private static final String DOC = "{\"code\":200,\"data\":{\"placements\":[]}}";

    static class Result implements ConfigCallback {
        JSONObject data;
        /**
         * A Boolean, not a boolean, so that null means no callback has fired yet; fetch waits on
         * it. It holds fromNetwork after a success and serverError after a failure, so its meaning
         * depends on whether data or error is set.
         */
        Boolean flag;
        LoadError error;

        public void onConfigLoaded(JSONObject d, boolean fromNetwork) { data = d; flag = fromNetwork; }

        public void onLoadFailed(LoadError e, boolean serverError) { error = e; flag = serverError; }
    }

    /**
     * Starts one fetch for the stub server's url and blocks until either callback has set flag.
     */
    private static Result fetch(Context app) throws Exception {
        Result r = new Result();
        new AdConfigFetcher(app, new ConfigRequest(TestSupport.url(), r)).start();
        TestSupport.idleUntil(() -> r.flag != null);
        return r;
    }

    @Test
    public void answersThatDoNotParseOrDecryptFail() throws Exception {
        Application app = TestSupport.initSdk();
        AdSettings.getInstance().appId = "cfg-app";
        AdSettings.getInstance().channelId = "cfg-ch";
        AdSettings.getInstance().setDeviceInfo("dev", "model", "brand");
        StubAdServer server = TestSupport.startServer();
        server.setConfig(DOC);
        Result r = fetch(app);
        // The answer arrives but cannot be used, so the fetch reports UNKNOWN_ERROR with
        // serverError false.
        assertSame(LoadError.UNKNOWN_ERROR, r.error);
        assertFalse(r.flag);
        // Exactly one request goes out, to path "/", and it carries the app, channel and device
        // ids set above as x- headers.
        assertEquals(1, server.getReceived().size());
        Map<String, String> h = server.getReceived().get(0).headers;
        assertEquals("/", server.getReceived().get(0).path);
        assertEquals("cfg-app", h.get("x-app-id"));
        assertEquals("cfg-ch", h.get("x-channel-id"));
        assertEquals("dev", h.get("x-device-id"));

        AdManager.getInstance().init(app, false);
        // With a server config that has a different key for the same url, the fetch again fails
        // with UNKNOWN_ERROR, and a second request reaches the server.
        AdSettings.getInstance().setServerConfig(new ServerConfig(TestSupport.url(), "another-key-0123", TestSupport.IV));
        r = fetch(app);
        assertSame(LoadError.UNKNOWN_ERROR, r.error);
        assertEquals(2, server.getReceived().size());
        server.stop();
    }

    @Test
    public void unreachableServerAndNoNetworkFail() throws Exception {
        Application app = TestSupport.initSdk();
        StubAdServer server = TestSupport.startServer();
        server.stop();
        Result r = fetch(app);
        // Unlike the unusable answer above, the stopped server's failure carries code 2000 with
        // serverError true.
        assertEquals(2000, r.error.getCode());
        assertTrue(r.flag);

        server = TestSupport.startServer();
        // With no active network the fetch fails with NO_NETWORK before anything is sent, as the
        // empty received list shows.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        r = fetch(app);
        assertSame(LoadError.NO_NETWORK, r.error);
        assertFalse(r.flag);
        assertTrue(server.getReceived().isEmpty());
        server.stop();
    }

    @Test
    public void cachedConfigLoadsUntilItsTtlEnds() throws Exception {
        Application app = TestSupport.initSdk();
        StubAdServer server = TestSupport.startServer();
        TestSupport.cacheConfig(app, "{\"a\":1}");
        // A fresh cached entry comes back with fromNetwork false and no request.
        Result r = fetch(app);
        assertEquals(1, r.data.getInt("a"));
        assertFalse(r.flag);
        assertTrue(server.getReceived().isEmpty());
        server.stop();

        server = TestSupport.startServer();
        // The timestamp is now minus the TTL minus 1000 ms, one second past expiry.
        long old = System.currentTimeMillis() - AdCacheConfig.getCacheTtl(app) - 1000;
        // The cache is keyed by the request url and stores a CacheEntry in its string form.
        PrefsFactory.save(app, TestSupport.url(), new CacheEntry(old, "{\"a\":1}").toString());
        r = fetch(app);
        // An expired entry is not handed over: data stays null and one request goes to the server.
        assertNull(r.data);
        assertEquals(1, server.getReceived().size());
        server.stop();
    }

    @Test
    public void refreshHandsCachedConfigToModules() throws Exception {
        Application app = TestSupport.initSdk();
        StubAdServer server = TestSupport.startServer();
        // The cached document holds placement 601, the value 43200 that the TTL assertion reads as
        // minutes, and restricted set to true.
        TestSupport.cacheConfig(app, "{\"placements\":[{\"id\":601,\"channel\":2,\"slot\":3,"
                + "\"item\":{\"type\":4,\"\":1}}],\"\":[{\"\":43200}],\"restricted\":true}");
        ConfigManager.getInstance(app).refresh();
        // refresh returns before the modules have the config, so the test waits until placement
        // 601 appears.
        TestSupport.idleUntil(() -> AdPlacementManager.getInstance().getPlacement(601) != null);
        AdPlacement p = AdPlacementManager.getInstance().getPlacement(601);
        assertEquals(2, p.getChannel());
        assertEquals(3, p.getSlot());
        assertEquals(4, p.getItem().getItemType());
        // The number 1 in the item comes out as the ad unit string "1".
        assertEquals("1", ((AdConfig) p.getItem()).getAdUnit());
        // The 43200 from the config is read as minutes: 43200 × 60 × 1000 = 2,592,000,000 ms, and
        // the L suffix keeps that arithmetic in long.
        assertEquals(43200 * 60 * 1000L, AdCacheConfig.getCacheTtl(app)); // 30 days: past an int of millis
        assertTrue(AdManager.getInstance().getTracker().isRestricted());
        // Clears the shared tracker, so the restricted flag from this config does not carry into
        // other tests through the singleton.
        AdManager.getInstance().getTracker().setRestricted(false);
        server.stop();
    }
}
