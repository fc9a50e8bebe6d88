/*
 * Builds fingerprint crypto objects backed by keys in the Android keystore: an AES/CBC/PKCS7 key
 * used to wrap, and an EC P-256 key pair whose private key signs with SHA256withECDSA. Keys are
 * created on first use, and both require user authentication. When a cipher or signature fails to
 * initialize, it is tried once more after forcing the key to be generated again. Static flags,
 * shared by all instances, track that retry. The public half of the signing key can be exported as
 * Base64.
 */
package com.cydevio.security.sdk.finger;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.util.Base64;

import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.spec.ECGenParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

public class CryptoObjectHelper {
    /**
     * Opened and loaded in the constructor, before any lookup.
     */
    private final KeyStore keyStore;
    private static final String KEY_NAME =
            "com.cydevio.security.sdkfingerprint_authentication_key_asym";
    // The cipher key has an alias and a retry flag of its own, apart from the signing key pair
    private static final String CIPHER_KEY_NAME =
            "com.cydevio.security.sdkfingerprint_authentication_key_sym";

    /**
     * Set when signature init failed on the first try, so the next getPriKey generates the pair
     * again even though an entry exists. It is cleared on success, and because it is static every
     * instance sees it.
     */
    private static boolean isCatchException = false;
    private static boolean isCipherException = false;

    public CryptoObjectHelper() throws Exception {
        keyStore = KeyStore.getInstance(KEYSTORE_NAME);
        // The keystore must be loaded before isKeyEntry or getKey are called, otherwise they throw
        // KeyStoreException.
        keyStore.load(null);
    }

    private static final String KEYSTORE_NAME = "AndroidKeyStore";
    private static final String KEY_ALGORITHM = KeyProperties.KEY_ALGORITHM_AES;
    private static final String BLOCK_MODE = KeyProperties.BLOCK_MODE_CBC;
    private static final String ENCRYPTION_PADDING = KeyProperties.ENCRYPTION_PADDING_PKCS7;
    private static final String TRANSFORMATION = KEY_ALGORITHM + "/" + BLOCK_MODE + "/"
            + ENCRYPTION_PADDING;

    /**
     * Generates the AES key under CIPHER_KEY_NAME, with CBC mode, PKCS7 padding and user
     * authentication required. Below API 23 it does nothing, so GetKey returns whatever the store
     * already holds under that alias.
     */
    private void CreateKey() throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KEY_ALGORITHM, KEYSTORE_NAME);
            KeyGenParameterSpec keyGenParameterSpec =
                    new KeyGenParameterSpec.Builder(CIPHER_KEY_NAME,
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(BLOCK_MODE)
                            .setEncryptionPaddings(ENCRYPTION_PADDING)
                            .setUserAuthenticationRequired(true)
                            .build();
            keyGenerator.init(keyGenParameterSpec);
            keyGenerator.generateKey();
        }
    }

    private Key GetKey() throws Exception {
        // Generates the key when it is missing or when the previous cipher init failed, so the
        // retry uses a new key.
        if (isCipherException || !keyStore.isKeyEntry(CIPHER_KEY_NAME)) {
            CreateKey();
        }
        return keyStore.getKey(CIPHER_KEY_NAME, null);
    }

    private Cipher createCipher(boolean retry) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        try {
            // Uses WRAP_MODE rather than ENCRYPT_MODE. A failure here leads to the single retry
            // below.
            cipher.init(Cipher.WRAP_MODE, GetKey());
            isCipherException = false;
            return cipher;
        } catch (Exception e) {
            e.printStackTrace();
            if (retry) {
                // Trace: the first call fails, the flag is set, and the recursive call with retry
                // false generates the key again. If that call also fails, the wrapped exception is
                // thrown and the flag stays true.
                isCipherException = true;
                return createCipher(false);
            }
            throw new Exception("Could not create the cipher for fingerprint authentication.", e);
        }
    }

    /**
     * Public and static, so it can generate an EC pair under any alias. On API 23 and up, the spec
     * asks for the P-256 curve, a SHA-256 digest and user authentication before the private key
     * can be used.
     */
    public static void createKeyPair(String keyName) throws Exception {
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, KEYSTORE_NAME);
        KeyGenParameterSpec spec = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            spec = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                    .setUserAuthenticationRequired(true)
                    .build();
        }
        keyPairGenerator.initialize(spec);
        keyPairGenerator.generateKeyPair();
    }

    /**
     * Same one-retry pattern as createCipher: on failure it sets isCatchException so getPriKey
     * generates the pair again, then tries once more with retry false.
     */
    private Signature createSignature(boolean retry) throws Exception {
        Signature signature = Signature.getInstance("SHA256withECDSA");
        try {
            signature.initSign(getPriKey());
            isCatchException = false;
            return signature;
        } catch (Exception e) {
            e.printStackTrace();
            if (retry) {
                isCatchException = true;
                return createSignature(false);
            }
            throw new Exception("Could not create the Signature for fingerprint authentication.", e);
        }
    }

    /**
     * The alias holds a key pair entry, so getKey yields its private key.
     */
    private PrivateKey getPriKey() throws Exception {
        if (isCatchException || !keyStore.isKeyEntry(KEY_NAME)) {
            createKeyPair(KEY_NAME);
        }
        return (PrivateKey) keyStore.getKey(KEY_NAME, null);
    }

    /**
     * Each call initializes a new cipher, generating the AES key on first use.
     */
    public FingerprintManagerCompat.CryptoObject buildCryptoObject() throws Exception {
        Cipher cipher = createCipher(true);
        return new FingerprintManagerCompat.CryptoObject(cipher);
    }

    public FingerprintManagerCompat.CryptoObject buildCryptoObjectAsym() throws Exception {
        Signature signature = createSignature(true);
        return new FingerprintManagerCompat.CryptoObject(signature);
    }

    /**
     * Reads the certificate of the signing pair. It returns an empty string if no pair exists yet
     * or the lookup throws, so a key is only present after buildCryptoObjectAsym or createKeyPair
     * has run.
     */
    public String getPubKey() {
        PublicKey publicKey = null;
        try {
            if (keyStore.isKeyEntry(KEY_NAME)) {
                Certificate cert = keyStore.getCertificate(KEY_NAME);
                publicKey = cert.getPublicKey();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return publicKey == null ? "" : Base64.encodeToString(publicKey.getEncoded(), Base64.NO_WRAP);
    }
}
