/*
 * Mutable holder with public fields that stay null until the host sets them.
 */
package com.a.a.a.ad;

// ============================================================
// 宿主请求原生广告时提供的数据
// ============================================================
public class NativeAdData {
    public String appSecret;
    public String adUnit;
}
