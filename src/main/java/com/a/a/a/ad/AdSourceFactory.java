/*
 * Builds lists of AdUnit sources for presenters: a default list of six units, a two-unit list tied
 * to a type, and a two-unit fallback list used by DialogAdPresenter. Each call returns a new
 * ArrayList, so callers may modify it freely.
 */
package com.a.a.a.ad;

import java.util.ArrayList;
import java.util.List;

public class AdSourceFactory {
    
    public static List<AdUnit> createDefaultSources() {
        List<AdUnit> sources = new ArrayList<>();
        sources.add(new AdUnit(StringDecoder.decode("")));
        sources.add(new AdUnit(StringDecoder.decode("")));
        sources.add(new AdUnit(StringDecoder.decode("")));
        sources.add(new AdUnit(StringDecoder.decode("")));
        sources.add(new AdUnit(StringDecoder.decode("")));
        sources.add(new AdUnit(StringDecoder.decode("")));
        
        
        return sources;
    }
    
    public static List<AdUnit> createSources(int type) {
        List<AdUnit> sources = new ArrayList<>();
        sources.add(new AdUnit(StringDecoder.decode(""), type));
        // When type is 2 the second unit is built without the type argument.
        sources.add(type == 2 ? new AdUnit(StringDecoder.decode("")) : new AdUnit(StringDecoder.decode(""), type));
        
        return sources;
    }
    
    public static List<AdUnit> createFallbackSources() {
        List<AdUnit> sources = new ArrayList<>();
        sources.add(new AdUnit(StringDecoder.decode("")));
        sources.add(new AdUnit(StringDecoder.decode("")));
        return sources;
    }
}
