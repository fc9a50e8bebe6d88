/*
 * Drives the 蓝宝 and 组织 tabs of a HomeActivity started with the intent SignIn.as returns for a
 * seeded member. Each test pumps the main looper until network-loaded views hold the seeded
 * counts, then checks texts and taps rows, banners and links, asserting the web address each tap
 * hands to WebViewActivity. Every helper reads the one activity controller built in signIn and
 * destroyed in close. One test sets a static org-area position and restores it in a finally block
 * so later tests start from position 0.
 */
package com.chinamobile.qt.partybuidmeeting.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.qt.partybuidmeeting.SignIn;
import com.chinamobile.qt.partybuidmeeting.activity.HomeActivity;
import com.chinamobile.qt.partybuidmeeting.activity.WebViewActivity;
import com.chinamobile.qt.partybuidmeeting.utils.Utils;
import com.jianzhengzhihui.dangjianyun.release.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The 蓝宝 and 组织 tabs of HomeActivity, signed in as a seeded member, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTabsTest {
    /**
     * Built fresh before each test; fragment, tap and the tests read its activity and fragment
     * manager.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void signIn() {
        // A HomeActivity another test left undestroyed keeps the static flag off.
        LanBaoFragment.isFirstLoad = true;
        // SignIn.as supplies the intent HomeActivity starts with, so the tabs load as that
        // signed-in member.
        home = Robolectric.buildActivity(HomeActivity.class, SignIn.as("dangyuan", "Dj@123456")).setup();
    }

    @After
    public void close() {
        // Each test destroys its activity, so a leftover HomeActivity, the case signIn guards
        // against, never comes from this class.
        home.pause().stop().destroy();
    }

    /**
     * Each round advances the main looper 50 ms and sleeps 10 ms of real time so background
     * replies can land; after 300 rounds, about 15 s of looper time, the assertion fails with
     * "timed out".
     */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    <T> T fragment(Class<T> type) {
        // Returns the first attached fragment of that type; get throws NoSuchElementException when
        // none is attached.
        return type.cast(home.get().getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().get());
    }

    /** Taps view and returns the web address of the page it opened. */
    String tap(View view) {
        // Reset before every tap so whether a tap registers does not depend on how recently an
        // earlier tap in the same test ran.
        Utils.lastClickTime = 0;
        view.performClick();
        // getNextStartedActivity consumes the intent, so each tap reads only what it started; if
        // it started nothing the result is null and the next line fails.
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("web_href");
    }

    static View row(EasyRecyclerView list, int position) {
        // Only laid-out rows have a view holder; for any other position this throws
        // NullPointerException.
        return list.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void lanbaoTabShowsTheSeededSectionsAndOpensTheirPages() {
        LanBaoFragment tab = fragment(LanBaoFragment.class);
        // Several sections fill independently, so the wait covers all of them: three banners, four
        // ztzl items, flipper messages, the dzyw layout shown and the badge attached.
        waitFor(() -> tab.banners != null && tab.banners.size() == 3 && tab.ztzlAdapter.getCount() == 4
                && tab.msgFlipper.getChildCount() > 0 && tab.dzywLayout.getVisibility() == View.VISIBLE
                && tab.msgBadge.getParent() != null);
        assertEquals(3, tab.msgBadge.getBadgeCount());
        assertEquals("党纪学习教育", tab.ztzlAdapter.getItem(0).getName());
        assertEquals("[党建要闻, 基层动态, 通知公告]", tab.tabNames.toString());
        DzywTabFragment page = (DzywTabFragment) tab.tabFragments.get(0);
        // The first news page fills its own adapter after the tab is ready, so it gets a separate
        // wait for six rows.
        waitFor(() -> page.adapter.getCount() == 6);
        assertEquals("集团党委召开理论学习中心组学习会", page.adapter.getItem(0).getTitle());

        assertEquals("https://party.example/partyApp/#/messageCenter", tap(tab.topRightImg));
        assertEquals("https://party.example/partyApp/#/openList", tap(tab.dwMsgLayout));
        assertEquals("https://news.example/ztzl/djxx/", tap(row(tab.ztzlGrid, 0)));
        assertEquals("https://party.example/partyApp/#/columnDetail?resourceId=a201&resourceName=集团党委召开理论学习中心组学习会&url=",
                tap(row(page.listView, 0)));
        // A banner without an outer link opens its article page.
        ViewPager pager = (ViewPager) tab.banner.getChildAt(0);
        // Jumping to item 0 without animation, then tapping every attached page, because the pager
        // may keep neighbours attached and child order need not match item order.
        pager.setCurrentItem(0, false);
        waitFor(() -> pager.getChildCount() > 0);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            opened.add(tap(pager.getChildAt(i)));
        }
        // Using the list as the message shows every opened address if the expected one is missing.
        assertTrue(opened.toString(), opened.contains(
                "https://party.example/partyApp/#/columnDetail?resourceId=a101&resourceName=学习贯彻党的二十大精神&url="));
    }

    @Test
    public void anAreaTabLeftSelectedShowsItsPageWhenTheOrgTabOpensAgain() {
        // Static, so it is read when the org tab builds its area pager; the finally block puts
        // back 0 so other tests are not affected.
        HomeActivity.setOrgAreaTabPosition(3);
        try {
            home.get().findViewById(R.id.ll_bottom_2).performClick();
            ViewPager areas = fragment(OrgFragment.class).getView().findViewById(R.id.lingdao_area_frg_vp);
            waitFor(() -> areas.getAdapter() != null);
            // The area pager opens on the stored position 3 rather than on its first page.
            assertEquals(3, areas.getCurrentItem());
        } finally {
            HomeActivity.setOrgAreaTabPosition(0);
        }
    }

    @Test
    public void orgTabShowsTheSeededOrgDataAndAreaCounts() {
        home.get().findViewById(R.id.ll_bottom_2).performClick();
        View org = fragment(OrgFragment.class).getView();
        TextView name = org.findViewById(R.id.org_org_name);
        EasyRecyclerView leaders = org.findViewById(R.id.org_bzcy_grideview);
        EasyRecyclerView news = org.findViewById(R.id.org_zzdt_listview);
        TextView members = org.findViewById(R.id.org_grid_item_tv_down_l);
        TextView honoured = org.findViewById(R.id.org_xjdzz_tv_num);
        // Waits until the org name, five leaders, three news rows and both count texts are all
        // filled before asserting on any of them.
        waitFor(() -> "北京分公司党委".equals(name.getText().toString())
                && leaders.getRecyclerView().getAdapter().getItemCount() == 5
                && news.getRecyclerView().getAdapter().getItemCount() == 3
                && members.getText().length() > 0 && honoured.getText().length() > 0);
        assertEquals("1998-03-01", ((TextView) org.findViewById(R.id.org_date_detail)).getText().toString());
        assertEquals("143人", members.getText().toString());
        assertEquals("北京分公司第一党支部、北京城市副中心项目党总支、副中心项目第一党支部…  等4个先进党组织", honoured.getText().toString());
        assertEquals("  等9位", ((TextView) org.findViewById(R.id.org_dyfc_tv_num)).getText().toString());
        // Area counts live in the first child fragment of the org tab and fill separately, hence
        // their own wait below.
        ViewGroup areaCounts = (ViewGroup) fragment(OrgFragment.class).getChildFragmentManager().getFragments().get(0).getView();
        TextView committees = areaCounts.findViewById(R.id.org_area_grid_tv_down_1);
        waitFor(() -> committees.getText().length() > 0);
        assertEquals("2个", committees.getText().toString());

        // The more link inside the leaders section opens the member page for org 2.
        assertEquals("https://partyportal.example/partyApp/#/member?orgId=2",
                tap(org.findViewById(R.id.org_bz_rl).findViewById(R.id.top_more_more_tv)));
        assertEquals("https://party.example/partyApp/#/columnDetail?resourceId=a502&resourceName=副中心项目党总支获评先进基层党组织&url=",
                tap(row(news, 0)));
    }
}
