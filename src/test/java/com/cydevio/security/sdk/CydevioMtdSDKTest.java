/*
 * setUp puts in a default uncaught-exception handler that stores the throwable in got, starts a
 * SignInServer for the SDK's app id, and initializes CydevioSDK and the risk environment. It then
 * waits until VirusScanner reports it is initialized; tearDown stops the server and restores the
 * earlier handler. Each test fills got from a report callback or a crash, then polls with await,
 * which runs the main looper between checks so callbacks posted there are delivered.
 */
package com.cydevio.security.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;

import com.cydevio.security.sdk.bean.MtdResult;
import com.cydevio.security.sdk.callback.CydevioCallBack;
import com.cydevio.security.sdk.server.SignInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import unnamed.CrashHandler;
import unnamed.VirusScanner;

/** The device-risk report and the crash log upload, against the SDK server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CydevioMtdSDKTest {
    private SignInServer server;
    private Thread.UncaughtExceptionHandler before;
    private final AtomicReference<Object> got = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        // Kept so tearDown can put the handler back and later tests do not inherit the one set
        // here.
        before = Thread.getDefaultUncaughtExceptionHandler();
        // the runtime's own handler, which the crash handler hands the crash on to
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> got.set(e));
        server = new SignInServer(CydevioSDK.APPID).start();
        Application app = RuntimeEnvironment.getApplication();
        CydevioSDK.init(app, server.url(), "app1");
        // Reset first, so the wait below sees this initialization and not a true value left over
        // from an earlier test.
        VirusScanner.isInit = false;
        CydevioMtdSDK.initEnv(app, false);
        await(() -> VirusScanner.isInit);
    }

    @After
    public void tearDown() {
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    /**
     * Polls for up to 10 seconds. Each turn runs the main looper's due tasks, because callbacks
     * posted there run only when the test idles it, then sleeps 20 ms; past the deadline the
     * assertion fails with "timed out".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Both outcomes land in got, an MtdResult on success or the Integer error code on failure, so
     * a test can tell them apart by type.
     */
    private void report() throws InterruptedException {
        CydevioMtdSDK.getInstance().report(null, new CydevioCallBack<MtdResult>() {
            public void result(MtdResult r) {
                got.set(r);
            }

            public void error(int code, String msg) {
                got.set(code);
            }
        });
        await(() -> got.get() != null);
    }

    @Test
    public void reportComesBackAsMtdResult() throws Exception {
        report();
        MtdResult r = (MtdResult) got.get();
        // error 0 with the SDK's own device id, and the environment is expected to be flagged as
        // an emulator with a risk score of at least 20.
        assertEquals(0, r.error);
        assertEquals(CydevioSDK.getInstance().getDeviceId(), r.devid);
        assertTrue(r.is_emu);
        assertTrue(r.risk_score >= 20);
    }

    @Test
    public void initEnvScansTheInstalledApps() throws Exception {
        // Quoted, so the match is on a whole JSON string value and not on the prefix of some
        // longer package name.
        String pkg = "\"" + RuntimeEnvironment.getApplication().getPackageName() + "\"";
        await(() -> server.scannedApps().stream().anyMatch(app -> app.contains(pkg)));
    }

    @Test
    public void reportTheServerCannotReadGivesSdkError() throws Exception {
        SignInServer other = new SignInServer("another.app").start();
        try {
            // Points the report at a server registered for a different app id, which the test
            // expects to answer with error code 9100.
            CydevioMtdSDK.initEnv(RuntimeEnvironment.getApplication(), other.url() + CydevioMtdSDK.DEFAULT_MTD_URL, false);
            report();
            assertEquals(9100, got.get());
        } finally {
            other.stop();
        }
    }

    @Test
    public void crashIsLoggedAndUploaded() throws Exception {
        Thread t = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        // join returns only after the uncaught exception has been handled on that thread, so got
        // is already set when it is read.
        t.start();
        t.join();
        assertEquals("boom", ((Throwable) got.get()).getMessage());
        // The server must receive a log containing the exception, and the local log directory must
        // then empty out, so the uploaded log is not kept.
        await(() -> !server.crashLogs().isEmpty());
        assertTrue(server.crashLogs().get(0).contains("IllegalStateException: boom"));
        File dir = new File(CrashHandler.getInstance().getLogDir(RuntimeEnvironment.getApplication()));
        await(() -> dir.list().length == 0);
    }

    private void crash(String message) throws InterruptedException {
        Thread t = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        t.start();
        t.join();
    }

    @Test
    public void secondInitStillHandsCrashesOn() throws Exception {
        // A second init must keep the chain intact: the crash still has to reach the handler
        // installed in setUp.
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication(), "app1", "");
        crash("again");
        assertEquals("again", ((Throwable) got.get()).getMessage());
    }

    @Test
    public void uploadedCrashKeepsOlderUnsentLogs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CrashHandler handler = CrashHandler.getInstance();
        // Waits until the crash executor has completed every submitted task, so earlier work
        // cannot touch the file written next.
        await(() -> CrashHandler.executor.getCompletedTaskCount() == CrashHandler.executor.getTaskCount());
        File dir = new File(handler.getLogDir(app));
        File older = new File(dir, "xdCrash-2020-01-01 00:00:00.log");
        // Written in the handler's own format, Base64 of its zip output, so it looks like a log
        // that has not been sent yet.
        Files.write(older.toPath(), Base64.encode(handler.zip("{\"type\":\"0\"}"), Base64.NO_WRAP));
        crash("boom");
        await(() -> !server.crashLogs().isEmpty());
        // At most one file is left: the new log is removed after its upload, and the older one has
        // to survive it.
        await(() -> dir.list().length <= 1);
        assertTrue(older.exists());
    }

    @Test
    public void crashWithRemovableStorageUnmountedKeepsAppFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Removable external storage reported as unmounted; a file the app owns in its files
        // directory has to outlast the removal of the uploaded log.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
        File own = new File(app.getFilesDir(), "settings.txt");
        Files.write(own.toPath(), "keep".getBytes());
        crash("boom");
        await(() -> !server.crashLogs().isEmpty());
        File dir = new File(CrashHandler.getInstance().getLogDir(app));
        // Counts only xdCrash files, because in this case other files can share the directory.
        await(() -> dir.listFiles((d, name) -> name.startsWith("xdCrash")).length == 0);
        assertTrue(own.exists());
    }
}
