/*
 * Gives a presenter's source name and the ad units its loader requests from.
 */
package com.a.a.a.ad;

import java.util.List;

public interface AdSourceProvider {
    
    String getSourceName();
    
    List<AdUnit> getSources();
}
