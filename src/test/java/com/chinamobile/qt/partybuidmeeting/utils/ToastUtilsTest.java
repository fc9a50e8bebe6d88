/*
 * Checks that ToastUtils reuses one Toast: after two messages, the latest toast carries the second
 * text and is the same object the first call showed.
 */
package com.chinamobile.qt.partybuidmeeting.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void aNewMessageReplacesTheSharedToast() {
        Application context = RuntimeEnvironment.getApplication();
        ToastUtils.showToast(context, "第一条");
        Toast first = ShadowToast.getLatestToast();
        ToastUtils.showToast(context, "第二条");
        assertEquals("第二条", ShadowToast.getTextOfLatestToast());
        // Same instance, so a new message replaces the text on the shared toast and no second
        // toast is created.
        assertEquals(first, ShadowToast.getLatestToast());
    }
}
