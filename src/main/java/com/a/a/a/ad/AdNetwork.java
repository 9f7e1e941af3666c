/*
 * Known networks, each with a fixed lowercase name returned by getName().
 */
package com.a.a.a.ad;

public enum AdNetwork {
    ADMOB("admob"),
    FB("facebook"),
    ADSENSE("adsense");

    private final String name;

    AdNetwork(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
