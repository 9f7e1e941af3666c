/*
 * Contract for an ad whose View a presenter places in a layout.
 */
package adkit.sdk.api;

import android.view.View;

/** 由展示器放置视图的广告 */
public interface ViewAd {
    View getView();
}
