/*
 * Checks that submitting a password change after the server has ended the session sends the user
 * back to the login screen. The test signs in, opens the change-password screen, reads the stored
 * token and revokes it with a direct DELETE to the backend, then fills in and submits the form.
 * Once the screen has started another activity, it asserts that activity is LoginActivity flagged
 * as expired, that the change-password screen is finishing and that the stored token has been
 * cleared.
 */
package com.chinamobile.qt.partybuidmeeting.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.chinamobile.qt.backend.TestBackend;
import com.chinamobile.qt.partybuidmeeting.SignIn;
import com.chinamobile.qt.partybuidmeeting.activity.LoginActivity;
import com.chinamobile.qt.partybuidmeeting.activity.ModifyPWActivity;
import com.chinamobile.qt.partybuidmeeting.utils.PrefUtils;
import com.jianzhengzhihui.dangjianyun.release.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    @Test
    public void aRevokedTokenLeadsToTheLoginScreen() throws Exception {
        // Signing in first puts the token in preferences, both for the screen and for the logout
        // call below.
        SignIn.as("shuji", "Sj@654321");
        ModifyPWActivity screen = Robolectric.buildActivity(ModifyPWActivity.class).setup().get();
        // This is the token revoked next; with the empty default the logout request would carry an
        // empty header instead.
        String token = PrefUtils.getString(screen, "loginToken", "");
        // The session ends on the server (signed out elsewhere).
        new OkHttpClient().newCall(new Request.Builder().url(TestBackend.get().url() + "/dwapi/auth/token/logout")
                .delete().addHeader("Authorization", token).build()).execute().close();

        ((EditText) screen.findViewById(R.id.modify_pw_old)).setText("Sj@654321");
        ((EditText) screen.findViewById(R.id.modify_pw_new)).setText("Sj@000000");
        ((EditText) screen.findViewById(R.id.modify_pw_confirm)).setText("Sj@000000");
        screen.findViewById(R.id.modify_pw_submit).performClick();
        // Waits for the submit's asynchronous reply; peek leaves the intent queued so
        // getNextStartedActivity below can still take it.
        SignIn.await(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(LoginActivity.EXTRA_EXPIRED, false));
        assertTrue(screen.isFinishing());
        // An expired session should wipe the stored token, so the read falls back to the empty
        // default.
        assertEquals("", PrefUtils.getString(screen, "loginToken", ""));
    }
}
