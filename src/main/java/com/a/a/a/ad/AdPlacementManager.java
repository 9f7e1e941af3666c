/*
 * Singleton store of the placements from the last loaded config, keyed by placement id. update
 * replaces the whole set. All access is synchronized, so readers never see a set that is only half
 * built.
 */
package com.a.a.a.ad;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// ============================================================
// 广告位管理：持有已加载配置中的广告位
// ============================================================
public class AdPlacementManager {

    private static volatile AdPlacementManager instance;

    private final SparseArray<AdPlacement> placements = new SparseArray<>();

    public static AdPlacementManager getInstance() {
        if (instance == null) {
            synchronized (AdPlacementManager.class) {
                if (instance == null) {
                    instance = new AdPlacementManager();
                }
            }
        }
        return instance;
    }

    /**
     * 用配置中的 "placements" 替换持有的广告位
     */
    public synchronized void update(JSONObject config) {
        // Clearing first means placements absent from the new config disappear. An entry without
        // "id" is stored under 0, and when ids repeat, the last entry wins.
        placements.clear();
        JSONArray array = config.optJSONArray("placements");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) continue;
            // Every entry is parsed as an AdConfigParser, so the item type of each placement comes
            // from that class.
            AdConfigParser placement = new AdConfigParser();
            placement.parse(json);
            placements.put(placement.getPlacementId(), placement);
        }
    }

    public synchronized AdPlacement getPlacement(int placementId) {
        return placements.get(placementId);
    }

    public synchronized List<AdPlacement> getPlacements() {
        // Returns a new list in ascending id order, since SparseArray keeps its keys sorted;
        // callers may change the list freely.
        List<AdPlacement> list = new ArrayList<>();
        for (int i = 0; i < placements.size(); i++) {
            list.add(placements.valueAt(i));
        }
        return list;
    }
}
