/*
 * Stand-in for com.cydevio.sdk.antivirus.AntiScanCallback, the progress/result callback of the
 * Cydevio antivirus engine (not served). Written from its caller (unnamed.VirusScanner); the
 * spelling onFinsh is the callers'.
 */
package com.cydevio.sdk.antivirus;

public interface AntiScanCallback {
    void onProgress(int currentPercent);

    void onFinsh();

    void onResult(String reportURL);
}
