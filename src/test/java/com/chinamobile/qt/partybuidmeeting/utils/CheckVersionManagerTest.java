/*
 * Drives the in-app update check from a LoginActivity built by Robolectric after signing in
 * through SignIn. One test expects a newer version to be offered in a two-button popup, and
 * expects confirming it to save an APK in the app's files directory and start a view intent for it
 * through a content URI. The other test sets the installed version to the offered one and then
 * expects a one-button popup that can be dismissed. popupOn finds the popup by checking the decor
 * view's last child, and SignIn.await polls until the asynchronous steps show their result.
 */
package com.chinamobile.qt.partybuidmeeting.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.qt.partybuidmeeting.SignIn;
import com.chinamobile.qt.partybuidmeeting.activity.LoginActivity;
import com.chinamobile.qt.partybuidmeeting.base.view.CustomFullScreenOneButtonPopup;
import com.chinamobile.qt.partybuidmeeting.base.view.CustomFullScreenTwoButtonPopup;
import com.jianzhengzhihui.dangjianyun.release.R;
import com.lxj.xpopup.core.BasePopupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class CheckVersionManagerTest {

    static BasePopupView popupOn(Activity activity) {
        // Returns the decor view's last child when it is a BasePopupView, otherwise null; on an
        // empty decor, getChildAt(-1) returns null, which also yields null.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return last instanceof BasePopupView ? (BasePopupView) last : null;
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        SignIn.as("dangyuan", "Dj@123456");
        Activity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Allows package installs for the app, so the flow can go on to the install intent.
        shadowOf(host.getPackageManager()).setCanRequestPackageInstalls(true);
        new CheckVersionManager(host, false).checkNewVersion();
        SignIn.await(() -> popupOn(host) != null);

        CustomFullScreenTwoButtonPopup popup = (CustomFullScreenTwoButtonPopup) popupOn(host);
        assertEquals("检测到新版本2.1.0，是否更新？", popup.messageView.getText().toString());
        popup.confirmButton.performClick();
        // Polls until an activity start has been recorded after the confirm click.
        SignIn.await(() -> shadowOf(host).peekNextStartedActivity() != null);

        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent points at the saved file through the app's provider authority, with
        // the files path and the file name.
        assertEquals("content://com.jianzhengzhihui.dangjianyun.release.versionProvider/files/ip_release.apk",
                install.getData().toString());
        File apk = new File(host.getFilesDir(), "ip_release.apk");
        // Opens the saved file as a zip and checks its first entry, showing the saved bytes form a
        // readable archive.
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(apk.toPath()))) {
            assertEquals("META-INF/VERSION", zip.getNextEntry().getName());
        }
    }

    @Test
    public void noNewerVersionIsToldOnlyOnTap() throws Exception {
        SignIn.as("dangyuan", "Dj@123456");
        // Sets the installed versionName to the version the other test is offered, so the check
        // finds nothing newer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "2.1.0";
        Activity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The first check passes false and the second passes true; the popup awaited below is the
        // one-button 'already latest' message, which the test expects only from the call made with
        // true.
        new CheckVersionManager(host, false).checkNewVersion();
        new CheckVersionManager(host, true).checkNewVersion();
        SignIn.await(() -> popupOn(host) != null);

        CustomFullScreenOneButtonPopup popup = (CustomFullScreenOneButtonPopup) popupOn(host);
        assertEquals("已是最新版本", popup.contentView.getText().toString());
        popup.confirmButton.performClick();
        // Runs the queued main-thread work so the dismissal completes before the popup is checked
        // to be gone.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(popupOn(host));
    }
}
