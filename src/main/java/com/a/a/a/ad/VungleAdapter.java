/*
 * Video adapter adding nothing to VideoAdapter.
 */
package com.a.a.a.ad;

public class VungleAdapter extends VideoAdapter {
}
