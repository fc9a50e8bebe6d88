/*
 * Runs one camera for QR scanning. openDriver opens the back-facing camera, or the default camera
 * if none faces back, and attaches it to the preview surface. startPreview starts frames, and
 * requestPreviewFrame arms a one-shot callback that posts the next frame to a handler. The usual
 * order is openDriver, startPreview, then requestPreviewFrame once for each wanted frame;
 * stopPreview and closeDriver undo these steps. The state methods lock on the instance, and the
 * previewing flag keeps start and stop from running twice.
 */
package com.cydevio.security.sdk.qrcode.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.cydevio.security.sdk.qrcode.open.CameraFacing;
import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * Opens the (back) camera on the preview surface and hands single preview frames to a handler.
 */
@SuppressWarnings("deprecation")
public class CameraManager {

    private final Context context;
    private Camera camera;
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = open(CameraFacing.BACK);
            // Camera.open() with no index returns null when the device has no back-facing camera,
            // and open falls back to it, so that case ends here as an IOException.
            if (camera == null) throw new IOException("Camera.open() failed");
        }
        camera.setPreviewDisplay(holder);
        // Only the on-screen preview turns by 90 degrees; frame bytes given to requestPreviewFrame
        // keep the sensor's orientation.
        camera.setDisplayOrientation(90);
    }

    private static Camera open(CameraFacing facing) {
        int wanted = facing == CameraFacing.BACK ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Returns the first camera whose facing matches; if none does, the loop ends and
        // Camera.open() without an index is tried.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) return Camera.open(i);
        }
        return Camera.open();
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // The flag is reset so that after a new openDriver, startPreview really starts the new
            // camera.
            previewing = false;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clears any armed one-shot callback so that no frame is posted after the preview has
            // stopped.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next frame goes to handler as message what, with width and height in arg1 and arg2.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            // A one-shot callback fires once, so the caller must ask again for each later frame;
            // for a 1280×720 preview, arg1 is 1280 and arg2 is 720.
            camera.setOneShotPreviewCallback((data, cam) -> {
                Camera.Size size = cam.getParameters().getPreviewSize();
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            });
        }
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Crops nothing (left 0, top 0, full width and height) and does not mirror, so data must
        // hold at least width×height luminance bytes first.
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
