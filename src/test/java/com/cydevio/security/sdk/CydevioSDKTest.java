/*
 * Tests the CydevioSDK client API and its activation screens against a local SignInServer, which
 * setUp seeds with one service provider and one user. Results arrive through CydevioCallBack:
 * keep() stores a result as it is and an error as its code and message joined by a space, so each
 * test compares a single value in got. await polls with a 10-second limit and runs the main looper
 * between polls, because callbacks are delivered there. One test answers from a JDK HttpServer to
 * control the reply exactly, and one reads private fields by reflection to reach the camera.
 */
package com.cydevio.security.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.EditText;

import com.cydevio.security.sdk.act.ActivaIndexAct;
import com.cydevio.security.sdk.act.BindUserAct;
import com.cydevio.security.sdk.act.ScanAct;
import com.cydevio.security.sdk.callback.ActivityCallBack;
import com.cydevio.security.sdk.callback.CydevioCallBack;
import com.cydevio.security.sdk.server.SignInServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;
import com.xindun.sdk.ApiNative;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CydevioSDKTest {
    private SignInServer server;
    private final AtomicReference<Object> got = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = new SignInServer(CydevioSDK.APPID).start();
        // The 3 given for sp1 is the value the provisioning test later expects to find saved under
        // ACTIVE_MODE.
        server.addSp("sp1", 3);
        // User 10001 with a password, phone and email; the tests log in with the number and
        // password.
        server.addUser("10001", "pw123456", "13800000000", "a@b.cn");
        Application app = RuntimeEnvironment.getApplication();
        CydevioSDK.init(app, server.url(), "app1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * One callback type for every call, so results and errors both end up in got, in a form the
     * assertions can compare as one value.
     */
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

    private static Object field(Object owner, String name) throws Exception {
        // Looks only at fields declared on the object's own class; a field declared on a
        // superclass is not found and throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Activation home → scan row → camera frame with the provisioning QR → bind screen. */
    @Test
    public void provisioningScanOpensBinding() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CydevioSDK.getInstance().openIndexAct(host);
        Intent index = shadowOf(host).getNextStartedActivity();
        ActivaIndexAct indexAct = Robolectric.buildActivity(ActivaIndexAct.class, index).setup().get();
        // Camera permission is granted before the scan row is tapped, so the tap can go on to
        // start the scan screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        indexAct.findViewById(R.id.scanRl).performClick();
        Intent scan = shadowOf(indexAct).getNextStartedActivity();
        assertEquals(ScanAct.class.getName(), scan.getComponent().getClassName());

        ScanAct scanAct = Robolectric.buildActivity(ScanAct.class, scan).setup().get();
        SurfaceView preview = scanAct.findViewById(R.id.scanPreView);
        // Tells the preview holder's callbacks that the surface is ready at 320x240, which is
        // expected to open the camera the frame is fed to below.
        shadowOf(preview).getFakeSurfaceHolder().getCallbacks().forEach(c -> c.surfaceChanged(preview.getHolder(), 0, 320, 240));
        // The camera is held in a private field of the screen's cameraManager, so reflection
        // reaches it to read its preview size and get its shadow.
        Camera camera = (Camera) field(field(scanAct, "cameraManager"), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR is square, with a side equal to the preview height, so it fits the frame's rows
        // and fills the left part of each row.
        BitMatrix qr = new QRCodeWriter().encode(server.provisioningQr("sp1"), BarcodeFormat.QR_CODE, size.height, size.height);
        // NV21-sized frame: width*height luminance bytes plus half as many for chroma, so a
        // 320x240 preview gives 76800 + 38400 = 115200 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                frame[y * size.width + x] = (byte) (x < qr.getWidth() && qr.get(x, y) ? 0 : 255);
        ((ShadowCamera) Shadow.extract(camera)).invokePreviewCallback(frame);

        await(() -> shadowOf(scanAct).peekNextStartedActivity() != null);
        assertEquals(BindUserAct.class.getName(), shadowOf(scanAct).getNextStartedActivity().getComponent().getClassName());
        // A successful provisioning scan stores the server address and the provider's mode.
        assertEquals(server.url(), ShareUtils.getValue("serverUrl"));
        assertEquals("3", ShareUtils.getValue(ShareUtils.ACTIVE_MODE));
    }

    /** Employee number and password on the bind screen give an access token to the app. */
    @Test
    public void bindingByEmployeeNumberDeliversToken() throws Exception {
        // The access token is delivered through onDataCallBack, so it is captured there.
        CydevioSDK.getInstance().registerActivityCallBack(new ActivityCallBack() {
            public void onDataCallBack(Object data, Activity context) {
                got.set(data);
            }
        });
        BindUserAct act = Robolectric.buildActivity(BindUserAct.class).setup().get();
        ((EditText) act.findViewById(R.id.userNoEt)).setText("10001");
        ((EditText) act.findViewById(R.id.userPwdEt)).setText("pw123456");
        act.findViewById(R.id.verifyTv).performClick();
        await(() -> got.get() != null);
        // Only the length is checked, because the token's content comes from the server.
        assertTrue(((String) got.get()).length() > 20);
        assertTrue(CydevioSDK.getInstance().isUserInit());
    }

    /** A wrong password comes back as the server's error. */
    @Test
    public void wrongPasswordGivesServerError() throws Exception {
        CydevioSDK.getInstance().activeByEmployeenum("10001", "wrong", keep());
        await(() -> got.get() != null);
        // The server's code and message, joined by keep(); the failed login must also leave the
        // user uninitialized.
        assertEquals("9001 用户名或密码错误", got.get());
        assertFalse(CydevioSDK.getInstance().isUserInit());
    }

    /** Tokens after activation, device calls, unbinding. */
    @Test
    public void tokensAndDeviceCalls() throws Exception {
        CydevioSDK sdk = CydevioSDK.getInstance();
        sdk.activeByEmployeenum("10001", "pw123456", keep());
        await(() -> got.get() != null);
        // Cleared between calls, so each await waits for the next answer and not the previous one.
        got.set(null);
        sdk.refreshToken(keep());
        await(() -> got.get() != null);
        assertEquals(Boolean.TRUE, got.getAndSet(null));
        sdk.getToken(keep());
        await(() -> got.get() != null);
        String token = (String) got.getAndSet(null);
        assertNotNull(token);
        // keep() joins errors with a space, so a value without one is a real token and not an
        // error string.
        assertFalse(token.contains(" "));
        sdk.getUserToken(keep());
        await(() -> got.get() != null);
        assertFalse(((String) got.getAndSet(null)).contains(" "));
        sdk.getToken(keep()); // the refresh token refreshToken stored still holds after getUserToken fetched another
        await(() -> got.get() != null);
        assertFalse(((String) got.getAndSet(null)).contains(" "));
        assertEquals(32, sdk.getDeviceId().length());
        // encryptValue must hide the text, and decrypValue must give it back.
        String sealed = sdk.encryptValue("秘密");
        assertFalse(sealed.contains("秘密"));
        assertEquals("秘密", sdk.decrypValue(sealed));

        // Unbinding answers true and clears the user, so a later getUserToken fails with 9002.
        sdk.deleteBind(keep());
        await(() -> got.get() != null);
        assertEquals(Boolean.TRUE, got.getAndSet(null));
        assertFalse(sdk.isUserInit());
        sdk.getUserToken(keep());
        await(() -> got.get() != null);
        assertEquals("9002 设备未激活", got.get());
    }

    /** Bad arguments are reported once and nothing is sent; a QR with a broken pair is only a decode error. */
    @Test
    public void invalidCallsReportOnce() throws Exception {
        CydevioSDK sdk = CydevioSDK.getInstance();
        List<String> calls = new ArrayList<>();
        // A single callback for all calls, so calls keeps the answers in the order they arrived.
        CydevioCallBack log = new CydevioCallBack<Object>() {
            public void result(Object t) {
                calls.add(String.valueOf(t));
            }

            public void error(int code, String msg) {
                calls.add(code + " " + msg);
            }
        };
        ShareUtils.saveValue(ShareUtils.USERID_KEY, "u1"); // a user id, but no refresh token
        sdk.getToken(log);
        // An empty user name, an empty token, and a QR query with a part that has no '=' are each
        // expected to fail locally with one error.
        sdk.activeByPhoneOrEmail("", "123456", CydevioSDK.TYPE_PHONE, null, log);
        sdk.activeByEmployeenum("", "pw123456", log);
        sdk.getVerifyCode("", CydevioSDK.TYPE_PHONE, null, log);
        sdk.checkToken("", 1, log);
        sdk.scanQrCode("x?op=login&authcode=ab12&bad", log);
        // The only valid call; waiting for its true answer bounds the wait, since the local errors
        // are expected before it.
        sdk.getVerifyCode("13800000000", CydevioSDK.TYPE_PHONE, null, log);
        await(() -> calls.contains("true"));
        Thread.sleep(500); // time for any answer to a call that should not have been sent
        shadowOf(Looper.getMainLooper()).idle();
        // Each invalid call has to appear exactly once and in call order, and nothing else may
        // arrive.
        assertEquals(Arrays.asList("-5004 refershToken未找到，请重新获取refreshToken", "-5004 用户名为空", "-5004 用户名为空",
                "-5004 用户名为空", "-5004 参数token为空", "-5005 解码失败", "true"), calls);
    }

    /** Clearing one protection keeps the other. */
    @Test
    public void clearingOneProtectionKeepsTheOther() {
        // With only the other protection set, each clear must leave protectTypeSetting as it was:
        // 2 after clearGesture, and 1 after clearFinger.
        ShareUtils.saveValue(ShareUtils.PROTECT_TYPE, "2");
        CydevioSDK.getInstance().clearGesture();
        assertEquals(2, CydevioSDK.getInstance().protectTypeSetting());
        ShareUtils.saveValue(ShareUtils.PROTECT_TYPE, "1");
        CydevioSDK.getInstance().clearFinger();
        assertEquals(1, CydevioSDK.getInstance().protectTypeSetting());
    }

    /** A sync answer that fails the local check is reported as a sync failure. */
    @Test
    public void syncFailingLocalCheckIsReported() throws Exception {
        ShareUtils.saveValue(ShareUtils.USERID_KEY, "u1");
        // The current time in milliseconds followed by 44 'A's, a value the local check is
        // expected to reject.
        String hmac = System.currentTimeMillis() + "A".repeat(44);
        // Status 1000, with a response_body sealed under the key derived from the SHA-256 of the
        // app id and user u1, so the SDK can open the reply and reaches its own check of the hmac.
        byte[] answer = ("{\"status\":1000,\"response_body\":\"" + ApiNative.seal(ApiNative.userKey(ApiNative.sha256(CydevioSDK.APPID), "u1"),
                "{\"hmac\":\"" + hmac + "\"}") + "\"}").getBytes(StandardCharsets.UTF_8);
        HttpServer fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fake.createContext("/", ex -> {
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        fake.start();
        // Re-initializes the SDK against the fake server, so syncEToken's request is answered by
        // the handler above.
        CydevioSDK.init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + fake.getAddress().getPort() + "/", "app1");
        CydevioSDK.getInstance().syncEToken(keep());
        await(() -> got.get() != null);
        fake.stop(0);
        assertEquals("-5004 同步动态口令失败", got.get());
    }

    /** In debug mode the log and the debug file show the request's fields, not their plain values. */
    @Test
    public void debugOutputHidesPlainParams() throws Exception {
        // Mounted external storage, so the debug file can be written there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CydevioSDK.setDebug(true);
        try {
            CydevioSDK.getInstance().activeByEmployeenum("10001", "pw123456", keep());
            await(() -> got.get() != null);
        } finally {
            // Turned off in finally, so debug output does not carry over into other tests.
            CydevioSDK.setDebug(false);
        }
        // Every line logged under the SDK's tag must leave out the password.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cydevioSdk"))
            assertFalse(item.msg, item.msg.contains("pw123456"));
        // The debug file in external storage must not contain the password either.
        File file = new File(Environment.getExternalStorageDirectory(), "加密参数.txt");
        assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("pw123456"));
    }
}
