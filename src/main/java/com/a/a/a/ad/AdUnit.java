/*
 * Describes one ad unit, identified by a string id, and turns it into a matching AdAdapter. An
 * optional size index maps to a fixed banner size for two specific ids. createAdapter compares the
 * id against a fixed set of names and returns a new adapter, or null when none matches. parseScore
 * reads scores from a JSON extra once and keeps them for the lifetime of the object.
 */
package com.a.a.a.ad;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import adsdk.common.core.AdSize;

public class AdUnit {
    private static final String KEY_MEDIUM = StringDecoder.decode("");
    private static final String KEY_LARGE = StringDecoder.decode("");
    private static final String KEY_SMALL = StringDecoder.decode("");
    private AdSize adSize;
    private String unitId;
    /**
     * Filled by the first parseScore call with non-empty content and kept afterwards, even if
     * later content differs.
     */
    private Map<String, Integer> scoreMap;

    public AdUnit(String adUnitId, int adSizeIndex) {
        this.unitId = adUnitId;
        adSize = createAdSize(adUnitId, adSizeIndex);
    }

    public AdUnit(String adUnitId) {
        this.unitId = adUnitId;
    }

    /**
     * Called with the unit id. The first matching id falls back to 320x50 for any unknown index;
     * the second returns null for indices other than 0 and 1; every other id gets null.
     */
    private AdSize createAdSize(String network, int sizeIndex) {
        if (network.equals(StringDecoder.decode(""))) {
            switch (sizeIndex) {
                case 0: return new AdSize(320, 50);
                case 1: return new AdSize(320, 100);
                case 2: return new AdSize(300, 250);
                default: return new AdSize(320, 50);
            }
        }

        if (network.equals(StringDecoder.decode(""))) {
            if (sizeIndex == 1) {
                return new AdSize(320, 90);
            }
            if (sizeIndex == 0) {
                return new AdSize(320, 50);
            }
        }

        return null;
    }

    public long parseScore(String content) {
        if (TextUtils.isEmpty(content)) return 0;

        // Parsed only once per object; later calls with different content reuse the first map.
        if (scoreMap == null) {
            scoreMap = new HashMap<>();
            try {
                JSONObject e = new JSONObject(content);
                scoreMap.put(StringDecoder.decode(""), e.optInt(KEY_LARGE, 0));
                scoreMap.put(StringDecoder.decode(""), e.optInt(KEY_MEDIUM, 0));
                scoreMap.put(KEY_SMALL, e.optInt(KEY_SMALL, 0));
            } catch (JSONException exp) {
                exp.printStackTrace();
                return 0;
            }
        }

        if (scoreMap == null) return 0;
        // Looks up the first piece the unit id splits into; a piece with no entry scores 0.
        return scoreMap.containsKey(unitId.split("")[0]) ?
                scoreMap.get(unitId.split("")[0]) : 0;
    }

    public String getUnitId() { return unitId; }

    public String getNetworkName() {
        if (unitId == null) return null;

        // Falls back to the raw unit id when no marker occurs; checks run in order, so the first
        // matching marker wins.
        String name = unitId;
        if (unitId.contains(StringDecoder.decode(""))) {
            name = AdNetwork.ADMOB.getName();
        } else if (unitId.contains(StringDecoder.decode(""))) {
            name = AdNetwork.FB.getName();
        } else if (unitId.contains(StringDecoder.decode(""))) {
            name = AdNetwork.ADSENSE.getName();
        }
        return name;
    }

    /**
     * Exact, case-sensitive match on the id; ids outside the list give null, which AdWaterfall
     * records as a failed candidate.
     */
    public AdAdapter createAdapter() {
        if (unitId.equals(StringDecoder.decode(""))) {
            return new AdMobBannerAdapter();
        }
        if (unitId.equals(StringDecoder.decode(""))) {
            return new AdMobInterstitialAdapter();
        }
        if (unitId.equals(StringDecoder.decode(""))) {
            return new FacebookBannerAdapter();
        }
        if (unitId.equals(StringDecoder.decode(""))) {
            // Only these adapters receive adSize, which is null when the one-argument constructor
            // was used.
            return new FacebookNativeAdapter(adSize);
        }

        if (unitId.equals(StringDecoder.decode(""))) {
            return new AdSenseBannerAdapter();
        }

        if (unitId.equals(StringDecoder.decode(""))) {
            return new AdSenseInterstitialAdapter();
        }

        if (unitId.equals(StringDecoder.decode(""))) {
            return new InMobiAdapter();
        }

        if (unitId.equals(StringDecoder.decode(""))) {
            return new MoPubAdapter(adSize);
        }

        if (unitId.equals(StringDecoder.decode(""))) {
            return new UnityAdapter(0);
        }

        if (unitId.equals(StringDecoder.decode(""))) {
            return new VungleAdapter();
        }

        if (unitId.equals(StringDecoder.decode(""))) {
            return new AppLovinAdapter();
        }

        return null;
    }
}
