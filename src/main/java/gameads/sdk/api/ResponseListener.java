/*
 * Callback for delivered placements, tagged with requestId so replies can be matched to requests.
 */
package gameads.sdk.api;

import java.util.ArrayList;

import com.a.a.a.ad.AdPlacement;

/** 接收所请求的广告位 */
public interface ResponseListener {
    void onSlotsReceived(ArrayList<AdPlacement> placements, int requestId);
}
