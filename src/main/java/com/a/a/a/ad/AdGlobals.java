package com.a.a.a.ad;

import android.content.Context;

// ============================================================
// 广告全局配置类
// 单例模式，持有应用上下文和调试标志
// ============================================================
public class AdGlobals {

    private static volatile AdGlobals instance;

    /** 应用上下文引用 */
    private Context appContext;
    /** 是否启用调试日志输出 */
    private boolean debug;

    private AdGlobals() {
    }

    /**
     * 双重检查锁定获取唯一实例
     */
    public static AdGlobals getInstance() {
        if (instance == null) {
            synchronized (AdGlobals.class) {
                if (instance == null) {
                    instance = new AdGlobals();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化全局配置
     * @param context 应用上下文
     * @param isDebug 是否启用调试模式
     */
    public void init(Context context, boolean isDebug) {
        debug = isDebug;
        appContext = context;
    }

    public boolean isDebug() {
        return debug;
    }

    public Context getContext() {
        return appContext;
    }
}
