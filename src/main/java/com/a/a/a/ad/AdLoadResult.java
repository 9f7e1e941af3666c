/*
 * Immutable record of one candidate's load outcome: unit, placement, key, network name, optional
 * error and ad sizes. toString joins all of these with two spaces and prints a missing error as
 * "null".
 */
package com.a.a.a.ad;

import java.util.Arrays;

import adsdk.common.core.AdError;

// ============================================================
// 一个候选广告的加载结果
// ============================================================
public class AdLoadResult {

    private final String unitId;
    private final String placement;
    private final String key;
    private final String network;
    private final AdError error;
    private final int[] sizes;

    public AdLoadResult(String unitId, String placement, String key, String network, AdError error, int... sizes) {
        this.unitId = unitId;
        this.placement = placement;
        this.key = key;
        this.network = network;
        this.error = error;
        this.sizes = sizes;
    }

    public String getAdName() {
        // Returns the network name given to the constructor, not the unit ID.
        return network;
    }

    public int[] getAdTypes() {
        // Returns the stored varargs array itself, so a caller's changes show in this result.
        return sizes;
    }

    @Override
    public String toString() {
        return unitId + "  " + placement + "  " + key + "  " + network + "  " + error + "  " + Arrays.toString(sizes);
    }
}
