/*
 * Key names shared by everything that reads or writes the SDK preference file; renaming one leaves
 * values stored under the old name unread.
 */
package com.a.a.a.ad;

// ============================================================
// 应用设置在偏好存储中的键
// ============================================================
public class PrefsKeys {
    public static final String APP_ID = "app_id";
    public static final String APP_SECRET = "app_secret";
    public static final String AD_SWITCH = "ad_switch";
    public static final String CHANNEL_ID = "channel_id";
}
