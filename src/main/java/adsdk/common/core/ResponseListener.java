/*
 * Callback for a candidate-ad request: onResponse gets the parsed JSON and its source, onFailure a
 * message and code.
 */
package adsdk.common.core;

import org.json.JSONObject;

// ============================================================
// 服务器候选广告请求的回调，source/code: 0 本地，1 服务器
// ============================================================
public interface ResponseListener {

    void onFailure(String message, int code);

    void onResponse(JSONObject response, int source);
}
