package com.cydevio.security.sdk.qrcode;

import android.os.Handler;

import com.cydevio.security.sdk.qrcode.camera.CameraManager;

/**
 * What the scanning screen gives the decoding pieces.
 */
public interface HandlerContract {
    Handler getCaptureHandler();

    CameraManager getCameraManager();

    /**
     * Receives the decoded QR text; it is called on the main thread.
     */
    void handleDecode(String result);
}
