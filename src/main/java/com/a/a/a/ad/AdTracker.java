/*
 * Reports SDK events to the server. Each track method names an event and passes alternating field
 * names and values to send. send builds a JSON body and posts it to the endpoint's /track path on
 * the AdScheduler pool, never waiting for or reading a reply. The class also carries the
 * restricted flag from loaded config and a counter of show requests used by trackShow.
 */
package com.a.a.a.ad;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import adsdk.common.core.AdScheduler;
import gameads.sdk.api.ResponseListener;

// ============================================================
// 广告上报器
// 把请求、结果、填充、展示时长和完成事件上报到 SDK 服务器
// ============================================================
public class AdTracker {

    /** 是否受限（来自已加载的配置） */
    private boolean restricted;
    /** 展示请求序号 */
    private int requestId;

    public boolean isRestricted() {
        return restricted;
    }

    void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public void trackRequest(String slotId, int source) {
        send("request", "slot", slotId, "source", source);
    }

    public void trackResult(int state, int code, String adUnit, int slotId, int channel, int slot, int itemType) {
        send("result", "state", state, "code", code, "ad_unit", adUnit, "slot_id", slotId,
                "channel", channel, "slot", slot, "item_type", itemType);
    }

    public void trackFill(String placement, String key, String platform, int priority, int channel, int slot, int itemType) {
        send("fill", "placement", placement, "key", key, "platform", platform, "priority", priority,
                "channel", channel, "slot", slot, "item_type", itemType);
    }

    public void trackDuration(float seconds) {
        send("duration", "seconds", seconds);
    }

    public void trackComplete() {
        send("complete");
    }

    void trackLoad(int isSuc, int source, String msg, String placement, String size,
                   String keyword, String label, String description) {
        send("load", "success", isSuc, "source", source, "message", msg, "placement", placement,
                "size", size, "keyword", keyword, "label", label, "description", description);
    }

    /**
     * 把已持有的广告位交给监听器
     */
    public void trackShow(ResponseListener listener, int... slotIds) {
        ArrayList<AdPlacement> placements = new ArrayList<>();
        // Ids with no placement in AdPlacementManager are skipped, so the listener may receive
        // fewer entries than ids, or an empty list.
        for (int slotId : slotIds) {
            AdPlacement placement = AdPlacementManager.getInstance().getPlacement(slotId);
            if (placement != null) placements.add(placement);
        }
        // The counter is pre-incremented, so the first call reports 1.
        listener.onSlotsReceived(placements, ++requestId);
    }

    /**
     * 以 JSON 异步发送一个事件，字段为键值交替
     */
    private void send(String event, Object... fields) {
        ServerConfig serverConfig = AdSettings.getInstance().getServerConfig();
        Context context = AdManager.getInstance().getContext();
        // Events are dropped silently until both the ServerConfig and the context from init are
        // set.
        if (serverConfig == null || context == null) return;
        JSONObject body = new JSONObject();
        try {
            body.put("event", event);
            for (int i = 0; i < fields.length; i += 2) {
                // A null value leaves its name out of the body; a non-finite number, such as
                // trackDuration(Float.NaN), makes put throw, and that event is logged and dropped.
                body.put((String) fields[i], fields[i + 1]);
            }
        } catch (JSONException e) {
            DebugLog.debug(e.getMessage());
            return;
        }
        HttpRequest request = new HttpRequest(serverConfig.getEndpoint().getUrl() + "/track", HttpRequest.HttpMethod.POST);
        request.setHeaders(new RequestHeaders(context, null));
        request.setBody(body.toString());
        AdScheduler.execute(request);
    }
}
