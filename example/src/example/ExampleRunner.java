/*
 * Drives one scripted session of the ad SDK under Robolectric. It starts a StubAdServer and gives
 * it a config holding placement 7, then launches GameActivity so the host start-up runs. It then
 * calls the full-screen, splash, dialog and overlay presenters and the rating screen in turn,
 * printing what each led to. Between steps, settle() advances the main looper so queued callbacks
 * and network replies can land. received() reports only the server requests made since its
 * previous call. The steps share SDK singletons, so their order matters: later steps rely on the
 * placements and requests that the start-up loaded.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.a.a.a.ad.AdPlacementManager;
import com.a.a.a.ad.AdRequestManager;
import com.a.a.a.ad.DialogAdPresenter;
import com.a.a.a.ad.FullScreenAdPresenter;
import com.a.a.a.ad.OverlayAdPresenter;
import com.a.a.a.ad.R;
import com.a.a.a.ad.RatingActivity;
import com.a.a.a.ad.SplashAdPresenter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import adserver.StubAdServer;
import gameads.sdk.api.activity.ActivityRegistry;
import gameads.sdk.api.activity.AdProxyActivity;
import gameads.sdk.common.AdEventListener;
import gameads.sdk.common.AdExtras;
import gameads.sdk.common.AdSdkConfig;

/** Starts the game under Robolectric against the backend stand-in and prints what each SDK call led to. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {
    private StubAdServer server;
    /**
     * Index into server.getReceived() up to which requests were already reported; received() moves
     * it forward so each print shows only new traffic.
     */
    private int seen;

    @Test
    public void run() throws Exception {
        // The same KEY and IV constants are handed to ServerConfig in GameActivity, so the server
        // and the SDK are built from matching values.
        server = new StubAdServer(GameActivity.KEY, GameActivity.IV);
        String url = server.start();
        // Config served to the SDK: one placement with id 7, the id later passed to every
        // presenter.
        server.setConfig("{\"placements\": [{\"id\": 7, \"item\": {\"\": 1}}]}");
        print("backend stand-in on " + url);

        Intent start = new Intent().putExtra(GameActivity.EXTRA_ENDPOINT, url);
        // setup() runs create through resume, so GameActivity.onCreate has called init,
        // setAppConfig and loadAd before this returns; the intent carries the server URL in the
        // endpoint extra.
        Activity game = Robolectric.buildActivity(GameActivity.class, start).setup().get();
        settle();
        // get(0) reads the first entry logged under the AdSdk tag, so this line throws if the
        // start-up logged nothing there.
        print("init, setAppConfig, loadAd(false): server got " + received()
                + "; config failure logged: " + ShadowLog.getLogsForTag("AdSdk").get(0).msg
                + "; placements held: " + AdPlacementManager.getInstance().getPlacements().size()
                + "; preload request for unit \"1\": " + AdRequestManager.getInstance().findRequest("1"));

        final List<String> callbacks = new ArrayList<>();
        // Each callback appends its name and the id it reports, so the print shows which events
        // fired and in what order.
        AdEventListener listener = new AdEventListener() {
            public void onError(String name, int id) { callbacks.add("onError(" + id + ")"); }
            public void onLoad(String name, int id) { callbacks.add("onLoad(" + id + ")"); }
            public void onClick(String name, int id) { callbacks.add("onClick(" + id + ")"); }
            public void onClose(String name, int id) { callbacks.add("onClose(" + id + ")"); }
        };
        FullScreenAdPresenter.getInstance().display(listener, 7);
        settle();
        print("FullScreenAdPresenter.display(7): callbacks " + callbacks + "; server got " + received());

        // A plain Activity is started so its isFinishing() can be read after canShow(7) runs.
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        boolean canShow = SplashAdPresenter.getInstance().canShow(7);
        print("SplashAdPresenter.canShow(7): " + canShow + "; splash screen finishing: " + splash.isFinishing());

        // Counting the views held by the shadow window manager before and after attach shows how
        // many windows the dialog presenter added.
        ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
        int windowsBefore = windows.getViews().size();
        DialogAdPresenter.getInstance().attach(7, game);
        settle();
        print("DialogAdPresenter.attach(7): floating windows opened: " + (windows.getViews().size() - windowsBefore)
                + "; server got " + received());

        OverlayAdPresenter.getInstance().setPosition(0);
        OverlayAdPresenter.getInstance().attach(7, game);
        settle();
        print("OverlayAdPresenter.attach(7): ad views in the game screen: " + countAdViews(game) + "; server got " + received());
        // Counting again after detach shows whether the overlay's views were removed from the game
        // screen.
        OverlayAdPresenter.getInstance().detach();
        print("OverlayAdPresenter.detach(): ad views in the game screen: " + countAdViews(game));

        // The rating screen opens through the popup activity class from AdSdkConfig; the key
        // returned by registerActivity goes in the "key" extra, and the other extras supply the
        // texts and the target URL.
        Intent rating = new Intent(game, AdSdkConfig.getInstance().getPopupActivity())
                .putExtra("key", ActivityRegistry.getInstance().registerActivity(new RatingActivity()))
                .putExtra(AdExtras.EXTRA_TITLE, "Enjoying the game?")
                .putExtra(AdExtras.EXTRA_TITLE_FIVE_STAR, "Thanks!")
                .putExtra(AdExtras.EXTRA_DETAIL_FIVE_STAR, "Rate us in the store")
                .putExtra(AdExtras.EXTRA_TITLE_LOW, "Sorry to hear")
                .putExtra(AdExtras.EXTRA_DETAIL_LOW, "Tell us why")
                .putExtra(AdExtras.EXTRA_TARGET_URL, "https://example.com/feedback");
        Activity screen = Robolectric.buildActivity(AdProxyActivity.class, rating).setup().get();
        String title = text(screen, R.id.rating_title);
        ((android.widget.RatingBar) screen.findViewById(R.id.rating_bar)).setRating(5);
        String fiveStars = text(screen, R.id.rating_title) + " / " + text(screen, R.id.rating_detail);
        // After the click, getNextStartedActivity() in the print returns the intent the screen
        // started, and its data is printed.
        screen.findViewById(R.id.rating_detail).performClick();
        print("rating screen: title \"" + title + "\"; at 5 stars \"" + fiveStars + "\"; detail click opened "
                + shadowOf(screen).getNextStartedActivity().getData() + ", screen finishing: " + screen.isFinishing());
        server.stop();
    }

    /**
     * Advances the main looper 100 times by 100 ms each, about 10 seconds of simulated time, and
     * sleeps 10 ms per turn so the AdScheduler pool threads running HTTP requests can finish and
     * post back.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** What the server received since the last call, as path and event. */
    private String received() {
        List<String> paths = new ArrayList<>();
        List<StubAdServer.Received> all = server.getReceived();
        // Example: if seen is 2 and the server holds 5 entries, entries 2 to 4 are reported and
        // seen becomes 5.
        for (StubAdServer.Received r : all.subList(seen, all.size())) {
            paths.add(r.path + (r.body.isEmpty() ? "" : " " + r.body));
        }
        seen = all.size();
        // Sorting makes the output independent of the order in which background threads reached
        // the server.
        Collections.sort(paths);
        return paths.toString();
    }

    /**
     * Counts grandchildren: the children of each ViewGroup placed directly in the content view. If
     * the FrameLayout from GameActivity holds two ad views, this returns 2; children that are not
     * groups add 0.
     */
    private static int countAdViews(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        int count = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof ViewGroup) count += ((ViewGroup) child).getChildCount();
        }
        return count;
    }

    private static String text(Activity activity, int id) {
        // Throws if the id is missing from the layout or names a view that is not a TextView.
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    private static void print(String line) {
        // The prefix lets these lines be picked out of the rest of the test output.
        System.out.println("EXAMPLE " + line);
    }
}
