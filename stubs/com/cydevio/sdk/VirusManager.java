/*
 * Stand-in for com.cydevio.sdk.VirusManager, the Cydevio antivirus engine (not served). Written
 * from its caller (unnamed.VirusScanner): a scan lists the installed apps with the SHA-256 of each
 * APK, reports progress per app, posts the list as JSON to the scan service and hands its answer
 * to onResult.
 */
package com.cydevio.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.cydevio.sdk.antivirus.AntiScanCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

public class VirusManager {

    public static void startScan(final Context context, final String appKey, final String scanUrl, final AntiScanCallback callback) {
        new Thread(() -> {
            String answer = null;
            try {
                List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
                JSONArray list = new JSONArray();
                for (int i = 0; i < apps.size(); i++) {
                    ApplicationInfo app = apps.get(i);
                    list.put(new JSONObject().put("pkg", app.packageName).put("sha256", sha256(app.sourceDir)));
                    callback.onProgress((i + 1) * 100 / apps.size());
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(scanUrl).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(new JSONObject().put("appKey", appKey).put("apps", list).toString().getBytes(StandardCharsets.UTF_8));
                }
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = conn.getInputStream()) {
                        answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.onFinsh();
            callback.onResult(answer);
        }).start();
    }

    private static String sha256(String path) throws Exception {
        if (path == null || !new File(path).isFile()) return "";
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        try (InputStream in = new FileInputStream(path)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) md.update(buf, 0, n);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : md.digest()) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
