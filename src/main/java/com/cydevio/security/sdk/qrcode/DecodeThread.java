/*
 * Runs its own Looper. run prepares a MultiFormatReader limited to QR codes in UTF-8 and creates a
 * handler, and getHandler blocks callers on a latch until that handler exists. Each decode message
 * carries a frame's bytes, width and height, and a finished attempt posts decode_succeeded or
 * decode_failed to the contract's capture handler. A quit message stops the loop.
 */
package com.cydevio.security.sdk.qrcode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cydevio.security.sdk.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Decodes camera frames (QR codes) with zxing off the main thread.
 */
public class DecodeThread extends Thread {

    private final HandlerContract contract;
    private final CountDownLatch ready = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(HandlerContract contract) {
        this.contract = contract;
    }

    /**
     * Blocks until run has created the handler, so a caller asking right after start does not get
     * null. An interrupt ends the wait early and can return null.
     */
    public Handler getHandler() {
        try {
            ready.await();
        } catch (InterruptedException ignored) {
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        MultiFormatReader reader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        // The handler is bound to this thread's Looper, so every decode runs here, one frame at a
        // time.
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == R.id.quit) {
                    Looper.myLooper().quit();
                }
            }
        };
        // The latch is counted down only after handler is assigned, so threads waiting on it see
        // the handler set.
        ready.countDown();
        Looper.loop();
    }

    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        Result result = null;
        PlanarYUVLuminanceSource source = contract.getCameraManager().buildLuminanceSource(data, width, height);
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception ignored) {
            // no code in this frame
        } finally {
            // reset() clears the reader's state after each attempt, whether it decoded or threw.
            reader.reset();
        }
        Handler captureHandler = contract.getCaptureHandler();
        if (result != null) {
            Message.obtain(captureHandler, R.id.decode_succeeded, result.getText()).sendToTarget();
        } else {
            Message.obtain(captureHandler, R.id.decode_failed).sendToTarget();
        }
    }
}
