package com.chinamobile.qt.partybuidmeeting;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.chinamobile.qt.backend.TestBackend;
import com.chinamobile.qt.partybuidmeeting.activity.LoginActivity;
import com.jianzhengzhihui.dangjianyun.release.R;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Test steps: sign in on the login screen against the backend stand-in; wait for async replies. */
public final class SignIn {

    /** Returns the intent the login screen started (HomeActivity). */
    public static Intent as(String username, String password) {
        TestBackend.get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(username);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        // The login screen finishing marks success; a failed login ends in a timeout.
        await(login::isFinishing);
        // null if the login screen started nothing.
        return shadowOf(login).getNextStartedActivity();
    }

    /** Runs the main looper until done holds (replies arrive from OkHttp's threads). */
    public static void await(BooleanSupplier done) {
        // Deadline of 60 s from now.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // idle runs main-thread tasks posted so far; the sleep gives OkHttp's threads time to
            // post replies.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
