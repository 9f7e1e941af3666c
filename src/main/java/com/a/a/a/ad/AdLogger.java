/*
 * Formats load-flow events into DebugLog.info lines. Each overload starts with the numeric event
 * code, one of the EVENT_ constants, followed by the ids and values it was given, separated by two
 * spaces.
 */
package com.a.a.a.ad;

import java.util.Arrays;
import java.util.List;

// ============================================================
// 广告加载流程的事件日志
// ============================================================
public class AdLogger {

    public static final int EVENT_REQUEST = 1;
    public static final int EVENT_LOADED = 2;
    public static final int EVENT_FAILED = 3;
    public static final int EVENT_ADAPTER_REQUEST = 4;
    public static final int EVENT_ADAPTER_START = 5;
    public static final int EVENT_ADAPTER_FAIL = 6;
    public static final int EVENT_ADAPTER_COMPLETE = 7;
    public static final int EVENT_ADAPTER_SKIP = 8;
    public static final int EVENT_ADAPTER_TIMEOUT = 9;

    public static void log(int event, String adUnitId, String placement, int[] sizes) {
        DebugLog.info(event + "  " + adUnitId + "  " + placement + "  " + Arrays.toString(sizes));
    }

    public static void log(int event, String adUnitId, String message, List<AdLoadResult> results, int[] sizes) {
        // Unlike the first overload, the sizes come before the message here, followed by the
        // result list in its toString form.
        DebugLog.info(event + "  " + adUnitId + "  " + Arrays.toString(sizes) + "  " + message + "  " + results);
    }

    public static void log(int event, AdAdapter adapter, String message, List<AdLoadResult> results) {
        // Reads the name, placement and key from the adapter, so the adapter must not be null.
        DebugLog.info(event + "  " + adapter.getName() + "  " + adapter.getPlacementId() + "  "
                + adapter.getKey() + "  " + message + "  " + results);
    }
}
