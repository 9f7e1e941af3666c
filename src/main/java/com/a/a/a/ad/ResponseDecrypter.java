/*
 * Decodes Base64 text and decrypts it with AES in CBC mode, taking the key and IV as the UTF-8
 * bytes of the given strings.
 */
package com.a.a.a.ad;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// ============================================================
// 服务器响应解密：Base64 文本，AES/CBC/PKCS5Padding
// ============================================================
public class ResponseDecrypter {

    /**
     * @return 明文；无法解密时返回空字符串
     */
    public static String decrypt(String text, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // AES needs a 16, 24 or 32 byte key and CBC a 16 byte IV, so the UTF-8 lengths must
            // fit or init throws.
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Every exception, from bad Base64, a wrong key or IV length, or bad padding, ends
            // here.
            return "";
        }
    }
}
