/*
 * Checks the login screen against the backend. Correct credentials store the login token, the
 * cmstoken, the user id and the cached user info, then start the home screen and finish. A wrong
 * password leaves the screen open with the server's message and no token stored.
 */
package com.chinamobile.qt.partybuidmeeting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.chinamobile.qt.partybuidmeeting.SignIn.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.chinamobile.qt.backend.TestBackend;
import com.chinamobile.qt.partybuidmeeting.entity.UserInfoResponse;
import com.chinamobile.qt.partybuidmeeting.utils.PrefUtils;
import com.jianzhengzhihui.dangjianyun.release.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.SpCacheManager;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() {
        // The backend must be running, with the server setting pointed at it, before the activity
        // is created.
        TestBackend.get();
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    private void signIn(String username, String password) {
        ((EditText) activity.findViewById(R.id.login_username)).setText(username);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void signingInStoresTheSessionAndOpensHome() {
        signIn("dangyuan", "Dj@123456");
        // The sign-in reply comes back on another thread, so the main looper is idled until the
        // activity finishes.
        await(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(PrefUtils.getString(activity, "loginToken", "").isEmpty());
        assertFalse(PrefUtils.getString(activity, "cmstoken", "").isEmpty());
        assertEquals("1001", PrefUtils.getString(activity, "userId", ""));
        // The user info is read back from the object cache under the key userInfo, and its user id
        // must match the one stored in preferences.
        UserInfoResponse userInfo = (UserInfoResponse) SpCacheManager.getInstance(activity).getObject("userInfo");
        assertEquals("1001", userInfo.getData().getSysUser().getId());
    }

    @Test
    public void aWrongPasswordStaysOnTheLoginScreenWithTheServersMessage() {
        signIn("dangyuan", "wrong");
        // The button serves as the signal that the failed request has returned: the test waits
        // until it is enabled again.
        await(() -> activity.findViewById(R.id.login_btn).isEnabled());

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The token preference stays empty, so nothing from a failed attempt is kept.
        assertEquals("", PrefUtils.getString(activity, "loginToken", ""));
    }
}
