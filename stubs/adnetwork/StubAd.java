// Stand-in for an ad network's loaded ad (not rebuilt): a placeholder view that shows the unit id,
// shown full screen in a dialog or placed by the SDK, and a native content in JSON.
package adnetwork;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubAd {

    private final Context context;
    private final String unitId;
    private final StubAdNetwork.Listener listener;
    private final TextView view;
    private Dialog dialog;

    StubAd(Context context, String unitId, final StubAdNetwork.Listener listener) {
        this.context = context;
        this.unitId = unitId;
        this.listener = listener;
        view = new TextView(context);
        view.setText("Ad " + unitId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0, 90, 160));
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        registerView(view);
        // a placed view is shown once it is attached to a window
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onImpression();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getView() {
        return view;
    }

    /** Native content: one ad under the index "0". */
    public JSONObject getContent() {
        try {
            JSONObject ad = new JSONObject()
                    .put("status", 1)
                    .put("title", "Ad " + unitId)
                    .put("description", "Placeholder ad of unit " + unitId)
                    .put("button", "Open")
                    .put("package", context.getPackageName());
            return new JSONObject().put("0", new JSONObject().put("ads", new JSONArray().put(ad)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks on the view are the ad's clicks. */
    public void registerView(View clickView) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }

    /** Shows the ad full screen; closing the dialog closes the ad. */
    public void show() {
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onClose();
            }
        });
        dialog.show();
    }

    public void destroy() {
        if (dialog != null) dialog.dismiss();
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }
}
