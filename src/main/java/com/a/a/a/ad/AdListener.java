/*
 * Callbacks a presenter receives as an adapter loads, shows, is clicked and closes.
 */
package com.a.a.a.ad;

public interface AdListener {
    
    void onAdLoad(AdAdapter adapter);
    
    void onAdShow(AdAdapter adapter);
    
    void onAdClick(AdAdapter adapter);
    
    void onAdClose(AdAdapter adapter);
}
