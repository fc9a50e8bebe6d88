// Stand-in for zxing-lite 1.x (com.king.zxing) CaptureHelper: owns the scanner's settings and lifecycle
// around the camera preview. The camera is a device and is not driven here, so the camera settings
// (vibrate, beep, light mode, frame rate, zoom, code orientation, inverted luminance) are accepted and
// have nothing to act on; still pictures are decoded by com.king.zxing.util.CodeUtils through zxing core.
package com.king.zxing;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.king.zxing.camera.FrontLightMode;

public class CaptureHelper {

    private final SurfaceView surfaceView;
    private final ViewfinderView viewfinderView;
    private final View flashlightView;
    private OnCaptureCallback callback;

    public CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView, View flashlightView) {
        this.surfaceView = surfaceView;
        this.viewfinderView = viewfinderView;
        this.flashlightView = flashlightView;
    }

    public void setOnCaptureCallback(OnCaptureCallback callback) {
        this.callback = callback;
    }

    public void initCamera() {
    }

    public CaptureHelper vibrate(boolean vibrate) {
        return this;
    }

    public CaptureHelper playBeep(boolean playBeep) {
        return this;
    }

    public CaptureHelper setFocusMode(FrontLightMode mode) {
        return this;
    }

    public CaptureHelper frameRate(int frameRate) {
        return this;
    }

    public CaptureHelper zoom(int zoom) {
        return this;
    }

    public CaptureHelper scanRatio(float ratio) {
        viewfinderView.setFrameRatio(ratio);
        return this;
    }

    public CaptureHelper continuousScan(boolean continuousScan) {
        return this;
    }

    public CaptureHelper supportVerticalCode(boolean support) {
        return this;
    }

    public CaptureHelper supportLuminanceInvert(boolean support) {
        return this;
    }

    public CaptureHelper setFlashlight(boolean on) {
        flashlightView.setSelected(on);
        return this;
    }

    public void resumeScanning() {
    }

    public void onResume() {
        surfaceView.setVisibility(View.VISIBLE);
    }

    public void onPause() {
    }

    public void onDestroy() {
        callback = null;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
