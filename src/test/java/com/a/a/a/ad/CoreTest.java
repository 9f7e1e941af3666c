/*
 * Checks two things against a stub server and a cached placement config. The first is that
 * AdSettings persists its values and that its ad switch stops loading. The second is that the
 * tracker reports results and hands over placements in the order they were asked for. Both tests
 * cache placements first and wait until AdPlacementManager holds them before doing anything.
 */
package com.a.a.a.ad;

import static org.junit.Assert.*;

import android.app.Application;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import adserver.StubAdServer;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    /**
     * Builds two placements. For placements(501, 502, "core-unit"), 501 gets channel 2, slot 3,
     * item type 4 and unit "core-unit", and 502 gets only item type 1.
     */
    private static String placements(int a, int b, String unit) {
        return "{\"placements\":[{\"id\":" + a + ",\"channel\":2,\"slot\":3,\"item\":{\"type\":4,\"\":\"" + unit
                + "\"}},{\"id\":" + b + ",\"item\":{\"type\":1}}]}";
    }

    @Test
    public void settingsPersistAndSwitchOffStopsLoading() throws Exception {
        Application app = TestSupport.initSdk();
        StubAdServer server = TestSupport.startServer();
        TestSupport.cacheConfig(app, placements(501, 502, "core-unit"));
        // Both settings are given the app context, so the new AdSettings below can read them back
        // from storage.
        AdSettings.getInstance().setAppConfig(app, "app-1", "secret-1");
        AdSettings.getInstance().setAdSwitch(app, 0);
        TestSupport.idleUntil(() -> AdPlacementManager.getInstance().getPlacement(501) != null);
        // The channel id is written straight into prefs, and the reads below pick it up from
        // there.
        PrefsUtil.putString(app, PrefsKeys.CHANNEL_ID, "ch-9");

        // A new instance rather than the singleton, so the reads below show what was stored.
        AdSettings fresh = new AdSettings();
        assertEquals("app-1", fresh.getAppId(app));
        assertEquals(0, fresh.getAdSwitch(app));
        assertEquals("ch-9", fresh.getChannelId(app));

        // With the switch at 0, loadAd creates no request for the cached unit and sends nothing to
        // the server.
        fresh.loadAd(app, false);
        assertNull(AdRequestManager.getInstance().findRequest("core-unit"));
        assertTrue(server.getReceived().isEmpty());
        server.stop();
    }

    @Test
    public void trackerReportsAndHandsHeldPlacements() throws Exception {
        Application app = TestSupport.initSdk();
        StubAdServer server = TestSupport.startServer();
        TestSupport.cacheConfig(app, placements(511, 512, "u"));
        AdSettings.getInstance().setAppConfig(app, "app-2", "s");
        TestSupport.idleUntil(() -> AdPlacementManager.getInstance().getPlacement(512) != null);

        // The fields asserted below match these arguments: ad unit "unit-7", slot_id 511 and
        // item_type 4.
        AdManager.getInstance().getTracker().trackResult(1, 7, "unit-7", 511, 2, 3, 4);
        StubAdServer.Received[] got = new StubAdServer.Received[1];
        // Searches all received requests for the result report, since other reports may reach the
        // server first.
        TestSupport.idleUntil(() -> {
            for (StubAdServer.Received r : server.getReceived()) if (r.body.contains("unit-7")) got[0] = r;
            return got[0] != null;
        });
        assertEquals("/track", got[0].path);
        assertEquals("app-2", got[0].headers.get("x-app-id"));
        JSONObject body = new JSONObject(got[0].body);
        assertEquals("result", body.getString("event"));
        assertEquals("unit-7", body.getString("ad_unit"));
        assertEquals(511, body.getInt("slot_id"));
        assertEquals(4, body.getInt("item_type"));

        List<Integer> ids = new ArrayList<>();
        int[] request = new int[2];
        for (int i = 0; i < 2; i++) {
            int n = i;
            // Each call asks for 512, 999 and 511, and the callback gets only 512 and then 511, so
            // the unknown id 999 is dropped and the requested order is kept.
            AdManager.getInstance().getTracker().trackShow((list, requestId) -> {
                for (AdPlacement p : list) ids.add(p.getPlacementId());
                request[n] = requestId;
            }, 512, 999, 511);
        }
        assertEquals(List.of(512, 511, 512, 511), ids);
        // Each call gets a larger request id than the call before it.
        assertTrue(request[1] > request[0]);
        server.stop();
    }
}
