/*
 * Timestamped cache text that round-trips through the "timestamp:body" form, where toString writes
 * it and parse reads it back.
 */
package com.a.a.a.ad;

// ============================================================
// 缓存条目："时间戳:内容"
// ============================================================
public class CacheEntry {

    private final long timestamp;
    private final String body;

    public CacheEntry(long timestamp, String body) {
        this.timestamp = timestamp;
        this.body = body;
    }

    public static CacheEntry parse(String text) {
        // Splits at the first colon only, so the body may hold colons: "1700:a:b" gives timestamp
        // 1700 and body "a:b".
        int separator = text.indexOf(':');
        // A missing colon or a non-numeric prefix yields null, so callers must treat null as no
        // usable entry.
        if (separator < 0) return null;
        try {
            return new CacheEntry(Long.parseLong(text.substring(0, separator)), text.substring(separator + 1));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return timestamp + ":" + body;
    }
}
