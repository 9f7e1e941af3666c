/*
 * Exercises ad loading beneath the presenters. It covers AdLoader's candidate fetch from /ads and
 * its walk through the candidates, its sixty-second guard against overlapping loads,
 * AdAdapterManager's choice among started adapters, and AdRequest's start and success path into
 * AdRepository. The stub server returns candidate lists built by ads, and unit makes stub ad
 * units, so each test decides whether a candidate loads, gets no fill or hangs. started counts how
 * many adapters actually began loading.
 */
package com.a.a.a.ad;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import java.time.Duration;
import java.util.*;
import java.util.stream.Collectors;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import adserver.StubAdServer;
import adsdk.common.core.AdError;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoadingTest {
    private Application app;
    private StubAdServer server;
    /**
     * JUnit makes a new instance for every test, so the count starts at 0 each time.
     */
    private int started;

    /** The request callback recorded as text. */
    static class Callback implements AdRequestCallback {
        final List<String> events = new ArrayList<>();
        AdAdapterManager manager;

        public void onRequestSuccess(AdAdapterManager m, List<AdLoadResult> r) {
            manager = m;
            events.add("success " + names(r));
        }

        /**
         * The sizes come from AdRequest.setSizes, so request("ld-u1", 3) shows up as [3].
         */
        public void onRequest(String unit, String placement, int... sizes) {
            events.add("request " + unit + " " + placement + " " + Arrays.toString(sizes));
        }

        public void onAdsEmpty(List<AdLoadResult> r) {
            events.add("empty " + names(r));
        }
    }

    static String names(List<AdLoadResult> r) {
        return r.stream().map(AdLoadResult::getAdName).collect(Collectors.toList()).toString();
    }

    /** Backend answer: candidates "key:unitId" for the placement. */
    static String ads(String placement, String... candidates) {
        StringBuilder s = new StringBuilder();
        for (String c : candidates) {
            String[] kv = c.split(":", -1);
            // A comma goes only before the second and later objects.
            s.append(s.length() == 0 ? "" : ",").append("{\"key\":\"" + kv[0] + "\",\"unit_id\":\"" + kv[1] + "\"}");
        }
        return "{\"candidates\":{\"" + placement + "\":[" + s + "]}}";
    }

    /** A unit the waterfall finds by key; mode "hang" never answers, "nofill" gets no fill. */
    AdUnit unit(String key, String network, String mode) {
        return new AdUnit(key) {
            @Override
            public String getNetworkName() {
                return network;
            }

            @Override
            public AdAdapter createAdapter() {
                return new AdMobBannerAdapter() {
                    @Override
                    public void start(Context c, String unitId) {
                        started++;
                        if (!mode.equals("hang")) super.start(c, mode.equals("nofill") ? "" : unitId);
                    }
                };
            }
        };
    }

    AdLoader loader(String placement, AdRequest request, List<AdUnit> units, Callback cb) {
        return new AdLoader.Builder(app).setPlacement(placement).setRequestConfig(request)
                .setAdUnits(units).setListener(cb).build();
    }

    static AdRequest request(String unit, int size) {
        AdRequest r = new AdRequest();
        r.setAdUnitId(unit);
        r.setSizes(size);
        return r;
    }

    /**
     * Counts the candidate fetches made to /ads.
     */
    long fetches() {
        return server.getReceived().stream().filter(r -> r.path.equals("/ads")).count();
    }

    @Before
    public void setUp() throws Exception {
        app = TestSupport.initSdk();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loaderFetchesTriesEachEndsEmptyAndIgnoresLoadWhileLoading() throws Exception {
        server.setAds(ads("ld-p1", "k1:u1", "k2:u2"));
        Callback cb = new Callback();
        AdLoader loader = loader("ld-p1", request("ld-u1", 3), AdSourceFactory.createDefaultSources(), cb);
        loader.load();
        // This second call comes while the first load is still running and is ignored, so there is
        // one fetch and only one request and empty pair.
        loader.load();
        TestSupport.idleUntil(() -> cb.events.size() == 2);
        // Neither default source matches k1 or k2, so the load ends empty and lists both keys.
        assertEquals(asList("request ld-u1 ld-p1 [3]", "empty [k1, k2]"), cb.events);
        assertEquals(1, fetches());

        // Once the first load has finished, a new load fetches again, which shows that candidates
        // are not kept between loads.
        loader.load();
        TestSupport.idleUntil(() -> cb.events.size() == 4);
        assertEquals(2, fetches());
    }

    @Test
    public void timeoutAfterSixtySecondsLetsLoadStartAgain() throws Exception {
        server.setAds(ads("ld-p3", "kh:uh"));
        Callback cb = new Callback();
        AdLoader loader = loader("ld-p3", new AdRequest(), asList(unit("kh", "n", "hang")), cb);
        loader.load();
        TestSupport.idleUntil(() -> started == 1);
        // The hanging unit keeps the load open, and at 59 s a new load is still refused, so only
        // the first request event exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        loader.load();
        assertEquals(1, cb.events.size());

        // Two more seconds pass the 60 s mark, so the stuck load no longer blocks: a new load adds
        // a request event and starts the unit a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        loader.load();
        assertEquals(2, cb.events.size());
        TestSupport.idleUntil(() -> started == 2);
    }

    @Test
    public void managerHandsBackBestReadyAdapterAndReportsFailure() throws Exception {
        TestSupport.RecordingLoadListener lifecycle = new TestSupport.RecordingLoadListener();
        List<String> reported = new ArrayList<>();
        AdAdapterManager manager = new AdAdapterManager("ld-p4", request("ld-u4", 4), 3, lifecycle,
                new AdAdapterManager.Callback() {
                    public void onAdapterAvailable(AdAdapterManager m) {
                        reported.add("available");
                    }

                    public void onCandidateFailed(String unit, String placement, String key, String network,
                                                  AdError error, int... sizes) {
                        reported.add(unit + " " + placement + " key=" + key + " " + Arrays.toString(sizes));
                    }
                });
        AdAdapter first = new AdUnit("").createAdapter();
        AdAdapter second = new FacebookBannerAdapter();
        // The first two adapters get unit ids and the third gets none.
        manager.startAdapter(app, "u1", first);
        manager.startAdapter(app, "u2", second);
        manager.startAdapter(app, "", new VungleAdapter());
        TestSupport.idleUntil(() -> second.isReady() && !reported.isEmpty());

        // The first adapter started is returned as best, although the test waits only for the
        // second one to be ready.
        assertSame(first, manager.getBestAdapter());
        // Only the third adapter is reported as failed. The report carries the manager's unit
        // ld-u4, placement ld-p4, an empty key and the request's sizes [4].
        assertEquals(asList("ld-u4 ld-p4 key= [4]"), reported);
        // The lifecycle listener sees one request for each started adapter, then the single
        // failure.
        assertEquals(asList("requested", "requested", "requested", "failed"), lifecycle.events);
    }

    @Test
    public void requestStartEndsEmptyAndSuccessIsCachedAndForwarded() throws Exception {
        server.setAds(ads("ld-u5", "k5:u5"));
        // The unit also serves as the placement here, as the request event "ld-u5 ld-u5" shows.
        AdRequest request = AdRequestManager.getInstance().createRequest("ld-u5", 5);
        Callback cb = new Callback();
        request.setCallback(cb);
        request.start();
        TestSupport.idleUntil(() -> cb.events.size() == 2);
        assertEquals(asList("request ld-u5 ld-u5 [5]", "empty [k5]"), cb.events);

        AdAdapter adapter = new AdUnit("").createAdapter();
        AdAdapterManager manager = TestSupport.load(request, "ld-u5", adapter, "u5");
        // Calling onRequestSuccess directly stores the manager's best adapter in the repository
        // under the unit and forwards the manager to the callback.
        request.onRequestSuccess(manager, new ArrayList<>());
        assertSame(adapter, AdRepository.getInstance().getAd("ld-u5"));
        assertSame(manager, cb.manager);
        assertEquals("success []", cb.events.get(2));
    }

    @Test
    public void waterfallSkipsTaggedAndFailedCandidatesInOrderUntilOneLoads() throws Exception {
        // There are six candidates in this order: zz has no matching unit in the loader's list,
        // and "ke:" has an empty unit id.
        server.setAds(ads("ld-p6", "kt:ut", "zz:u0", "ke:", "kn:un", "kl:ul", "kx:ux"));
        AdRequest request = request("ld-u6", 6);
        request.setTags("skipped");
        Callback cb = new Callback();
        loader("ld-p6", request, asList(unit("kt", "skipped", "load"), unit("ke", "n", "load"),
                unit("kn", "nofill-net", "nofill"), unit("kl", "n", "load"), unit("kx", "n", "load")), cb).load();
        TestSupport.idleUntil(() -> cb.events.size() == 2);

        // Failures are listed in walk order: kt is skipped by its tag, zz has no unit, ke has no
        // unit id, and kn gets no fill. kn is named by its network rather than its key. kl then
        // loads, and the walk stops before kx.
        assertEquals("success [kt, zz, ke, nofill-net]", cb.events.get(1));
        // getKey gives the candidate's unit id ul, not its key kl.
        assertEquals("ul", cb.manager.getBestAdapter().getKey());
        // Only kn and kl were started: kt, zz and ke fail before any adapter starts, and kx is
        // never reached.
        assertEquals(2, started);
    }
}
