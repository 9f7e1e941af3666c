/*
 * Base for placements read from config JSON. parse fills the id, channel and slot, each defaulting
 * to 0, and hands a nested "item" object to the subclass's parseItem. getItem returns null when
 * "item" is absent or is not an object.
 */
package com.a.a.a.ad;

import org.json.JSONObject;

// ============================================================
// 广告位基类：广告位 ID、渠道、槽位和子类解析的配置项
// ============================================================
public abstract class AdPlacement {

    private int placementId;
    private int channel;
    private int slot;
    private AdPlacementItem item;

    /**
     * 广告位中的配置项
     */
    public static class AdPlacementItem {

        private int itemType;

        protected void parse(JSONObject json) {
            // A missing "type" gives 0; subclasses can override this to read more fields.
            itemType = json.optInt("type", 0);
        }

        public int getItemType() {
            return itemType;
        }
    }

    public void parse(JSONObject json) {
        placementId = json.optInt("id", 0);
        channel = json.optInt("channel", 0);
        slot = json.optInt("slot", 0);
        JSONObject itemJson = json.optJSONObject("item");
        // parseItem runs only when an object is present, so subclasses never receive null.
        item = itemJson == null ? null : parseItem(itemJson);
    }

    protected abstract AdPlacementItem parseItem(JSONObject json);

    public AdPlacementItem getItem() {
        return item;
    }

    public int getPlacementId() {
        return placementId;
    }

    public int getChannel() {
        return channel;
    }

    public int getSlot() {
        return slot;
    }
}
