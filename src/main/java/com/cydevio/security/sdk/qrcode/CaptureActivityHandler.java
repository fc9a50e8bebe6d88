/*
 * Passes frames back and forth between the camera and the decode thread. Each frame request
 * targets the decode thread's handler, and the decode thread answers here with decode_succeeded or
 * decode_failed. A failure requests the next frame. A success hands the text to the contract and
 * waits for restart_preview. The state field stops a restart from requesting a frame while one is
 * still pending.
 */
package com.cydevio.security.sdk.qrcode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cydevio.security.sdk.R;
import com.cydevio.security.sdk.qrcode.camera.CameraManager;

/**
 * Runs on the main thread: asks the camera for frames, hands them to the decode thread, and gives
 * a decoded text to the screen. After a success it waits for restart_preview.
 */
public class CaptureActivityHandler extends Handler {

    private enum State {PREVIEW, SUCCESS, DONE}

    private final HandlerContract contract;
    private final CameraManager cameraManager;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(HandlerContract contract, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.contract = contract;
        this.cameraManager = cameraManager;
        decodeThread = new DecodeThread(contract);
        decodeThread.start();
        // Starting in SUCCESS lets the restartPreviewAndDecode call below request the first frame.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            contract.handleDecode((String) message.obj);
        } else if (message.what == R.id.decode_failed) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            // Waits at most 500 ms for the decode loop to end, and an interrupt simply stops the
            // wait.
            decodeThread.join(500L);
        } catch (InterruptedException ignored) {
        }
        // Results the decode thread posted before quitting are dropped, so none of them reach the
        // screen after shutdown.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        // In any other state a frame is already pending or the handler has quit, so a restart does
        // nothing.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }
}
