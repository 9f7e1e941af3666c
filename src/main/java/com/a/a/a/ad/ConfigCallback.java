/*
 * Receives the outcome of a config fetch: the parsed JSON and its source, or an error flagged as
 * server-side or not.
 */
package com.a.a.a.ad;

import org.json.JSONObject;

public interface ConfigCallback {

    void onConfigLoaded(JSONObject data, boolean fromNetwork);

    void onLoadFailed(LoadError error, boolean isServerError);
}
