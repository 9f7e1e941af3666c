/*
 * Lazily created singleton holding app id and secret, channel, ad switch, device details, bid
 * token and server config. Credential and switch getters prefer the in-memory field and fall back
 * to PrefsUtil; setAppConfig and setAdSwitch write both. Every loadAd overload does nothing unless
 * the switch is 1, then forwards credentials to AdRequestManager.
 */
package com.a.a.a.ad;

import android.content.Context;

public class AdSettings {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static AdSettings adSettings;
    private String deviceId;
    private String deviceModel;
    private String deviceBrand;
    public String appId;
    public String appSecret;
    /**
     * -1 means not yet read; getAdSwitch then loads it from prefs with a default of 1.
     */
    public int adSwitch = -1;
    public String channelId;
    private String bidToken;
    private String bidSign;
    private ServerConfig serverConfig;

    public static AdSettings getInstance() {
        if (adSettings == null) {
            synchronized (AdSettings.class) {
                if (adSettings == null) {
                    adSettings = new AdSettings();
                }
            }
        }
        return adSettings;
    }

    /**
     * A null or empty field falls back to the stored secret.
     */
    private String getAppSecret(Context context) {
        if (appSecret != null && !appSecret.equals("")) {
            return appSecret;
        }
        return PrefsUtil.getString(context, PrefsKeys.APP_SECRET);
    }

    public String getAppId(Context context) {
        if (appId != null && !appId.equals("")) {
            return appId;
        }
        return PrefsUtil.getString(context, PrefsKeys.APP_ID);
    }


    public void setAdSwitch(Context context, int adSwitch) {
        this.adSwitch = adSwitch;
        if (context != null) {
            PrefsUtil.putInt(context, PrefsKeys.AD_SWITCH, adSwitch);
        }
    }

    public void loadAd(Context context, NativeAdData nativeAd) {
        if (getAdSwitch(context) == 1) {
            String appSecret = getAppSecret(context);
            // When no secret is available from the field or prefs, the one carried on the ad data
            // is used.
            if(appSecret == null || appSecret.equals("")) {
                appSecret = nativeAd.appSecret;
            }
            AdRequestManager.getInstance().loadNativeAd(context, getAppId(context), appSecret, nativeAd);
        }
    }

    public void loadAd(Context context, VideoAdData videoAd) {
        if (getAdSwitch(context) == 1) {
            String appSecret = getAppSecret(context);
            if(appSecret == null || appSecret.equals("")) {
                appSecret = videoAd.appSecret;
            }
            AdRequestManager.getInstance().loadVideoAd(context, getAppId(context), appSecret, videoAd);
        }
    }

    public void initAppId(Context context, String appId) {
        // Stores the id together with an empty secret, replacing any earlier secret in memory and
        // in prefs.
        setAppConfig(context, appId, "");
    }

    public void setAppConfig(Context context, String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
        PrefsUtil.putString(context, PrefsKeys.APP_ID, appId);
        PrefsUtil.putString(context, PrefsKeys.APP_SECRET, appSecret);
        // Runs only after both fields and both pref entries are updated.
        ConfigManager.getInstance(context).refresh();
    }

    /**
     * Initialises the request manager with id, secret and channel when the switch is 1.
     */
    public void loadAd(Context context, boolean dialog) {
        if (getAdSwitch(context) == 1) {
            AdRequestManager.getInstance().init(context, getAppId(context), getAppSecret(context), getChannelId(context));
        }
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public void setServerConfig(ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
    }

    public void setBidInfo(String bidToken, String bidSign) {
        this.bidToken = bidToken;
        this.bidSign = bidSign;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getChannelId(Context context) {
        // Only null falls back to prefs; an empty channel string is returned as is, unlike appId
        // and appSecret.
        if (channelId == null) {
            return PrefsUtil.getString(context, PrefsKeys.CHANNEL_ID);
        }
        return channelId;
    }

    public int getAdSwitch(Context context) {
        if (adSwitch == -1) {
            // Cached after the first read, so the stored value is not re-read while the field is
            // set.
            adSwitch = PrefsUtil.getInt(context, PrefsKeys.AD_SWITCH, 1);
        }
        return adSwitch;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceInfo(String deviceId, String deviceModel, String deviceBrand) {
        this.deviceId = deviceId;
        this.deviceModel = deviceModel;
        this.deviceBrand = deviceBrand;
    }
}
