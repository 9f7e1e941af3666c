/*
 * Outcome code of a show check: SUCCESS (0) or one of the reasons a show was refused. The
 * no-argument constructor means success, and isSuccess compares the code with 0.
 */
package com.a.a.a.ad;

// ============================================================
// 广告展示检查结果
// ============================================================
public class AdResult {

    public static final int SUCCESS = 0;
    public static final int NO_CONFIG = 1;
    public static final int DISABLED = 2;
    public static final int RESTRICTED = 3;
    public static final int COUNT_NOT_REACHED = 4;
    public static final int INTERVAL_NOT_REACHED = 5;
    public static final int TIME_NOT_REACHED = 6;
    public static final int NO_ADAPTER = 7;
    public static final int NO_PLACEMENT = 8;

    private final int code;

    public AdResult() {
        this(SUCCESS);
    }

    public AdResult(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public int getCode() {
        return code;
    }
}
