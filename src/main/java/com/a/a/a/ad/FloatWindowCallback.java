/*
 * Hooks FloatWindow calls during show: onLayoutParams before attach, createAnimator right after,
 * onShow last; a null animator skips the animation.
 */
package com.a.a.a.ad;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.WindowManager;

// ============================================================
// 浮窗回调：出现动画、显示后和布局参数
// ============================================================
public abstract class FloatWindowCallback {

    public abstract ObjectAnimator createAnimator(View view);

    public void onShow() {
    }

    public void onLayoutParams(WindowManager.LayoutParams params) {
    }
}
