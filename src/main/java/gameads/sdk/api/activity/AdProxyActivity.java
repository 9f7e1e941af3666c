/*
 * Host Activity that looks up the screen registered under the Intent's key, initialises it with
 * itself and the configured view IDs, then lets it schedule its close. Back presses and new
 * intents go to the screen, and the registration is dropped when the activity finishes.
 */
package gameads.sdk.api.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.a.a.a.ad.RatingActivity;

import gameads.sdk.api.activity.base.AdBaseActivity;
import gameads.sdk.common.AdSdkConfig;

/** 代理 Activity：运行 Intent 中 "key" 所登记的页面 */
public class AdProxyActivity extends Activity {

    private AdBaseActivity screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screen = ActivityRegistry.getInstance().findActivity(getIntent().getStringExtra("key"));
        // An unknown or already removed key closes the activity at once.
        if (screen == null) {
            finish();
            return;
        }
        AdSdkConfig config = AdSdkConfig.getInstance();
        // Rating screens get the rating view IDs; every other screen gets the popup IDs.
        screen.init(this, screen instanceof RatingActivity ? config.getRatingViewIds() : config.getPopupViewIds());
        screen.scheduleClose();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current, so onDestroy removes the key from the latest intent.
        setIntent(intent);
        if (screen != null) screen.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        if (screen == null || screen.canGoBack()) super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only on a real finish; a destroy for a configuration change keeps the screen registered
        // so the recreated activity finds it again.
        if (isFinishing()) ActivityRegistry.getInstance().removeActivity(getIntent().getStringExtra("key"));
    }
}
