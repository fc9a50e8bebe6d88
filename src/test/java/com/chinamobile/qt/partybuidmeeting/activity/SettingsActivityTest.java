/*
 * Checks the settings screen. A 4096-byte file in the cache directory shows as 4.0K, and clearing
 * the cache deletes it and shows 0K. Logging out starts the login screen without the expired flag
 * and makes the old token useless on the server. A small AbsActivity subclass also checks that a
 * back button assigned only in initView still closes its screen.
 */
package com.chinamobile.qt.partybuidmeeting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.qt.backend.TestBackend;
import com.chinamobile.qt.partybuidmeeting.SignIn;
import com.chinamobile.qt.partybuidmeeting.base.activity.AbsActivity;
import com.chinamobile.qt.partybuidmeeting.utils.PrefUtils;
import com.jianzhengzhihui.dangjianyun.release.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void cacheIsMeasuredAndClearedAndLogoutEndsTheSession() throws Exception {
        SignIn.as("dangyuan", "Dj@123456");
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        // 4096 bytes is 4.0 kilobytes, the figure the cache label must show; the file is written
        // before the screen opens, so the first measurement includes it.
        Files.write(junk.toPath(), new byte[4096]);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView cache = settings.findViewById(R.id.settings_clear_cache_num);
        assertEquals("4.0K", cache.getText().toString());

        settings.findViewById(R.id.settings_clear_cache_rl).performClick();
        assertEquals("0K", cache.getText().toString());
        assertFalse(junk.exists());

        String token = PrefUtils.getString(settings, "loginToken", "");
        settings.findViewById(R.id.logout_btn).performClick();
        // Logout waits on the server, so the test waits until an activity start is queued, peeking
        // so the intent is still there to be read below.
        SignIn.await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // With true as the default, this passes only if the extra is present and false.
        assertFalse(next.getBooleanExtra(LoginActivity.EXTRA_EXPIRED, true));
        int status = new OkHttpClient().newCall(new Request.Builder().url(TestBackend.get().url()
                + "/dwapi/admin/userInfo/info").addHeader("Authorization", token).build()).execute().code();
        // A request made with the old token after logout must be answered with status 424.
        assertEquals(424, status);
    }

    /** A screen that assigns its back button in initView. */
    public static class BackScreen extends AbsActivity {
        @Override public int getLayoutId() { return R.layout.view_template_title; }
        /**
         * Assigns the inherited backButton field only here, which is the case under test.
         */
        @Override public void initView() { backButton = findViewById(R.id.title_back); }
        @Override public void initData() { }
        @Override public void onClick(View v) { }
        @Override public boolean handleMessage(Message msg) { return false; }
    }

    @Test
    public void aBackButtonAssignedInInitViewClosesTheScreen() {
        BackScreen screen = Robolectric.buildActivity(BackScreen.class).setup().get();
        screen.backButton.performClick();
        assertTrue(screen.isFinishing());
    }
}
