/*
 * Intent helpers; MarketHelper opens a store link in whatever app handles the URL.
 */
package com.a.a.a.ad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    public static class MarketHelper {

        /**
         * 打开应用商店的链接
         * @param newTask 是否在新任务中打开
         */
        public static void openMarket(Context context, String marketUrl, boolean newTask) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
            // Needed when the context is not an Activity, since starting an activity from such a
            // context without this flag fails.
            if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // With no app to handle the link the error is only printed and the call returns
                // normally.
                e.printStackTrace();
            }
        }
    }
}
