/*
 * Checks the home screen after a sign-in. It holds four fragments with the first one shown.
 * Tapping the second bottom tab hides the first fragment, shows the org fragment and restyles the
 * tab labels. Back must be pressed twice in a row to leave.
 */
package com.chinamobile.qt.partybuidmeeting.activity;

import static com.chinamobile.qt.partybuidmeeting.SignIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.chinamobile.qt.partybuidmeeting.SignIn;
import com.chinamobile.qt.partybuidmeeting.fragment.LanBaoFragment;
import com.chinamobile.qt.partybuidmeeting.fragment.OrgFragment;
import com.jianzhengzhihui.dangjianyun.release.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void tabsSwitchAndRestyleAndDoubleBackExits() {
        SignIn.as("dangyuan", "Dj@123456");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
        assertEquals(4, fragments.size());
        assertTrue(fragments.get(0) instanceof LanBaoFragment && !fragments.get(0).isHidden());

        home.findViewById(R.id.ll_bottom_2).performClick();
        // The switch is awaited because the fragment change may land after the click returns;
        // await idles the main looper until the second fragment is shown.
        await(() -> !fragments.get(1).isHidden());
        assertTrue(fragments.get(0).isHidden() && fragments.get(1) instanceof OrgFragment);
        TextView org = home.findViewById(R.id.tv_2);
        // The selected label takes the color_DB2315 colour and bold type, while the first label
        // falls back to color_A3A3A3.
        assertEquals(home.getResources().getColor(R.color.color_DB2315), org.getCurrentTextColor());
        assertEquals(Typeface.DEFAULT_BOLD, org.getTypeface());
        assertEquals(home.getResources().getColor(R.color.color_A3A3A3),
                ((TextView) home.findViewById(R.id.tv_1)).getCurrentTextColor());

        // The first back press only shows the exit hint; a second press straight after finishes
        // the activity.
        home.onBackPressed();
        assertEquals("再次点击返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        // Destroying the controller releases the home screen before the next test.
        controller.destroy();
    }
}
