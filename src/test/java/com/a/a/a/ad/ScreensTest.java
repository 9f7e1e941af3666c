/*
 * Covers the window presenters and the pages hosted by the proxy activity. DialogAdPresenter shows
 * a native ad in a window added to the host activity. OverlayAdPresenter places ads by position
 * and refreshes them on a timer until it is detached. AdProxyActivity hosts RatingActivity and
 * AdPopupActivity pages handed over through ActivityRegistry. The tests count the /track reports
 * the stub server receives to see when requests and refreshes happen, and use loaded to tie an
 * adapter to a candidate.
 */
package com.a.a.a.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import adserver.StubAdServer;
import gameads.sdk.api.activity.ActivityRegistry;
import gameads.sdk.api.activity.AdProxyActivity;
import gameads.sdk.api.activity.base.AdBaseActivity;
import gameads.sdk.common.AdExtras;

/** The dialog and overlay presenters, and the rating and popup screens of the proxy activity. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private StubAdServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.initSdk();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Caches a config with the placement and one candidate k1 under unit "1", then refreshes and
     * waits until the placement is known. It then builds a fresh host activity for the presenters.
     */
    private void loadPlacement(int id) throws Exception {
        TestSupport.cacheConfig(TestSupport.initSdk(), "{\"placements\":[{\"id\":" + id
                + ",\"channel\":2,\"slot\":3,\"item\":{\"type\":4,\"\":1}}],"
                + "\"candidates\":{\"1\":[{\"key\":\"k1\",\"unit_id\":\"u1\"}]}}");
        ConfigManager.getInstance(TestSupport.initSdk()).refresh();
        TestSupport.idleUntil(() -> AdPlacementManager.getInstance().getPlacement(id) != null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Counts /track reports whose body contains the given text.
     */
    private long reports(String text) {
        return server.getReceived().stream().filter(r -> r.path.equals("/track") && r.body.contains(text)).count();
    }

    /**
     * Advances the main looper's clock by ms.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Loads the adapter under unit "1", then attaches it to the first candidate parsed with the
     * given refresh value. The overlay test passes 5, and its timing reads that value as seconds.
     */
    private static <T extends AdAdapter> T loaded(T adapter, AdRequest request, int refresh) throws Exception {
        TestSupport.load(request, "1", adapter, "unit-n");
        JSONObject json = new JSONObject("{\"candidates\":{\"1\":[{\"refresh\":" + refresh + "}]}}");
        AdCandidate.parseFromConfig(json, "1", request).get(0).setAdapter(adapter);
        return adapter;
    }

    @Test
    public void dialogRequestsOnAttachThenShowsNativeAdInFloatWindowUntilCloseClick() throws Exception {
        loadPlacement(41);
        DialogAdPresenter presenter = DialogAdPresenter.getInstance();
        presenter.attach(41, activity);
        // Attaching sends a request at once, shown by a result report with state 1 followed by
        // load reports.
        TestSupport.idleUntil(() -> reports("\"event\":\"result\",\"state\":1") == 1 && reports("\"event\":\"load\"") > 0);
        presenter.attach(41, activity); // the next show falls within the configured delay
        // The refused attach is reported with state 0 and INTERVAL_NOT_REACHED as its code.
        TestSupport.idleUntil(() -> reports("\"state\":0,\"code\":" + AdResult.INTERVAL_NOT_REACHED) == 1);

        AdRequest request = new AdRequest();
        // The presenter listens on the request that the adapter is tied to.
        request.addListener(presenter);
        int[] shown = {0};
        presenter.showAd(loaded(new FacebookNativeAdapter(null) {
            @Override
            public void notifyShown() {
                shown[0]++;
                super.notifyShown();
            }
        }, request, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The float window is the newest view held by the activity's window manager.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        View window = views.get(views.size() - 1);
        assertTrue(window.isAttachedToWindow());
        // layout A (footer); the title keeps its placeholder as AdInfo reads the content under the hidden key ""
        assertTrue(window.findViewById(R.id.ad_footer) != null && window.findViewById(R.id.ad_title) != null);
        // notifyShown runs exactly once for one show.
        assertEquals(1, shown[0]);
        // Clicking the close view removes the window once the looper has run.
        window.findViewById(R.id.ad_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(window.isAttachedToWindow());
    }

    @Test
    public void overlayPlacesFramedOrPlainAdAtTopOrBottomRefreshesUntilDetached() throws Exception {
        loadPlacement(42);
        OverlayAdPresenter presenter = OverlayAdPresenter.getInstance();
        presenter.attach(42, activity);
        // Attaching sends one request, and its report names slot 42.
        TestSupport.idleUntil(() -> reports("\"slot\":\"42\"") == 1);
        presenter.setPosition(0);
        FacebookNativeAdapter nativeAd = loaded(new FacebookNativeAdapter(null), new AdRequest(), 0);
        presenter.showAd(nativeAd);
        // The native ad's view is wrapped: its parent is the frame that carries the gravity,
        // padding and background.
        View frame = (View) nativeAd.getView().getParent();
        // Position 0 gives the frame gravity 49.
        assertEquals(49, ((FrameLayout.LayoutParams) frame.getLayoutParams()).gravity);
        assertTrue(frame.getPaddingTop() > 0 && frame.getBackground() != null);
        assertTrue(frame.isAttachedToWindow());
        AdSenseBannerAdapter adSense = loaded(new AdSenseBannerAdapter(), new AdRequest(), 0);
        presenter.showAd(adSense);
        // Showing the next ad replaces the current one: the new ad is also wrapped with padding,
        // and the earlier frame leaves its parent.
        assertTrue(((View) adSense.getView().getParent()).getPaddingTop() > 0 && frame.getParent() == null);

        presenter.setPosition(1);
        AdMobBannerAdapter banner = loaded(new AdMobBannerAdapter(), new AdRequest(), 5);
        presenter.showAd(banner);
        // The banner is added without a frame, so its own view carries the layout params, with
        // gravity 81 for position 1.
        View view = banner.getView();
        assertTrue(view.isAttachedToWindow());
        assertEquals(81, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
        // Refresh 5 brings a new request 5 s after the show. At 4.9 s of looper time there is
        // still one report, and the real-time pause gives any early report time to reach the
        // server. Another 0.2 s brings the second report.
        idleFor(4900);
        Thread.sleep(300);
        assertEquals(1, reports("\"slot\":\"42\""));
        idleFor(200);
        TestSupport.idleUntil(() -> reports("\"slot\":\"42\"") == 2);

        // After showing again and detaching, the view leaves the window and 5.1 s passes with no
        // new report, so detaching also stops the refresh timer.
        presenter.showAd(banner);
        presenter.detach();
        assertFalse(view.isAttachedToWindow());
        idleFor(5100);
        Thread.sleep(300);
        assertEquals(2, reports("\"slot\":\"42\""));
    }

    /**
     * Registers the page with ActivityRegistry and passes its key as the "key" extra, so
     * AdProxyActivity hosts that page; the given extras are copied in. The host activity is used
     * as the context when one exists, and the app otherwise.
     */
    private ActivityController<AdProxyActivity> screen(AdBaseActivity page, Intent extras) {
        Intent intent = new Intent(extras).setClass(activity == null ? TestSupport.initSdk() : activity,
                AdProxyActivity.class).putExtra("key", ActivityRegistry.getInstance().registerActivity(page));
        return Robolectric.buildActivity(AdProxyActivity.class, intent).setup();
    }

    @Test
    public void ratingScreenFollowsStarsAndOpensMarketOrUrlOrJustCloses() {
        Intent texts = new Intent().putExtra(AdExtras.EXTRA_TITLE, "Rate")
                .putExtra(AdExtras.EXTRA_TITLE_FIVE_STAR, "Thanks").putExtra(AdExtras.EXTRA_DETAIL_FIVE_STAR, "Store")
                .putExtra(AdExtras.EXTRA_TITLE_LOW, "Sorry").putExtra(AdExtras.EXTRA_DETAIL_LOW, "Tell")
                .putExtra(AdExtras.EXTRA_TARGET_URL, "https://example.com/f");
        Activity a = screen(new RatingActivity(), texts).get();
        TextView title = a.findViewById(R.id.rating_title);
        TextView detail = a.findViewById(R.id.rating_detail);
        RatingBar bar = a.findViewById(R.id.rating_bar);
        // The title starts from EXTRA_TITLE. Five stars switch to the five-star title and detail,
        // three stars switch to the low texts, and zero stars bring back the first title with the
        // detail's visibility changed.
        assertEquals("Rate", title.getText().toString());
        bar.setRating(5);
        assertEquals("Thanks Store 0", title.getText() + " " + detail.getText() + " " + detail.getVisibility());
        bar.setRating(3);
        assertEquals("Sorry Tell 0", title.getText() + " " + detail.getText() + " " + detail.getVisibility());
        bar.setRating(0);
        assertEquals("Rate 4", title.getText() + " " + detail.getVisibility());
        // Back press does not close the rating page.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        bar.setRating(5);
        detail.performClick();
        // At five stars the detail opens the market page for this app's package and finishes the
        // page.
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(a.isFinishing());

        Activity b = screen(new RatingActivity(), texts).get();
        ((RatingBar) b.findViewById(R.id.rating_bar)).setRating(3);
        b.findViewById(R.id.rating_detail).performClick();
        // At three stars the detail opens the EXTRA_TARGET_URL value instead.
        assertEquals("https://example.com/f", shadowOf(b).getNextStartedActivity().getDataString());
        assertTrue(b.isFinishing());

        // After recreate, the page shows its first title again and is not finishing, so the
        // registered page is found again under the same key.
        ActivityController<AdProxyActivity> rotated = screen(new RatingActivity(), texts).recreate();
        Activity c = rotated.get();
        assertEquals("Rate", ((TextView) c.findViewById(R.id.rating_title)).getText().toString());
        assertFalse(c.isFinishing());
        // The icon finishes the page without starting anything.
        c.findViewById(R.id.rating_icon).performClick();
        assertNull(shadowOf(c).getNextStartedActivity());
        assertTrue(c.isFinishing());
        rotated.destroy();
        // Destroying the activity removes its page from the registry, so the key no longer
        // resolves.
        assertNull(ActivityRegistry.getInstance().findActivity(c.getIntent().getStringExtra("key")));
    }

    @Test
    public void popupScreenClosesAfterItsDelay() {
        // EXTRA_DELAY 2f is read as seconds: the page is still open at 1.9 s and finishing by 2.1
        // s.
        Activity a = screen(new AdPopupActivity(), new Intent().putExtra(AdLauncher.EXTRA_DELAY, 2f)).get();
        idleFor(1900);
        assertFalse(a.isFinishing());
        idleFor(200);
        assertTrue(a.isFinishing());
    }
}
