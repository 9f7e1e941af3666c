/*
 * One candidate ad for a placement, built from config JSON or a server reply. parseFromConfig
 * reads the array stored under "candidates" with the placement name as key. It fills the key, unit
 * ID, platform, callback data and integer report values, using empty strings and 0 for missing
 * fields. setAdapter links the candidate and its adapter both ways; the display fields are filled
 * later through setters.
 */
package com.a.a.a.ad;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// ============================================================
// 候选广告：广告位在配置或服务器响应中的一项，
// 记录适配器键、广告单元 ID 和上报用的配置值
// ============================================================
public class AdCandidate {

    private String key;
    private String unitId;
    private String platformName;
    private String callbackData;
    private int priority;
    private int channel;
    private int slot;
    private int itemType;
    private int refreshSeconds;
    private AdAdapter adapter;

    // 展示时由展示器填入
    private String adName;
    private int times;

    /**
     * 从配置中读取广告位的候选广告："candidates" 下以广告位为键的数组
     */
    public static List<AdCandidate> parseFromConfig(JSONObject obj, String placement, AdRequest request) {
        List<AdCandidate> candidates = new ArrayList<>();
        JSONObject all = obj == null ? null : obj.optJSONObject("candidates");
        JSONArray array = all == null ? null : all.optJSONArray(placement);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) continue;
            AdCandidate candidate = new AdCandidate();
            candidate.key = json.optString("key", "");
            candidate.unitId = json.optString("unit_id", "");
            candidate.platformName = json.optString("platform", "");
            candidate.callbackData = json.optString("callback_data", "");
            candidate.priority = json.optInt("priority", 0);
            candidate.channel = json.optInt("channel", 0);
            candidate.slot = json.optInt("slot", 0);
            candidate.itemType = json.optInt("item_type", 0);
            candidate.refreshSeconds = json.optInt("refresh", 0);
            candidates.add(candidate);
        }
        return candidates;
    }

    /**
     * 服务器的响应与配置同样格式
     */
    public static List<AdCandidate> parseFromResponse(JSONObject obj, String placement, AdRequest request) {
        // Delegates unchanged, so a server reply must use the same "candidates" layout as the
        // config.
        return parseFromConfig(obj, placement, request);
    }

    public String getKey() {
        return key;
    }

    public String getUnitId() {
        return unitId;
    }

    public AdAdapter getAdapter() {
        return adapter;
    }

    /**
     * 把候选交给适配器作为其配置
     */
    public void setAdapter(AdAdapter adapter) {
        this.adapter = adapter;
        // A null adapter clears the link on this side only; the old adapter keeps this candidate
        // as its config.
        if (adapter != null) adapter.setConfig(this);
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getCallbackData() {
        return callbackData;
    }

    public int getPriority() {
        return priority;
    }

    public int getChannel() {
        return channel;
    }

    public int getSlot() {
        return slot;
    }

    public int getItemType() {
        return itemType;
    }

    public int getRefreshSeconds() {
        return refreshSeconds;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setChannelName(String channelName) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric text: "3" sets 3,
        // while "ch3" throws. The same holds for the two setters below.
        this.channel = Integer.parseInt(channelName);
    }

    public void setSlotName(String slotName) {
        this.slot = Integer.parseInt(slotName);
    }

    public void setItemTypeName(String itemTypeName) {
        this.itemType = Integer.parseInt(itemTypeName);
    }
}
