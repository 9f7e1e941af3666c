package com.a.a.a.ad;

import java.util.Arrays;

// ============================================================
// 广告日志工具类
// 所有日志操作均受调试模式控制，非调试模式直接返回
// ============================================================
public class AdLog {

    /**
     * 记录广告事件
     *
     * @param message   日志消息
     * @param adName    广告名称
     * @param channelId 渠道ID
     */
    public static void logAdEvent(String message, String adName, int channelId) {
        if (!AdManager.getInstance().isDebug()) {
            return;
        }
        DebugLog.debug(StringDecoder.decode("") + adName + "  " + channelId + "  " + message);
    }

    /**
     * 记录带额外信息的广告事件
     *
     * @param message    日志消息
     * @param adName     广告名称
     * @param channelId  渠道ID
     * @param extraInfo  额外信息
     */
    public static void logAdEventWithExtra(String message, String adName, int channelId, String extraInfo) {
        if (!AdManager.getInstance().isDebug()) {
            return;
        }
        DebugLog.info(StringDecoder.decode("") + adName + "  " + channelId + "  " + extraInfo + "  " + message);
    }

    /**
     * 记录完整广告事件（含适配器信息）
     *
     * @param message     日志消息
     * @param adName      广告名称
     * @param channelId   渠道ID
     * @param adapterName 广告适配器名称
     * @param appKey      应用密钥
     * @param slotId      广告位ID
     */
    public static void logAdEventFull(String message, String adName, int channelId, String adapterName, String appKey, String slotId) {
        if (!AdManager.getInstance().isDebug()) {
            return;
        }
        DebugLog.info(StringDecoder.decode("") + adName + "  " + channelId + "  " + slotId + "  " + message + "  " + adapterName + "  " + appKey);
    }

    /**
     * 记录广告事件（带类型数组）
     *
     * @param message    日志消息
     * @param adName     广告名称
     * @param extraInfo  额外信息
     * @param typeIds    类型ID数组
     */
    public static void logAdEventWithTypes(String message, String adName, String extraInfo, int... typeIds) {
        if (!AdManager.getInstance().isDebug()) {
            return;
        }
        DebugLog.info(StringDecoder.decode("") + Arrays.toString(typeIds) + "  " + adName + "  " + message + "  " + extraInfo);
    }

    // ---- 通用方法 ----

    /**
     * 记录广告事件（通用日志）
     *
     * @param message    日志消息
     * @param extraInfo  额外信息（可为null）
     * @param ids        相关ID数组
     */
    public static void logAdEventIds(String message, String extraInfo, int... ids) {
        if (!AdManager.getInstance().isDebug()) {
            return;
        }
        String output = "";
        if (extraInfo == null) {
            if (ids.length == 0) {
                output += StringDecoder.decode("") + message;
            } else {
                output += StringDecoder.decode("") + Arrays.toString(ids);
                output += "  " + message;
            }
        } else if (ids.length == 0) {
            output += StringDecoder.decode("") + extraInfo + "  " + message;
        } else {
            output += StringDecoder.decode("") + Arrays.toString(ids) + "  " + extraInfo + "  " + message;
        }
        DebugLog.info(output);
    }

    /**
     * 记录广告事件（仅含日志消息）
     *
     * @param message  日志消息
     * @param ids      相关ID数组
     */
    public static void logAdEventSimple(String message, int... ids) {
        logAdEventIds(message, null, ids);
    }

    /**
     * 记录广告调试日志
     *
     * @param message    日志消息
     * @param extraInfo  额外信息（可为null）
     * @param ids        相关ID数组
     */
    public static void logAdDebug(String message, String extraInfo, int... ids) {
        if (!AdManager.getInstance().isDebug()) {
            return;
        }
        String output = "";
        if (extraInfo == null) {
            if (ids.length == 0) {
                output += StringDecoder.decode("") + message;
            } else {
                output += StringDecoder.decode("") + Arrays.toString(ids);
                output += "  " + message;
            }
        } else if (ids.length == 0) {
            output += StringDecoder.decode("") + extraInfo + "  " + message;
        } else {
            output += StringDecoder.decode("") + Arrays.toString(ids) + "  " + extraInfo + "  " + message;
        }
        DebugLog.debug(output);
    }

    /**
     * 记录广告调试日志（仅含日志消息）
     *
     * @param message  日志消息
     * @param ids      相关ID数组
     */
    public static void logAdDebugSimple(String message, int... ids) {
        logAdDebug(message, null, ids);
    }
}
