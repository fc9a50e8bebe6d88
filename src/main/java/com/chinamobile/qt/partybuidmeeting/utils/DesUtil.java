/*
 * Encrypts and decrypts strings with the DES cipher from javax.crypto and carries the ciphertext
 * as Base64 text through Base64Codec. The public methods convert between String and bytes with the
 * platform default charset. The private methods build a fresh key and Cipher on every call, so the
 * class holds no state.
 */
package com.chinamobile.qt.partybuidmeeting.utils;

import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtil  {
    private static final String DES = "DES";

    public static String decrypt(String str, String key) throws IOException, Exception {
        if (str == null)
            return null;

        // A null input returns null; otherwise the Base64 text is decoded, decrypted, and the
        // bytes are turned back into a String.
        return new String(decrypt(Base64Codec.decode(str), key.getBytes()));
    }

    private static byte[] decrypt(byte[] src, byte[] key) throws Exception {
        SecureRandom sr = new SecureRandom();
        // DESKeySpec uses only the first 8 key bytes, so "abcdefghij" acts as "abcdefgh", and a
        // key shorter than 8 bytes makes it throw.
        DESKeySpec dks = new DESKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
        SecretKey securekey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance(DES);
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
        return cipher.doFinal(src);
    }

    public static String encrypt(String str, String key) throws Exception {
        // Unlike decrypt, a null str is not checked here, so it throws instead of returning null.
        return Base64Codec.encode(encrypt(str.getBytes(), key.getBytes()));
    }

    private static byte[] encrypt(byte[] src, byte[] key) throws Exception {
        SecureRandom sr = new SecureRandom();
        DESKeySpec dks = new DESKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
        SecretKey securekey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance(DES);
        cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
        return cipher.doFinal(src);
    }
}
