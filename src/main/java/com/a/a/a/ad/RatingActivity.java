/*
 * Shows a rating dialog in an Activity whose layout and child views come from the id array passed
 * to init. Position 0 is the layout, 1 the rating bar, 2 the title, 3 the detail, 4 the icon, and
 * 5 and 6 are ids the click listener acts on. Texts arrive as intent extras in bindIntent, both on
 * creation and on onNewIntent. The rating listener switches the title and detail between a
 * five-star pair, a one-to-four-star pair and the initial title.
 */
package com.a.a.a.ad;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import gameads.sdk.api.activity.base.AdBaseActivity;
import gameads.sdk.common.AdExtras;

// ============================================================
// 评分 Activity
// 管理应用内评分对话框，支持五星满意时打开应用商店
// ============================================================
public class RatingActivity extends AdBaseActivity {

    private RatingBar ratingBar;
    private TextView titleView;
    private TextView detailView;
    private ImageView iconView;

    /**
     * These start empty, but bindIntent overwrites each with getStringExtra, which gives null for
     * a missing extra.
     */
    private String title = "";
    private String titleFiveStar = "";
    private String detailFiveStar = "";
    private String titleLow = "";
    private String detailLow = "";
    private String targetUrl = "";

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view's id is compared with positions 5 and 6 of the array returned by
            // getViewIds.
            if (v.getId() == getViewIds()[5]) {
                // At 5 stars or more, it opens the store page built from this app's package name;
                // any lower rating opens targetUrl instead.
                if (ratingBar.getRating() >= 5f) {
                    // 5星 -> 打开应用商店
                    IntentUtils.MarketHelper.openMarket(getActivity(),
                            "market://details?id=" + getActivity().getPackageName(), true);
                } else {
                    // 非5星 -> 打开目标URL
                    AdExtras.openUrl(getActivity(), targetUrl);
                }
            } else if (v.getId() != getViewIds()[6]) {
                // 其他视图不关闭页面
                return;
            }
            // Reached only for the ids at positions 5 and 6, so both close the dialog, the first
            // after its action.
            getActivity().finish();
        }
    };

    @Override
    public void init(Activity activity, int... viewIds) {
        super.init(activity, viewIds);

        // Same guard as the popup Activity: without a layout id it finishes and skips every view
        // lookup.
        if (viewIds == null || viewIds.length == 0 || viewIds[0] == 0) {
            getActivity().finish();
            return;
        }

        getActivity().setContentView(viewIds[0]);

        // 初始化视图
        ratingBar = getActivity().findViewById(getViewIds()[1]);
        titleView = getActivity().findViewById(getViewIds()[2]);
        detailView = getActivity().findViewById(getViewIds()[3]);
        iconView = getActivity().findViewById(getViewIds()[4]);

        // The detail and icon views share this listener, which acts only when the clicked id
        // matches position 5 or 6.
        detailView.setOnClickListener(clickListener);
        iconView.setOnClickListener(clickListener);

        // 评分变化监听
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // For 5 the five-star text is shown, and for 1 to 4 the low text. Anything else,
                // such as 0, 0.5 or 4.5, restores the initial title and hides the detail.
                if (rating >= 5f) {
                    // 满5星：显示满分文案
                    titleView.setText(titleFiveStar);
                    detailView.setText(detailFiveStar);
                    detailView.setVisibility(View.VISIBLE);
                } else if (rating <= 4f && rating >= 1f) {
                    // 1~4星：显示低分文案
                    titleView.setText(titleLow);
                    detailView.setText(detailLow);
                    detailView.setVisibility(View.VISIBLE);
                } else {
                    // 其他评分：恢复初始文案
                    titleView.setText(title);
                    // INVISIBLE, unlike GONE, keeps the detail view's space in the layout.
                    detailView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // 绑定 Intent 数据
        bindIntent(getActivity().getIntent());
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        // A new intent replaces the stored texts and resets the title, but the rating bar keeps
        // its current value until the user changes it.
        bindIntent(newIntent);
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    /**
     * 绑定 Intent 中的参数数据
     */
    private void bindIntent(Intent intent) {
        // A null intent keeps the previous strings, while the title is still reset to the stored
        // initial text below.
        if (intent != null) {
            title = intent.getStringExtra(AdExtras.EXTRA_TITLE);
            titleFiveStar = intent.getStringExtra(AdExtras.EXTRA_TITLE_FIVE_STAR);
            detailFiveStar = intent.getStringExtra(AdExtras.EXTRA_DETAIL_FIVE_STAR);
            titleLow = intent.getStringExtra(AdExtras.EXTRA_TITLE_LOW);
            detailLow = intent.getStringExtra(AdExtras.EXTRA_DETAIL_LOW);
            targetUrl = intent.getStringExtra(AdExtras.EXTRA_TARGET_URL);
        }
        // 默认显示初始标题
        titleView.setText(title);
    }
}
