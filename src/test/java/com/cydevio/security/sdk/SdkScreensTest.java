/*
 * Tests the SDK screens opened through CydevioSDK: web login confirmation, one-time codes, gesture
 * and fingerprint protection, security settings, permissions and scanning. setUp starts a local
 * SignInServer and activates user 10001. It records every code the SDK reports through
 * onActivityHandler in codes and builds a plain host activity. In each test an open... call starts
 * a screen, and opened() builds that screen from its intent so the test can drive it. The nested
 * FakeKeyStore registers under the AndroidKeyStore name and keeps EC key pairs in a static map, so
 * fingerprint screens can create and read keys under Robolectric.
 */
package com.cydevio.security.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cydevio.security.sdk.bean.CydevioAuthInfo;
import com.cydevio.security.sdk.callback.ActivityCallBack;
import com.cydevio.security.sdk.callback.CydevioCallBack;
import com.cydevio.security.sdk.exception.FingerType;
import com.cydevio.security.sdk.exception.GestureType;
import com.cydevio.security.sdk.exception.OTPTIME;
import com.cydevio.security.sdk.server.SignInServer;
import com.cydevio.security.sdk.view.GesturePoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.security.*;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The SDK's screens opened through CydevioSDK, after an activation against SignInServer. */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {
    private SignInServer server;
    private final CydevioSDK sdk = CydevioSDK.getInstance();
    /**
     * Codes from onActivityHandler in arrival order; tests compare the whole list, so an extra or
     * missing code fails them.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final AtomicReference<Object> got = new AtomicReference<>();
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = new SignInServer(CydevioSDK.APPID).start();
        server.addUser("10001", "pw123456", "13800000000", "a@b.cn");
        CydevioSDK.init(RuntimeEnvironment.getApplication(), server.url(), "app1");
        sdk.activeByEmployeenum("10001", "pw123456", keep());
        // Activation has to finish before the screens that need a user are opened; got is then
        // cleared for the test itself.
        await(() -> got.get() != null);
        got.set(null);
        sdk.registerActivityCallBack(new ActivityCallBack() {
            public void onActivityHandler(int code, Activity context) {
                codes.add(code);
            }
        });
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor also moves the looper clock forward by 20 ms on each turn, so delayed posts
            // such as timers and countdowns eventually run, which a plain idle would not do.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private <T> CydevioCallBack<T> keep() {
        return new CydevioCallBack<T>() {
            public void result(T t) {
                got.set(t);
            }

            public void error(int code, String msg) {
                got.set(code + " " + msg);
            }
        };
    }

    /** The screen the last SDK call started, created and resumed. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T opened(Activity from) throws Exception {
        // Takes the next start off the host's queue, so each call uses up one start; if nothing
        // was started, the null intent makes the next line throw.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen's views exist for the test to use.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Draws through the given cells of the pattern pad, lifts, and waits until the pad clears. */
    private static void draw(Activity act, Integer... ids) {
        View pad = act.findViewById(R.id.patternLockerView);
        for (int i = 0; i < ids.length; i++) {
            // Cells are numbered 0-8 row by row, and the pad is cut into eighths: column c sits at
            // (3c+1)/8 of the width, and row r the same way for the height. For example, cell 5 is
            // column 2, row 1, so x = 7/8 of the width and y = 4/8 of the height.
            float x = pad.getWidth() / 8f * (3 * (ids[i] % 3) + 1), y = pad.getHeight() / 8f * (3 * (ids[i] / 3) + 1);
            // The first cell presses down and the rest move, so the cells form one stroke.
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Two seconds of looper time, so the pad's delayed reset and the screen's reaction both
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void clickDialogSure(Activity act) {
        // Runs pending work first so the dialog fragment is shown before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((FragmentActivity) act).getSupportFragmentManager().findFragmentByTag("customDialog").getView().findViewById(R.id.sureTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setGesture(Integer... ids) {
        // Stores a gesture directly and sets protection type 1, the value protectTypeSetting
        // returns after a gesture has been set, without going through the drawing screen.
        CommonUtils.saveGesture(GesturePoint.fromIndexes(Arrays.asList(ids)));
        ShareUtils.saveValue(ShareUtils.PROTECT_TYPE, "1");
    }

    /** The pending web login is found, its QR gives the code, and the user confirms it. */
    @Test
    public void loginRequestIsConfirmed() throws Exception {
        // Adds a pending login for user 10001; the returned token identifies it both in the push
        // list and in the QR scanned below.
        String token = server.addLoginRequest("10001", "党建云", 60);
        sdk.getPushList(keep());
        await(() -> got.get() != null);
        assertEquals(token, ((CydevioAuthInfo) got.getAndSet(null)).token);
        // got is read on the next line with no wait, so scanQrCode is expected to answer
        // synchronously here, and its result is the code that openAuthAct takes.
        sdk.scanQrCode("https://127.0.0.1/auth?op=login&authcode=" + token, keep());
        sdk.openAuthAct(host, (String) got.get());
        Activity auth = opened(host);
        TextView title = auth.findViewById(R.id.authtitle);
        // The title is filled once the screen has loaded the request's details, so it is polled.
        await(() -> title.getText().toString().contains("党建云"));
        auth.findViewById(R.id.sureTv).performClick();
        await(auth::isFinishing);
        // The server records the confirmation as "1", and a success toast is shown.
        assertEquals("1", server.loginAnswer(token));
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
    }

    /** A six-digit code with its countdown; sync stores the clock offset. */
    @Test
    public void oneTimeCodeAndSync() throws Exception {
        ShadowChoreographer.setPaused(true); // frames (the ring) run only as the test's clock moves
        sdk.openOTPAct(host, OTPTIME.TIME_30);
        Activity otp = opened(host);
        // Six digits are shown as soon as the screen opens.
        assertTrue(((TextView) otp.findViewById(R.id.otpTv)).getText().toString().matches("\\d{6}"));
        otp.findViewById(R.id.syncTimeTv).performClick();
        await(() -> "同步时间成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored offset stays under 5 seconds, because the local server reads this machine's
        // clock.
        assertTrue(Math.abs(ShareUtils.getLong(ShareUtils.DELAY_TIME)) < 5000);
    }

    /** The gesture: set by drawing twice, verify, then modify (old, new, new again). */
    @Test
    public void gestureSetVerifyModify() throws Exception {
        sdk.openGestureAct(host, GestureType.SET_GESTURE);
        Activity set = opened(host);
        draw(set, 0, 1, 2);
        draw(set, 0, 1, 2, 5);
        draw(set, 0, 1, 2, 5);
        // After three strokes only a single 8100 has been reported, and protection type is 1; the
        // pattern now set is 0-1-2-5, which the steps below use.
        assertEquals(Collections.singletonList(8100), codes);
        assertEquals(1, sdk.protectTypeSetting());

        sdk.openGestureAct(host, GestureType.VERIFY_GESTURE);
        draw(opened(host), 0, 1, 2, 5);
        sdk.openGestureAct(host, GestureType.MODIFY_GESTURE);
        Activity modify = opened(host);
        draw(modify, 0, 1, 2, 5);
        draw(modify, 6, 4, 2, 5);
        draw(modify, 6, 4, 2, 5);
        // Verifying with the set pattern adds 8105; modifying with the old pattern and then the
        // new one twice adds 8107.
        assertEquals(Arrays.asList(8100, 8105, 8107), codes);
        // The new pattern is now the one stored.
        assertTrue(CommonUtils.checkGesture(GesturePoint.fromIndexes(Arrays.asList(6, 4, 2, 5))));
    }

    /** The fifth wrong gesture ends verification with 8008. */
    @Test
    public void fiveWrongGesturesEndIt() throws Exception {
        setGesture(0, 1, 2, 5);
        sdk.openGestureAct(host, GestureType.VERIFY_GESTURE);
        Activity verify = opened(host);
        // Four wrong strokes bring up no dialog; the fifth shows customDialog, and confirming it
        // reports 8008.
        for (int i = 0; i < 4; i++) draw(verify, 3, 4, 5, 8);
        assertNull(((FragmentActivity) verify).getSupportFragmentManager().findFragmentByTag("customDialog"));
        draw(verify, 3, 4, 5, 8);
        clickDialogSure(verify);
        assertEquals(Collections.singletonList(8008), codes);
    }

    /** Fingerprint is enabled, then verified, through Robolectric's fingerprint shadow. */
    @Test
    public void fingerprintEnableAndVerify() throws Exception {
        // addProvider returns -1 and changes nothing if a provider with this name is already
        // installed, so repeated tests keep the first registration.
        Security.addProvider(new FakeKeyStore.Provider());
        Application app = RuntimeEnvironment.getApplication();
        // Fingerprint hardware present with one enrolled finger, so the screens go on to
        // authentication.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprint = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(1);

        sdk.openFingerAct(host, FingerType.SET_FINGER);
        Activity open = opened(host);
        // Reports a successful touch to the screen that is listening; idle delivers it on the main
        // looper.
        fingerprint.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(open.isFinishing());
        // Enabling sets protection type 2; enabling reports 8101, and the later verification
        // reports 8104.
        assertEquals(2, sdk.protectTypeSetting());

        sdk.openFingerAct(host, FingerType.VERIFY_FINGER);
        Activity verify = opened(host);
        fingerprint.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(verify.isFinishing());
        assertEquals(Arrays.asList(8101, 8104), codes);
    }

    /** Turning gesture on from the security settings sets it and closes the settings. */
    @Test
    public void securitySettingsTurnGestureOn() throws Exception {
        sdk.openAppSafeAct(host);
        Activity safe = opened(host);
        // Turning gesture on asks for confirmation in a dialog, and confirming opens the set
        // screen from the settings screen.
        safe.findViewById(R.id.gestureCb).performClick();
        clickDialogSure(safe);
        Activity set = opened(safe);
        draw(set, 0, 4, 8, 5);
        draw(set, 0, 4, 8, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(8100), codes);
        // The settings screen finishes once the gesture has been set.
        assertTrue(safe.isFinishing());
    }

    /** Turning fingerprint off on the login-type screen keeps the gesture. */
    @Test
    public void fingerprintOffKeepsGesture() throws Exception {
        setGesture(0, 1, 2, 5);
        // Type 3 with a fingerprint id stored; turning fingerprint off must then leave type 1, the
        // gesture.
        ShareUtils.saveValue(ShareUtils.PROTECT_TYPE, "3");
        ShareUtils.saveValue(ShareUtils.SHARED_FINGERPRINT_ID, "F1");
        sdk.openProtectTypeAct(host);
        Activity type = opened(host);
        type.findViewById(R.id.fingerCb).performClick();
        clickDialogSure(type);
        assertEquals(Collections.singletonList(8103), codes);
        assertEquals(1, sdk.protectTypeSetting());
        // The fingerprint id is cleared to empty, while the gesture still matches.
        assertEquals("", ShareUtils.getValue(ShareUtils.SHARED_FINGERPRINT_ID));
        assertTrue(CommonUtils.checkGesture(GesturePoint.fromIndexes(Arrays.asList(0, 1, 2, 5))));
    }

    /** The device's key store (hardware) for the fingerprint screens: EC keys kept in memory. */
    public static class FakeKeyStore extends KeyStoreSpi {
        /**
         * Static, because the JCA creates store instances from the class name, and all of them
         * must share one set of keys; one test clears it to start empty.
         */
        static final Map<String, KeyPair> KEYS = new HashMap<>();

        /**
         * One provider named AndroidKeyStore that offers FakeKeyStore as its KeyStore and
         * Generator for EC key pairs.
         */
        public static class Provider extends java.security.Provider {
            public Provider() {
                super("AndroidKeyStore", "1", "test key store");
                put("KeyStore.AndroidKeyStore", FakeKeyStore.class.getName());
                put("KeyPairGenerator.EC", Generator.class.getName());
            }
        }

        public static class Generator extends KeyPairGeneratorSpi {
            private String alias;

            public void initialize(AlgorithmParameterSpec spec, SecureRandom random) {
                // Takes the alias from the Android key spec; a spec of any other type throws
                // ClassCastException.
                alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
            }

            /**
             * A size-only setup is ignored, because the curve is fixed in generateKeyPair.
             */
            public void initialize(int keysize, SecureRandom random) {
            }

            /**
             * Makes a P-256 pair and files it under the alias from initialize, or under null if
             * none was given. addProvider puts the fake provider last, so getInstance("EC") picks
             * an earlier-installed provider and not this class again.
             */
            public KeyPair generateKeyPair() {
                try {
                    KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
                    g.initialize(new ECGenParameterSpec("secp256r1"));
                    KeyPair pair = g.generateKeyPair();
                    KEYS.put(alias, pair);
                    return pair;
                } catch (GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        public Key engineGetKey(String alias, char[] password) {
            // Returns only the private key, or null for an unknown alias; the password is ignored.
            return KEYS.containsKey(alias) ? KEYS.get(alias).getPrivate() : null;
        }

        public boolean engineIsKeyEntry(String alias) {
            return KEYS.containsKey(alias);
        }

        public void engineLoad(java.io.InputStream stream, char[] password) {
        }

        public Certificate[] engineGetCertificateChain(String alias) { return null; }
        /**
         * A minimal certificate that carries only the stored public key, which is what the
         * fingerprint code reads; its verify methods do nothing.
         */
        public Certificate engineGetCertificate(String alias) {
            PublicKey key = KEYS.get(alias).getPublic();
            return new Certificate("X.509") {
                public PublicKey getPublicKey() { return key; }
                public byte[] getEncoded() { return key.getEncoded(); }
                public void verify(PublicKey k) { }
                public void verify(PublicKey k, String provider) { }
                public String toString() { return "key " + alias; }
            };
        }
        public Date engineGetCreationDate(String alias) { return null; }
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { }
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
        public void engineSetCertificateEntry(String alias, Certificate cert) { }
        public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        public int engineSize() { return KEYS.size(); }
        public boolean engineIsCertificateEntry(String alias) { return false; }
        public String engineGetCertificateAlias(Certificate cert) { return null; }
        public void engineStore(java.io.OutputStream stream, char[] password) { }
    }

    /** A one-time code that cannot be made (no activated user) is reported, not dropped. */
    @Test
    public void oneTimeCodeFailureIsShown() throws Exception {
        // An empty user id, so no code can be made and the screen shows its error toast.
        ShareUtils.saveValue(ShareUtils.USERID_KEY, "");
        sdk.openOTPAct(host, OTPTIME.TIME_30);
        opened(host);
        assertEquals("动态口生成错误", ShadowToast.getTextOfLatestToast());
    }

    /** A permission request with one of two permissions denied reports false once. */
    @Test
    public void partlyDeniedPermissionsReportFalse() {
        FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Boolean> answers = new ArrayList<>();
        com.cydevio.security.sdk.ext.CommonUtlsKt.requestPermission(act, new String[]{android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO}, "", granted -> { answers.add(granted); return kotlin.Unit.INSTANCE; });
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(act).getLastRequestedPermission();
        // Answers the request as if the first permission were granted and the second denied.
        act.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // A single false: one denial makes the whole answer false, and the callback runs once.
        assertEquals(Collections.singletonList(false), answers);
    }

    /** A configuration code whose server cannot be reached: the error shows and scanning resumes. */
    @Test
    public void unreachableConfigServerResumesScanning() throws Exception {
        com.cydevio.security.sdk.act.ScanAct scan = Robolectric.buildActivity(com.cydevio.security.sdk.act.ScanAct.class).setup().get();
        // Port 1 on loopback gives an address where nothing is expected to listen, so the
        // configuration request fails.
        scan.handleDecode("http://127.0.0.1:1/cims/index?spcode=sp1");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The scan line is visible again, showing that scanning resumed after the error.
        assertEquals(View.VISIBLE, scan.findViewById(R.id.scanLine).getVisibility());
    }

    /** Fingerprint keys: no public key before the pair exists, a pair on API 23, the cipher leaves the pair alone. */
    @Test
    public void fingerprintKeyPairStaysApartFromCipherKey() throws Exception {
        Security.addProvider(new FakeKeyStore.Provider());
        // Emptied so the first getPubKey finds no pair and returns "".
        FakeKeyStore.KEYS.clear();
        com.cydevio.security.sdk.finger.CryptoObjectHelper helper = new com.cydevio.security.sdk.finger.CryptoObjectHelper();
        assertEquals("", helper.getPubKey());
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        // SDK_INT is forced to 23 for the asymmetric build and restored in finally, so the rest of
        // the run sees the real level.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 23);
        try {
            helper.buildCryptoObjectAsym();
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdkInt);
        }
        String pub = helper.getPubKey();
        try {
            // buildCryptoObject may throw here; only its effect on the pair matters, which is
            // checked next.
            helper.buildCryptoObject();
        } catch (Exception noSymmetricKeysInThisStore) {
        }
        helper.buildCryptoObjectAsym();
        // The public key is unchanged after building again, so the existing pair was kept and not
        // replaced.
        assertEquals(pub, helper.getPubKey());
    }

    /** A fingerprint check that cannot start is reported to the screen, every time. */
    @Test
    public void fingerprintThatCannotStartIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprint = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        // removeProvider does nothing if no provider by that name is installed, so this also
        // clears whatever earlier tests added.
        Security.removeProvider("AndroidKeyStore"); // no key store: no crypto object
        com.cydevio.security.sdk.finger.FingerprintUiHelper helper = com.cydevio.security.sdk.finger.FingerprintUiHelper.getInstance(app);
        List<Integer> errors = new ArrayList<>();
        helper.setCallback(new com.cydevio.security.sdk.finger.FingerprintUiHelper.Callback() {
            public void onAuthenticated() { }
            public void onAuthenticationFailed() { }
            public void onError(int errMsgId, CharSequence errString) { errors.add(errMsgId); }
        });
        // Called twice; each call has to report through onError, giving two errors.
        helper.startListening();
        helper.startListening();
        assertEquals(2, errors.size());
    }
}
