/*
 * Decrypts Base64 AES text with a string key, first reshaping the key bytes to a valid AES key
 * length.
 */
package com.chinamobile.qt.partybuidmeeting.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding，密文为Base64。
 * 密钥为16、24或32字节时原样使用；其他长度（如代码中的占位密钥）取其UTF-8字节的前16字节（不足补0），
 * 文件服务加密文件地址时按同样方式取密钥。
 */
public class Aes3 {

    public static String decrypt(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes(key), "AES"));
        // Bad Base64, a wrong key or broken padding raise an exception that reaches the caller
        // through the throws clause.
        return new String(cipher.doFinal(Base64Codec.decode(content)), StandardCharsets.UTF_8);
    }

    private static byte[] keyBytes(String key) {
        byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
        // Length is counted in UTF-8 bytes, not characters, so a multi-byte character adds more
        // than one to the count.
        if (bytes.length == 16 || bytes.length == 24 || bytes.length == 32) {
            return bytes;
        }
        return Arrays.copyOf(bytes, 16);
    }
}
