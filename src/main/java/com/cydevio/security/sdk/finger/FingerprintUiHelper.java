/*
 * A process-wide singleton that checks whether fingerprint login is ready and runs fingerprint
 * authentication with a signature crypto object. Results go to the one registered Callback.
 * getInstance stores the latest context and fetches the fingerprint and keyguard managers only
 * once, so it must be called before any other method. startListening creates a cancellation
 * signal. stopListening cancels it and marks the cancel as self-made, so the error it causes is
 * not reported.
 */
package com.cydevio.security.sdk.finger;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

public class FingerprintUiHelper extends FingerprintManagerCompat.AuthenticationCallback {
    private final static String TAG = "xdsd_FingerprintUiHelper";

    private FingerprintUiHelper() {

    }

    private static FingerprintUiHelper instance = new FingerprintUiHelper();
    private static FingerprintManagerCompat mFingerprintManagerCompat;
    private static KeyguardManager mKeyguardManager;
    private  static Context mContext;
    public static FingerprintUiHelper getInstance(Context context){
        // The context is replaced on every call, but the managers keep the context from the first
        // call.
        mContext = context;
        if(mFingerprintManagerCompat == null){
            mFingerprintManagerCompat = FingerprintManagerCompat.from(mContext);
        }
        if (mKeyguardManager == null) {
            mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        }
        return instance;
    }
    private CancellationSignal mCancellationSignal;

    private boolean mSelfCancelled;
    private Callback callback;

    private boolean isKeyguardSecure() {
        return mKeyguardManager.isKeyguardSecure();
    }

    public boolean hasEnrolledFingerprints() {
        boolean res = mFingerprintManagerCompat.hasEnrolledFingerprints();
        return res;
    }
    public boolean isFingerprintAuthAvailable() {
        boolean res = mFingerprintManagerCompat.isHardwareDetected() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        return res;
    }

    public static final int ERROR_DEVICES_FINGER_SUPPORT = 1;
    public static final int ERROR_ENROLL_FINGER = 2;
    public static final int ERROR_KEYGUARD_SECURE = 3;
    public static final int FINGER_SUPPORT = 0;

    /**
     * Checks run in order, and the first one that fails decides: hardware plus API 23, then
     * enrolled fingerprints, then a secure lock screen. Any exception yields
     * ERROR_DEVICES_FINGER_SUPPORT. For example, with hardware present but no fingerprint
     * enrolled, it returns 2.
     */
    public int isSupportFingerPrint(){
        int ret = ERROR_DEVICES_FINGER_SUPPORT;
        try{
            if(!isFingerprintAuthAvailable()){
                return ret;
            }
            if(!hasEnrolledFingerprints()){
                return ERROR_ENROLL_FINGER;
            }
            if (!isKeyguardSecure()) {
                return ERROR_KEYGUARD_SECURE;
            }
            ret = FINGER_SUPPORT;
        }catch (Exception ex){
        }
        return ret;
    }


    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        super.onAuthenticationError(errMsgId, errString);
        // Drops the cancel error that this helper's own stopListening causes.
        if (!mSelfCancelled) {
            callback.onError(errMsgId, errString);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        // Called when a fingerprint was read but not recognized. Authentication keeps listening
        // after this.
        callback.onAuthenticationFailed();
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        super.onAuthenticationHelp(helpMsgId, helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        callback.onAuthenticated();
    }

    public interface Callback {
        void onAuthenticated();
        void onAuthenticationFailed();
        void onError(int errMsgId, CharSequence errString);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void startListening() {
        if (!isFingerprintAuthAvailable()) {
            return;
        }
        mCancellationSignal = new CancellationSignal();
        mSelfCancelled = false;
        try {
            CryptoObjectHelper cryptoObjectHelper = new CryptoObjectHelper();
            // Passes flags 0 and a null handler. The results arrive at this object's overrides.
            mFingerprintManagerCompat.authenticate(cryptoObjectHelper.buildCryptoObjectAsym(), 0, mCancellationSignal, this, null);
            // A start that succeeds clears the retry count.
            exceptionCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
            // retry once, e.g. after the key has been recreated
            if(exceptionCount < 1){
                exceptionCount++;
                startListening();
            } else {
                // the screen is told; the next start retries again
                exceptionCount = 0;
                if (callback != null) callback.onError(FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE, e.getMessage());
            }
        }
    }

    /**
     * Counts failed starts in a row. At most one recursive retry happens before the error is
     * reported.
     */
    private int exceptionCount;

    /**
     * mSelfCancelled must be set before cancel, because the cancel delivers an error that
     * onAuthenticationError has to drop.
     */
    public void stopListening() {
        if (mCancellationSignal != null) {
            mSelfCancelled = true;
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    public void unRegisteCallback(Callback callback){
        // A newer screen may have registered since; only the caller's own callback is dropped
        if (this.callback == callback) this.callback = null;
    }
}
