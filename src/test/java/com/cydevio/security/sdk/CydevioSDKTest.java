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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CydevioSDKTest {
    private SignInServer server;
    private final AtomicReference<Object> got = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = new SignInServer(CydevioSDK.APPID).start();
        server.addSp("sp1", 3);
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
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Job 18: activation home → scan row → camera frame with the provisioning QR → bind screen. */
    @Test
    public void provisioningScanOpensBinding() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CydevioSDK.getInstance().openIndexAct(host);
        Intent index = shadowOf(host).getNextStartedActivity();
        ActivaIndexAct indexAct = Robolectric.buildActivity(ActivaIndexAct.class, index).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        indexAct.findViewById(R.id.scanRl).performClick();
        Intent scan = shadowOf(indexAct).getNextStartedActivity();
        assertEquals(ScanAct.class.getName(), scan.getComponent().getClassName());

        ScanAct scanAct = Robolectric.buildActivity(ScanAct.class, scan).setup().get();
        SurfaceView preview = scanAct.findViewById(R.id.scanPreView);
        shadowOf(preview).getFakeSurfaceHolder().getCallbacks().forEach(c -> c.surfaceChanged(preview.getHolder(), 0, 320, 240));
        Camera camera = (Camera) field(field(scanAct, "cameraManager"), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode(server.provisioningQr("sp1"), BarcodeFormat.QR_CODE, size.height, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                frame[y * size.width + x] = (byte) (x < qr.getWidth() && qr.get(x, y) ? 0 : 255);
        ((ShadowCamera) Shadow.extract(camera)).invokePreviewCallback(frame);

        await(() -> shadowOf(scanAct).peekNextStartedActivity() != null);
        assertEquals(BindUserAct.class.getName(), shadowOf(scanAct).getNextStartedActivity().getComponent().getClassName());
        assertEquals(server.url(), ShareUtils.getValue("serverUrl"));
        assertEquals("3", ShareUtils.getValue(ShareUtils.ACTIVE_MODE));
    }

    /** Job 19: employee number and password on the bind screen give an access token to the app. */
    @Test
    public void bindingByEmployeeNumberDeliversToken() throws Exception {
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
        assertTrue(((String) got.get()).length() > 20);
        assertTrue(CydevioSDK.getInstance().isUserInit());
    }

    /** Job 19, error path: a wrong password comes back as the server's error. */
    @Test
    public void wrongPasswordGivesServerError() throws Exception {
        CydevioSDK.getInstance().activeByEmployeenum("10001", "wrong", keep());
        await(() -> got.get() != null);
        assertEquals("9001 用户名或密码错误", got.get());
        assertFalse(CydevioSDK.getInstance().isUserInit());
    }

    /** Job 25: tokens after activation, device calls, unbinding. */
    @Test
    public void tokensAndDeviceCalls() throws Exception {
        CydevioSDK sdk = CydevioSDK.getInstance();
        sdk.activeByEmployeenum("10001", "pw123456", keep());
        await(() -> got.get() != null);
        got.set(null);
        sdk.refreshToken(keep());
        await(() -> got.get() != null);
        assertEquals(Boolean.TRUE, got.getAndSet(null));
        sdk.getToken(keep());
        await(() -> got.get() != null);
        String token = (String) got.getAndSet(null);
        assertNotNull(token);
        assertFalse(token.contains(" "));
        sdk.getUserToken(keep());
        await(() -> got.get() != null);
        assertFalse(((String) got.getAndSet(null)).contains(" "));
        sdk.getToken(keep()); // the refresh token refreshToken stored still holds after getUserToken fetched another
        await(() -> got.get() != null);
        assertFalse(((String) got.getAndSet(null)).contains(" "));
        assertEquals(32, sdk.getDeviceId().length());
        String sealed = sdk.encryptValue("秘密");
        assertFalse(sealed.contains("秘密"));
        assertEquals("秘密", sdk.decrypValue(sealed));

        sdk.deleteBind(keep());
        await(() -> got.get() != null);
        assertEquals(Boolean.TRUE, got.getAndSet(null));
        assertFalse(sdk.isUserInit());
        sdk.getUserToken(keep());
        await(() -> got.get() != null);
        assertEquals("9002 设备未激活", got.get());
    }
}
