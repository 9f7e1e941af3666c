/*
 * Supplies the display name presenters pass as source name to limit checks.
 */
package com.a.a.a.ad;

public interface AdNameProvider {
    
    String getDisplayName();
}
