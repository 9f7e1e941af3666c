/*
 * Parses one JSON placement item into an AdConfig that holds an ad unit string, several on/off
 * flags, integer counters and five float values, which AdPresenter later reads. The AdPlacement
 * base calls parseItem, which goes through the overridable parseSettings hook to AdConfig.create,
 * so a subclass can supply its own config type. Every key comes from StringDecoder and every field
 * read has a default, so a missing key falls back to that default instead of throwing.
 */
package com.a.a.a.ad;

import org.json.JSONObject;

// ============================================================
// 广告配置解析器
// 继承 AdPlacement 基类，解析广告位中的广告配置
// ============================================================
public class AdConfigParser extends AdPlacement {

    /**
     * 广告配置项
     * 包含广告单元ID、开关、数值参数和按适配器类型区分的时长
     */
    public static class AdConfig extends AdPlacementItem {

        private String adUnit;
        private int maxCount;
        private float offsetX;
        private float alpha;
        private boolean clickable;
        private int interval;
        private int delay;
        private float scaleX;
        private float offsetY;
        private boolean enabled;
        private float scaleY;
        private boolean skippable;
        private int times;
        private int priority;

        /**
         * Builds an empty config and fills it through parse, which runs the base class parsing
         * before the fields declared here.
         */
        private static AdConfig create(JSONObject json) {
            AdConfig config = new AdConfig();
            config.parse(json);
            return config;
        }

        @Override
        protected void parse(JSONObject json) {
            // Shared item data is parsed by the base class first; the fields below come from the
            // same JSON object.
            super.parse(json);
            // Enabled only when the value is exactly 1; an absent key or any other number leaves
            // it false, and buildResult then reports DISABLED.
            enabled = json.optInt(StringDecoder.decode(""), 0) == 1;
            // Every space is removed because the unit is used as a lookup key for requests and the
            // cache; for example "ab 12" becomes "ab12".
            adUnit = json.optString(StringDecoder.decode(""), "").replaceAll(" ", "");
            // Priority defaults to 1 when the key is missing, while the other integer fields
            // default to 0.
            priority = json.optInt(StringDecoder.decode(""), 1);
            delay = json.optInt(StringDecoder.decode(""), 0);
            times = json.optInt(StringDecoder.decode(""), 0);
            maxCount = json.optInt(StringDecoder.decode(""), 0);
            interval = json.optInt(StringDecoder.decode(""), 0);
            // Floats are read as doubles and narrowed; AdPresenter.getDuration picks one of
            // offsetX, offsetY, scaleX or scaleY according to the adapter's type.
            offsetX = (float) json.optDouble(StringDecoder.decode(""), 0);
            offsetY = (float) json.optDouble(StringDecoder.decode(""), 0);
            scaleX = (float) json.optDouble(StringDecoder.decode(""), 0);
            scaleY = (float) json.optDouble(StringDecoder.decode(""), 0);
            alpha = (float) json.optDouble(StringDecoder.decode(""), 0);
            // True only when the stored value is 0, so an absent key, whose default is 1, gives
            // false.
            clickable = json.optInt(StringDecoder.decode(""), 1) == 0;
            // True only for 1, and true when the key is absent; AdPresenter requires this to be
            // true before it requests a fresh ad on a cache miss.
            skippable = json.optInt(StringDecoder.decode(""), 1) == 1;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getAdUnit() {
            // Parse already removed spaces, so trim here only strips other leading or trailing
            // whitespace such as tabs or newlines.
            return adUnit.trim();
        }

        public int getPriority() {
            return priority;
        }

        public int getDelay() {
            return delay;
        }

        public int getTimes() {
            return times;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public int getInterval() {
            return interval;
        }

        public boolean isClickable() {
            return clickable;
        }

        public float getOffsetX() {
            return offsetX;
        }

        public float getOffsetY() {
            return offsetY;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public float getAlpha() {
            return alpha;
        }

        public boolean isSkippable() {
            return skippable;
        }
    }

    // ---- AdPlacement 实现 ----

    @Override
    protected AdPlacementItem parseItem(JSONObject json) {
        // Delegates to the typed parseSettings hook, so a subclass overrides that method rather
        // than this one.
        return parseSettings(json);
    }

    /**
     * 解析广告设置
     * 子类可覆写以使用自定义 AdConfig 类型
     */
    protected AdConfig parseSettings(JSONObject json) {
        return AdConfig.create(json);
    }
}
