/*
 * Stand-in for com.xindun.sdk.ApiNative, the device's native security engine (a JNI library no
 * registry serves). Written from its callers (unnamed.AuthHelper, VirusScanner, CrashHandler): the
 * commands the SDK sends, computed for real in Java; the device-risk report reads this device's
 * environment (root, emulator, Xposed, proxy, VPN). Keys: the app key comes from command 0; a user's key is
 * HMAC-SHA256(SHA-256(app key), "user:" + userid); local data is sealed with a random device key.
 * Sealing is AES-GCM with a random IV, base64. The SDK server stand-in reads the same envelopes
 * through seal/open/userKey/hmac.
 */
package com.xindun.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import org.json.JSONObject;

import java.io.File;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ApiNative {

    private static final String PREFS = "xindun_native";
    private static volatile String appKey;
    private static CountDownLatch started = new CountDownLatch(1);
    private static final List<Integer> gestureCodes = new ArrayList<>();

    public static void nativeInit() {
    }

    public static Object processCmd(int cmd, Context context, Object[] args) {
        String firstArg = args != null && args.length > 0 && args[0] instanceof String ? (String) args[0] : null;
        String secondArg = args != null && args.length > 1 ? (String) (args[1] instanceof String ? args[1] : null) : null;
        switch (cmd) {
            case 0: // init with the app's public key (the device-risk layer inits with none: the key stays)
                if (firstArg == null) return "0";
                appKey = firstArg;
                started.countDown();
                return "0";
            case 31368: // seal a value for local storage
                return firstArg == null || firstArg.isEmpty() ? firstArg : seal(deviceKey(context), firstArg);
            case 31369: // open a stored value; "" for anything not sealed here
                if (firstArg == null || firstArg.isEmpty()) return "";
                String plain = open(deviceKey(context), firstArg);
                return plain == null ? "" : plain;
            case 31381: // request params before activation: under the app key
                return "0@" + deviceId(context) + "." + seal(appKeyBytes(), secondArg);
            case 31379: { // request params of an activated user: under the user's key, signed
                byte[] key = userKey(appKeyBytes(), firstArg);
                String sign = b64(hmac("HmacSHA256", key, ((String) args[2]).getBytes(StandardCharsets.UTF_8)));
                return "0@" + firstArg + "." + deviceId(context) + "." + sign + "." + seal(key, secondArg);
            }
            case 31382: // response before activation
                return opened(open(appKeyBytes(), secondArg));
            case 31380: { // response of an activated user; the engine now knows the user
                String text = open(userKey(appKeyBytes(), firstArg), secondArg);
                if (text != null) prefs(context).edit().putBoolean("user_" + firstArg, true).apply();
                return opened(text);
            }
            case 31383: { // signature with the user's key: "1" is the one-time-code HMAC-SHA1
                byte[] key = userKey(appKeyBytes(), firstArg);
                String type = args.length > 2 ? (String) args[2] : null;
                byte[] mac = "1".equals(type)
                        ? hmac("HmacSHA1", key, Base64.decode(secondArg, Base64.NO_WRAP))
                        : hmac("HmacSHA256", key, secondArg.getBytes(StandardCharsets.UTF_8));
                return "0@" + b64(mac);
            }
            case 32784: // is this user set up on this device
                return firstArg != null && prefs(context).getBoolean("user_" + firstArg, false) ? "1000" : "9002";
            case 32800: // forget the user
                prefs(context).edit().remove("user_" + firstArg).apply();
                return "0";
            case 32832:
                return deviceId(context);
            case 36881: // version, device uuid, user
                return "01:" + deviceId(context) + ":" + firstArg;
            case 31233: { // per-cell codes of the gesture grid for this user
                int[] values = (int[]) args[1];
                byte[] key = userKey(appKeyBytes(), firstArg);
                for (int i = 0; i < values.length; i++) {
                    byte[] mac = hmac("HmacSHA256", key, ("cell" + i).getBytes(StandardCharsets.UTF_8));
                    values[i] = ((mac[0] & 0x7f) << 24) | ((mac[1] & 0xff) << 16) | ((mac[2] & 0xff) << 8) | (mac[3] & 0xff);
                }
                synchronized (gestureCodes) {
                    gestureCodes.clear();
                }
                return "true";
            }
            case 31234:
                synchronized (gestureCodes) {
                    gestureCodes.add(Integer.parseInt(firstArg));
                }
                return null;
            case 31235: { // hash of the codes sent since 31233
                String joined;
                synchronized (gestureCodes) {
                    joined = gestureCodes.toString();
                    gestureCodes.clear();
                }
                return b64(hmac("HmacSHA256", userKey(appKeyBytes(), firstArg), joined.getBytes(StandardCharsets.UTF_8)));
            }
            case 31236: {
                String stored = secondArg, input = (String) args[2];
                if (stored == null || input == null || stored.isEmpty()) return "false";
                return MessageDigest.isEqual(stored.getBytes(StandardCharsets.UTF_8), input.getBytes(StandardCharsets.UTF_8)) ? "true" : "false";
            }
            // Device-risk commands (unnamed.VirusScanner, unnamed.CrashHandler).
            case 32789: // device-risk report: this device's environment with the app's JSON, under the app key given
                return "0@" + deviceId(context) + "." + seal(sha256(firstArg), environment(context, secondArg));
            case 32790: // the server's device-risk answer
                return opened(open(appKeyBytes(), firstArg));
            case 32791: // crash logs for upload, under the app id given
                return "0@" + deviceId(context) + "." + seal(sha256(firstArg), secondArg);
            case 9: { // delete the scan reports kept in a directory
                File[] files = new File(firstArg).listFiles(File::isFile);
                int n = 0;
                for (File f : files == null ? new File[0] : files) if (f.delete()) n++;
                return "0@" + n;
            }
            case 7: // remove the report directory once it is empty
                File dir = new File(firstArg);
                return !dir.exists() || dir.delete() ? "0" : "-1";
            default:
                return null;
        }
    }

    private static String environment(Context context, String appJson) {
        try {
            JSONObject env = new JSONObject(appJson == null ? "{}" : appJson);
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            env.put("android_id", androidId).put("model", Build.MODEL).put("devname", Build.DEVICE).put("os_type", "android");
            env.put("devfp", b64(sha256(androidId + Build.FINGERPRINT + Build.HARDWARE)));
            boolean root = false;
            for (String d : System.getenv().getOrDefault("PATH", "").split(":")) root |= new File(d, "su").canExecute();
            env.put("is_root", root);
            env.put("is_emu", Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("robolectric")
                    || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu"));
            boolean xposed = true;
            try {
                Class.forName("de.robv.android.xposed.XposedBridge");
            } catch (ClassNotFoundException e) {
                xposed = false;
            }
            env.put("is_xposed", xposed).put("is_proxy", System.getProperty("http.proxyHost") != null);
            boolean vpn = false;
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
                vpn |= ni.isUp() && (ni.getName().startsWith("tun") || ni.getName().startsWith("ppp"));
            return env.put("is_vpn", vpn).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String opened(String text) {
        return text == null ? "-1@" : "0@" + text;
    }

    private static byte[] appKeyBytes() {
        try {
            // The SDK starts command 0 on a thread of its own; wait for it.
            started.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
        return sha256(String.valueOf(appKey));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static synchronized String deviceId(Context context) {
        SharedPreferences sp = prefs(context);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).putString("device_key", b64(random(16))).apply();
        }
        return id;
    }

    private static byte[] deviceKey(Context context) {
        deviceId(context);
        return Base64.decode(prefs(context).getString("device_key", ""), Base64.NO_WRAP);
    }

    public static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] userKey(byte[] appKey, String userId) {
        return hmac("HmacSHA256", appKey, ("user:" + userId).getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] hmac(String algorithm, byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key, algorithm));
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String seal(byte[] key, String text) {
        try {
            byte[] iv = random(12);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new GCMParameterSpec(128, iv));
            byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return b64(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text, or null when it was not sealed under this key. */
    public static String open(byte[] key, String sealed) {
        try {
            byte[] in = java.util.Base64.getDecoder().decode(sealed);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new GCMParameterSpec(128, in, 0, 12));
            return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] random(int n) {
        byte[] b = new byte[n];
        new SecureRandom().nextBytes(b);
        return b;
    }

    private static String b64(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
