/*
 * Immutable code and message for a failed config load, with shared constants for unknown errors
 * and no network.
 */
package com.a.a.a.ad;

// ============================================================
// 配置加载错误，2000 为服务器错误
// ============================================================
public class LoadError {

    /**
     * Shared instances; other errors are created with new, so compare codes rather than identity.
     */
    public static final LoadError UNKNOWN_ERROR = new LoadError(1000, "unknown error");
    public static final LoadError NO_NETWORK = new LoadError(1001, "no network");

    private final int code;
    private final String message;

    public LoadError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
