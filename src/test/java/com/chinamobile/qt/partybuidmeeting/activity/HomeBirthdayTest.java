/*
 * Checks the greeting a member gets on first sign-in. The first popup appears on the home screen,
 * and tapping its image swaps it for a card with the member's name and joining line. The card
 * opens a poem popup whose close button removes both, and a second sign-in shows no first popup.
 * Popups are found as direct children of the activity's decor view.
 */
package com.chinamobile.qt.partybuidmeeting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.chinamobile.qt.partybuidmeeting.Screens;
import com.chinamobile.qt.partybuidmeeting.SignIn;
import com.chinamobile.qt.partybuidmeeting.base.view.ZhengZhiShengriFirstPopup;
import com.chinamobile.qt.partybuidmeeting.base.view.ZhengZhiShengriHekaPopup;
import com.chinamobile.qt.partybuidmeeting.base.view.ZhengZhiShengriShiciPopup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeBirthdayTest {

    private final Screens screens = new Screens();

    /** Destroys the two home screens, so that their fragments' shared first-load flags are reset for later tests. */
    @After
    public void closeScreens() {
        screens.closeAll();
    }

    /**
     * Looks only at the decor view's direct children and returns the first one of the given type,
     * or null; a popup nested deeper would not be found.
     */
    static <T> T popup(Activity activity, Class<T> type) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (type.isInstance(decor.getChildAt(i))) return type.cast(decor.getChildAt(i));
        }
        return null;
    }

    @Test
    public void theFirstSignInGreetsTheMemberTheSecondDoesNot() throws Exception {
        Intent intent = SignIn.as("xindangyuan", "Xd@123456");
        Activity home = screens.open(HomeActivity.class, intent);
        // The popup depends on replies from the server, so the main looper is idled until it is
        // attached.
        SignIn.await(() -> popup(home, ZhengZhiShengriFirstPopup.class) != null);

        popup(home, ZhengZhiShengriFirstPopup.class).imageView.performClick();
        assertNull(popup(home, ZhengZhiShengriFirstPopup.class));
        ZhengZhiShengriHekaPopup heka = popup(home, ZhengZhiShengriHekaPopup.class);
        assertEquals("王晓明同志：", heka.userNameView.getText().toString());
        assertTrue(heka.firstLineView.getText().toString().startsWith("　　2023年7月1日您光荣加入中国共产党，今天是您入党"));
        heka.shiciView.performClick();
        // Closing the poem popup must close the card too, as the two assertNull checks below
        // require.
        popup(home, ZhengZhiShengriShiciPopup.class).closeButton.performClick();
        assertNull(popup(home, ZhengZhiShengriShiciPopup.class));
        assertNull(popup(home, ZhengZhiShengriHekaPopup.class));

        intent = SignIn.as("xindangyuan", "Xd@123456");
        Activity again = screens.open(HomeActivity.class, intent);
        // An absence cannot be awaited, so the looper is idled fifty times with 20 ms sleeps,
        // about one second, giving any popup time to appear.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(popup(again, ZhengZhiShengriFirstPopup.class));
    }
}
