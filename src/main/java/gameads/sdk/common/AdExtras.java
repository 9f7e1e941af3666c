/*
 * Intent extra names for the rating screen, plus a helper that opens a URL in whatever app handles
 * it.
 */
package gameads.sdk.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** 评分页面的 Intent 参数，以及打开链接 */
public class AdExtras {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TITLE_FIVE_STAR = "title_five_star";
    public static final String EXTRA_DETAIL_FIVE_STAR = "detail_five_star";
    public static final String EXTRA_TITLE_LOW = "title_low";
    public static final String EXTRA_DETAIL_LOW = "detail_low";
    public static final String EXTRA_TARGET_URL = "target_url";

    public static void openUrl(Context context, String url) {
        // A null or empty URL returns quietly before any Intent is built.
        if (TextUtils.isEmpty(url)) return;
        try {
            // No new-task flag is added, so the context should be an Activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // A missing handler is only printed.
            e.printStackTrace();
        }
    }
}
