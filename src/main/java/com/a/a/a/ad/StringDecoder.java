/*
 * Identity function: decode returns its argument unchanged, null included.
 */
package com.a.a.a.ad;

// ============================================================
// 字符串解码器
// 隐藏的字符串原样返回，不做任何解码
// ============================================================
public class StringDecoder {

    public static String decode(String text) {
        return text;
    }
}
