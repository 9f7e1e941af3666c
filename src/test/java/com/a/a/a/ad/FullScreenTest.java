/*
 * Drives FullScreenAdPresenter and SplashAdPresenter against placements loaded from a cached
 * config. Ads are put straight into AdRepository instead of being fetched. Each test first calls
 * loadConfig, which creates the app and the stub server that the After method stops. It then
 * checks what the game listener records, which dialog or activity appears, and which /track events
 * reach the server. The show rules are also called directly through AdLimitChecker.
 */
package com.a.a.a.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import adserver.StubAdServer;
import com.a.a.a.ad.AdConfigParser.AdConfig;
import gameads.sdk.common.AdSdkConfig;

/** Full-screen and splash presenters, and the show rules of AdLimitChecker they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FullScreenTest {
    /**
     * Records each callback sent to the game as a string such as "load 110".
     */
    private final TestSupport.RecordingListener game = new TestSupport.RecordingListener();
    private final FullScreenAdPresenter presenter = FullScreenAdPresenter.getInstance();
    private StubAdServer server;
    private Application app;

    @After
    public void stopServer() {
        // server is set only in loadConfig, which every test here calls first.
        server.stop();
    }

    // Every AdConfig field reads key "": "01", "1.0"... read as 1 (enabled, delay, interval, 1.0 s offsets)
    // and as distinct ad units, so the singletons' state of other tests does not meet this one's.
    private static String placement(int id, String unit) {
        return "{\"id\":" + id + ",\"channel\":2,\"slot\":3,\"item\":{\"type\":4,\"\":\"" + unit + "\"}}";
    }

    /**
     * Caches the given placements, refreshes, and waits only for the first placement id, because
     * all of them arrive in the same document.
     */
    private void loadConfig(String... placements) throws Exception {
        app = TestSupport.initSdk();
        server = TestSupport.startServer();
        TestSupport.cacheConfig(app, "{\"placements\":[" + String.join(",", placements) + "]}");
        ConfigManager.getInstance(app).refresh();
        int id = new JSONObject(placements[0]).getInt("id");
        TestSupport.idleUntil(() -> AdPlacementManager.getInstance().getPlacement(id) != null);
    }

    private static AdConfig config(int id) {
        return (AdConfig) AdPlacementManager.getInstance().getPlacement(id).getItem();
    }

    /**
     * Creates a request for the unit and placement and loads the adapter through it. It then
     * stores the manager in the repository, so the presenter finds a cached ad without fetching
     * anything.
     */
    private static AdAdapterManager cache(String unit, int id, AdAdapter adapter) throws Exception {
        AdRequest request = AdRequestManager.getInstance().createRequest(unit, id);
        AdAdapterManager manager = TestSupport.load(request, unit, adapter, "unit-x");
        AdRepository.getInstance().putAd(manager);
        return manager;
    }

    /**
     * Returns the bodies of /track reports whose event field equals the given name, in the order
     * they arrived.
     */
    private List<String> tracked(String event) throws Exception {
        List<String> bodies = new ArrayList<>();
        for (StubAdServer.Received r : server.getReceived()) {
            if (r.path.equals("/track") && new JSONObject(r.body).optString("event").equals(event)) bodies.add(r.body);
        }
        return bodies;
    }

    @Test
    public void missingOrDisabledPlacementIsNotShown() throws Exception {
        // Placement 100 does not exist, and 101 has its item switched off.
        loadConfig("{\"id\":101,\"item\":{\"\":0}}");
        cache("0", 101, new AdMobInterstitialAdapter());
        presenter.display(game, 100);
        presenter.display(game, 101);
        // Both displays are still reported as requests, which is what the wait counts on.
        TestSupport.idleUntil(() -> tracked("request").size() == 2);
        // the hidden detail ("") holds back both the "result" report and onError
        assertEquals(Arrays.asList(), tracked("result"));
        assertEquals(Arrays.asList(), game.events);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cachedAdIsShownAndItsEventsReachTheGame() throws Exception {
        loadConfig(placement(110, "01"));
        AdAdapter ad = cache("01", 110, new AdMobInterstitialAdapter()).getBestAdapter();
        // Parses a one-entry candidate list for unit "01" and attaches the cached adapter to that
        // entry before the show.
        AdCandidate.parseFromConfig(new JSONObject("{\"candidates\":{\"01\":[{}]}}"), "01", null).get(0).setAdapter(ad);
        presenter.display(game, 110);
        // The dialog is already showing when display returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TestSupport.idleUntil(() -> game.events.contains("load 110"));
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("load 110", "click 110", "close 110"), game.events);
        TestSupport.idleUntil(() -> tracked("fill").size() == 1);
        JSONObject fill = new JSONObject(tracked("fill").get(0));
        // The fill report carries the placement's channel 2, slot 3 and item type 4 from the
        // config.
        assertEquals("2 3 4", fill.getInt("channel") + " " + fill.getInt("slot") + " " + fill.getInt("item_type"));
    }

    @Test
    public void delayedInterstitialOpensPopupScreenThenShowsAfterDelay() throws Exception {
        loadConfig(placement(120, "001"));
        cache("001", 120, new AdSenseInterstitialAdapter());
        // With this adapter, display first starts the popup activity with a "key" extra and shows
        // no dialog. The dialog appears only after the main looper runs for one second, which
        // matches the one-second offset.
        presenter.display(game, 120);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AdSdkConfig.getInstance().getPopupActivity().getName(), started.getComponent().getClassName());
        assertTrue(started.hasExtra("key"));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutCachedAdTheWaterfallRunsAndTheGameGetsError() throws Exception {
        loadConfig(placement(130, "1.0"));
        // Nothing is cached for "1.0", so display goes to the waterfall, which fetches from /ads,
        // and the game ends up with an error event.
        presenter.display(game, 130);
        TestSupport.idleUntil(() -> game.events.contains("error 130"));
        assertTrue(server.getReceived().stream().anyMatch(r -> r.path.equals("/ads")));
    }

    // COUNT_NOT_REACHED is unreachable (priority is 1); RESTRICTED too: clickable is "" == 0, which also disables.
    @Test
    public void showLimitRules() throws Exception {
        loadConfig(placement(140, "1.00"), "{\"id\":141,\"item\":{\"\":0}}");
        // A null config gives NO_CONFIG whatever id is passed.
        assertEquals(AdResult.NO_CONFIG, AdLimitChecker.checkShowLimit(null, "", 140).getCode());
        assertEquals(AdResult.DISABLED, AdLimitChecker.checkShowLimit(config(141), "", 141).getCode());
        // Restricted is switched on only around this check and off again, so the interval check
        // below runs unrestricted.
        AdManager.getInstance().getTracker().setRestricted(true);
        assertTrue(AdLimitChecker.checkShowLimit(config(140), "", 140).isSuccess());
        AdManager.getInstance().getTracker().setRestricted(false);
        // Recording a show makes the very next check fail on the interval, which the config sets
        // to 1.
        AdLimitChecker.recordShow(140);
        assertEquals(AdResult.INTERVAL_NOT_REACHED, AdLimitChecker.checkShowLimit(config(140), "", 140).getCode());
    }

    @Test
    public void readyNeedsRequestAndCachedAdAndNoRecentLoad() throws Exception {
        loadConfig(placement(150, "1.000"));
        // canShow needs both a request and a cached adapter: it is false with neither, false with
        // only the request, and true once the adapter is cached.
        assertFalse(presenter.canShow(150));
        AdRequestManager.getInstance().createRequest("1.000", 150);
        assertFalse(presenter.canShow(150));
        AdAdapter ad = cache("1.000", 150, new AdMobInterstitialAdapter()).getBestAdapter();
        assertTrue(presenter.canShow(150));
        // Tying the adapter to placement 150 and recording its load time now makes buildResult
        // report TIME_NOT_REACHED, because the load is too recent.
        ad.setAdIndex(150);
        AdLimitChecker.recordLoadTime(ad);
        assertEquals(AdResult.TIME_NOT_REACHED, presenter.buildResult(config(150), 150).getCode());
    }

    @Test
    public void splashEndsWhenNothingToShowAndShowsSplashAd() throws Exception {
        loadConfig(placement(160, "1e0"));
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        // Placement 161 does not exist, so canShow returns false and also finishes the activity
        // just built.
        assertFalse(SplashAdPresenter.getInstance().canShow(161));
        assertTrue(splash.isFinishing());
        cache("1e0", 160, new AdMobInterstitialAdapter());
        // With an ad cached for 160, display shows it in a dialog at once.
        SplashAdPresenter.getInstance().display(game, 160);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
