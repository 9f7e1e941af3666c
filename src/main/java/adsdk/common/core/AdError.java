/*
 * Immutable pair of a failure message and a related key, such as a unit ID; toString joins them
 * with two spaces for log lines.
 */
package adsdk.common.core;

// ============================================================
// 广告加载错误：消息和相关的键
// ============================================================
public class AdError {

    private final String message;
    private final String key;

    public AdError(String message, String key) {
        this.message = message;
        this.key = key;
    }

    @Override
    public String toString() {
        return message + "  " + key;
    }
}
