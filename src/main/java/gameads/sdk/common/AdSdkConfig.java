/*
 * Hands out the SDK's own screen class and resource ids from one shared instance: the proxy
 * activity that hosts popups, id arrays for two native ad layouts, the popup screen and the rating
 * screen, and a frame background. Each array getter builds a new array on every call, so a caller
 * may change the array it gets without affecting later calls. Inside each array the order is fixed
 * by the roles listed in the existing comments.
 */
package gameads.sdk.common;

import com.a.a.a.ad.R;

import gameads.sdk.api.activity.AdProxyActivity;

/** SDK 自带的页面和布局资源 */
public class AdSdkConfig {

    /**
     * Created when the class loads. The class holds no fields of its own, so callers may use the
     * shared instance in any order.
     */
    private static final AdSdkConfig INSTANCE = new AdSdkConfig();

    public static AdSdkConfig getInstance() {
        return INSTANCE;
    }

    public Class<?> getPopupActivity() {
        return AdProxyActivity.class;
    }

    /** 布局 A：布局、页脚、遮罩、标题、副标题、图标、操作、评分、关闭区域 */
    public int[] getViewIdsA() {
        return new int[]{R.layout.ad_native_a, R.id.ad_footer, R.id.ad_overlay, R.id.ad_title, R.id.ad_subtitle,
                R.id.ad_icon, R.id.ad_action, R.id.ad_rating, R.id.ad_close};
    }

    /** 布局 B：布局、标题、副标题、图标、操作、评分、角标、关闭区域 */
    public int[] getViewIdsB() {
        return new int[]{R.layout.ad_native_b, R.id.ad_title, R.id.ad_subtitle, R.id.ad_icon, R.id.ad_action,
                R.id.ad_rating, R.id.ad_badge, R.id.ad_close};
    }

    public int[] getPopupViewIds() {
        return new int[]{R.layout.ad_popup};
    }

    /** 评分页面：布局、评分条、标题、详情、图标，以及点击时打开链接的详情和关闭页面的图标 */
    public int[] getRatingViewIds() {
        return new int[]{R.layout.ad_rating, R.id.rating_bar, R.id.rating_title, R.id.rating_detail, R.id.rating_icon,
                R.id.rating_detail, R.id.rating_icon};
    }

    public int getAdFrameBackground() {
        return R.drawable.ad_frame_background;
    }
}
