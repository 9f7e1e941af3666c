/*
 * Adds a view directly to an Activity's window manager as an application panel, built through
 * Builder. show attaches it at wrap-content size with the Activity's window token, lets the
 * callback adjust the params first, then plays the callback's animator and reports onShow; dismiss
 * removes it. The showing flag makes repeated show or dismiss calls do nothing.
 */
package com.a.a.a.ad;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

// ============================================================
// 浮窗：在 Activity 的窗口上显示一个视图
// ============================================================
public class FloatWindow {

    private final Activity activity;
    private final View contentView;
    private final FloatWindowCallback callback;
    /**
     * Guards against adding the view twice or removing it while not attached, both of which the
     * window manager rejects with an exception.
     */
    private boolean showing;

    private FloatWindow(Builder builder) {
        activity = builder.activity;
        contentView = builder.contentView;
        callback = builder.callback;
    }

    public void show() {
        if (showing) return;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, 0, android.graphics.PixelFormat.TRANSLUCENT);
        // The token ties the panel to the Activity's window and is null until the decor view is
        // attached, so show belongs after the Activity is on screen.
        params.token = activity.getWindow().getDecorView().getWindowToken();
        // Runs before addView so any change to gravity, position or flags applies at attach time.
        if (callback != null) callback.onLayoutParams(params);
        activity.getWindowManager().addView(contentView, params);
        // Set before the animation and onShow so a dismiss called from inside onShow still removes
        // the view.
        showing = true;
        ObjectAnimator animator = callback == null ? null : callback.createAnimator(contentView);
        if (animator != null) animator.start();
        if (callback != null) callback.onShow();
    }

    public void dismiss() {
        if (!showing) return;
        activity.getWindowManager().removeView(contentView);
        showing = false;
    }

    /**
     * Collects the Activity, content view and optional callback; without a callback show makes no
     * param changes, plays no animation and sends no notice.
     */
    public static class Builder {
        private final Activity activity;
        private View contentView;
        private FloatWindowCallback callback;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setCallback(FloatWindowCallback callback) {
            this.callback = callback;
            return this;
        }

        public FloatWindow build() {
            return new FloatWindow(this);
        }
    }
}
