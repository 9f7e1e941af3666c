// Stand-in for the ad networks' SDKs (not rebuilt): every adapter of the SDK loads through it.
// It fills a request for a unit after a post (an empty unit id has nothing to fill), hands back a
// plain ad with a visible placeholder view and a native content in JSON, and reports impression,
// click and close when the ad is shown, clicked or closed.
package adnetwork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class StubAdNetwork {

    public interface Listener {
        void onLoaded(StubAd ad);

        void onFailed(String message);

        void onImpression();

        void onClick();

        void onClose();
    }

    private StubAdNetwork() {
    }

    public static void load(final Context context, final String unitId, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (unitId == null || unitId.isEmpty()) {
                    listener.onFailed("no fill for an empty unit id");
                } else {
                    listener.onLoaded(new StubAd(context, unitId, listener));
                }
            }
        });
    }
}
