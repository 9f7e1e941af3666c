/*
 * Display size and dp conversion read from the system resources, so they reflect the whole display
 * rather than one app's configuration.
 */
package com.a.a.a.ad;

import android.content.res.Resources;

// ============================================================
// 屏幕尺寸和 dp 换算
// ============================================================
public class ScreenUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(int dp) {
        // Rounds to nearest: 50 dp at density 2.75 is 137.5, which becomes 138 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
