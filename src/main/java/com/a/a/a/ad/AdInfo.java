/*
 * Pulls one ad's display fields (status, title, description, icon and click URLs, button text,
 * package name) out of a nested JSON response. The object stored under a decoded prefix joined
 * with the index is read, and the first element of its array supplies every field.
 */
package com.a.a.a.ad;

import org.json.JSONObject;

// ============================================================
// 广告信息
// 存储从 JSON 中解析出的广告展示信息
// ============================================================
public class AdInfo {

    private int status;
    private String clickUrl;
    private String iconUrl;
    private String description;
    private String buttonText;
    private String packageName;
    private String title;

    /**
     * 从 JSON 数据解析 AdInfo
     */
    public static AdInfo parse(JSONObject json, int index) {
        AdInfo info = new AdInfo();
        info.parseFrom(json, index);
        return info;
    }

    private void parseFrom(JSONObject json, int index) {
        try {
            // Walks object, then array, then first element; if any level is missing, the chained
            // call throws NullPointerException, which the catch below absorbs.
            JSONObject itemJson = json.optJSONObject(StringDecoder.decode("") + index).optJSONArray(StringDecoder.decode("")).optJSONObject(0);
            status = itemJson.optInt(StringDecoder.decode(""), 0);
            title = itemJson.optString(StringDecoder.decode(""), "");
            description = itemJson.optString(StringDecoder.decode(""), "");
            iconUrl = itemJson.optString(StringDecoder.decode(""), "");
            buttonText = itemJson.optString(StringDecoder.decode(""), "");
            packageName = itemJson.optString(StringDecoder.decode(""), "");
            clickUrl = itemJson.optString(StringDecoder.decode(""), "");
        } catch (Exception e) {
            // On failure the stack trace is printed and the instance is still returned, so string
            // getters can return null and isSuccess returns false because status stays 0.
            e.printStackTrace();
        }
    }

    public boolean isSuccess() {
        // Only status 1 counts as success; an absent key defaults to 0.
        return status == 1;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
