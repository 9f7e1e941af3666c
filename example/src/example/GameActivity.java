/*
 * Runs the host's part of the start-up in one onCreate: it sets an empty FrameLayout as the
 * screen, points the SDK at the endpoint from the launching intent, then calls init, setAppConfig
 * and loadAd in that order.
 */
package example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.a.a.a.ad.AdManager;
import com.a.a.a.ad.AdSettings;
import com.a.a.a.ad.ServerConfig;

/** A game's screen that embeds the SDK: the host's part of the start-up. */
public class GameActivity extends Activity {
    /**
     * If the intent lacks this extra, getStringExtra returns null and that null is passed into
     * ServerConfig.
     */
    static final String EXTRA_ENDPOINT = "endpoint";
    static final String KEY = "0123456789abcdef";
    static final String IV = "fedcba9876543210";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        // Set first because AdTracker.send drops events while no ServerConfig is set.
        AdSettings.getInstance().setServerConfig(new ServerConfig(getIntent().getStringExtra(EXTRA_ENDPOINT), KEY, IV));
        AdManager.getInstance().init(getApplication(), true);
        AdSettings.getInstance().setAppConfig(this, "game-1", "secret-1");
        AdSettings.getInstance().loadAd(this, false);
    }
}
