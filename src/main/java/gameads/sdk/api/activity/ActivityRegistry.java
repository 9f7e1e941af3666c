/*
 * Thread-safe singleton mapping string keys to screens, so an Intent can carry a key in place of
 * the screen object.
 */
package gameads.sdk.api.activity;

import java.util.HashMap;
import java.util.Map;

import gameads.sdk.api.activity.base.AdBaseActivity;

/** 等待代理 Activity 运行的页面，按键登记 */
public class ActivityRegistry {

    private static final ActivityRegistry INSTANCE = new ActivityRegistry();

    private final Map<String, AdBaseActivity> screens = new HashMap<>();
    private int nextKey;

    public static ActivityRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized String registerActivity(AdBaseActivity screen) {
        // Keys count up from "1" and are not reused, so a key that was removed finds nothing
        // later.
        String key = String.valueOf(++nextKey);
        screens.put(key, screen);
        return key;
    }

    public synchronized AdBaseActivity findActivity(String key) {
        return screens.get(key);
    }

    public synchronized void removeActivity(String key) {
        screens.remove(key);
    }
}
