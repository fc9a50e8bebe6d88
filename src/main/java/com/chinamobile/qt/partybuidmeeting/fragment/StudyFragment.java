/*
 * Runs a study screen: a pull-to-refresh layout wraps a scroll view holding two image shortcuts
 * and a tabbed pager. Each refresh starts a 5-second fallback timer and posts a request for app
 * modules. The response is split by area: top modules supply the category ids for the two
 * shortcuts, and bottom modules become tabs after a fixed first tab. Each tab is a
 * StudyTabFragment built from parallel name and entity lists, and the selected index is kept in
 * HomeActivity so rebuilds restore it. Scroll callbacks decide whether the outer scroll view
 * intercepts touches, and a failed load or a non-zero code hides both the top area and the tab
 * area.
 */
package com.chinamobile.qt.partybuidmeeting.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.qt.partybuidmeeting.activity.HomeActivity;
import com.chinamobile.qt.partybuidmeeting.activity.WebViewActivity;
import com.chinamobile.qt.partybuidmeeting.base.fragment.AbsFragment;
import com.chinamobile.qt.partybuidmeeting.entity.AppModuleResponse;
import com.chinamobile.qt.partybuidmeeting.entity.CmsEntity;
import com.chinamobile.qt.partybuidmeeting.utils.OKHttpManager;
import com.chinamobile.qt.partybuidmeeting.utils.OkHttpCallBack;
import com.chinamobile.qt.partybuidmeeting.utils.PrefUtils;
import com.chinamobile.qt.partybuidmeeting.utils.Utils;
import com.chinamobile.qt.partybuidmeeting.view.DetailScrollView;
import com.chinamobile.qt.partybuidmeeting.view.LanbaoParentRelative;
import com.chinamobile.qt.partybuidmeeting.view.MatchViewPager;
import com.chinamobile.qt.partybuidmeeting.view.ObserScrollView;
import com.google.gson.Gson;
import com.jianzhengzhihui.dangjianyun.release.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Expandable;
import unnamed.LogUtils;
import unnamed.TabPagerAdapter;
import unnamed.ToastUtils;

/**
 * Scroll callbacks come from detailScrollView through ScrollViewListener, and isExpanded answers
 * Expandable for the tab currently shown.
 */
public class StudyFragment extends AbsFragment implements ObserScrollView.ScrollViewListener, Expandable {
    private final String TAG = "StudyFragment";

    SmartRefreshLayout refreshLayout;
    DetailScrollView detailScrollView;
    ClassicsHeader classicsHeader;

    private LanbaoParentRelative topLayout;
    private ImageView topLeftImage, topRightImage;

    private LanbaoParentRelative tabContainer;
    private TabLayout tabLayout;
    private MatchViewPager viewPager;
    /**
     * Reassigned every time a tab is styled, so it holds whichever tab was touched last, not
     * necessarily the selected one.
     */
    private TabHolder currentTab;
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    /**
     * tabNames and tabEntities are parallel lists: index i in both describes the same tab, and
     * createTabFragments reads them together.
     */
    private ArrayList<String> tabNames;
    /**
     * Area-1 modules go to topModules and area-2 modules to bottomModules; both are recreated on
     * every load.
     */
    private ArrayList<AppModuleResponse.DataDTO> topModules, bottomModules;
    private ArrayList<Fragment> tabFragments;
    private ArrayList<CmsEntity> tabEntities;
    private TabPagerAdapter pagerAdapter;

    /**
     * Filled by onModulesLoaded from top modules matched by name; while null or empty, the
     * matching shortcut click only shows a toast.
     */
    private String partyRuleCategoryId;
    private String policyCategoryId;

    /**
     * Static, so it is shared by every instance. Only the first view created after a destroy calls
     * refreshLayout.autoRefresh(). onDestroy sets it back to true.
     */
    private static boolean firstLoad = true;

    private CountDownTimer refreshTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_study, container, false);
        initViews(root);
        return root;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Clicks rejected by Utils.isNotFastClick are dropped before any id check.
        if (!Utils.isNotFastClick()) {
            return;
        }

        Intent intent;
        if (view.getId() == R.id.study_tp_img_l) {
            // Without a category id from the last module load, the page address would lack its
            // parameter, so a toast is shown instead of opening the page.
            if (TextUtils.isEmpty(partyRuleCategoryId)) {
                ToastUtils.getInstance().showToast("未获取到资源id信息");
                return;
            }
            intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("web_has_title", false);
            intent.putExtra("web_title", "党章党规");
            intent.putExtra("web_href", "https://app.example/partyApp/#/partyConstitutionNew?code=dzdg&categoryId=" + partyRuleCategoryId);
            startActivity(intent);
        } else if (view.getId() == R.id.study_tp_img_r) {
            if (TextUtils.isEmpty(policyCategoryId)) {
                ToastUtils.getInstance().showToast("未获取到资源id信息");
                return;
            }
            intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("web_has_title", false);
            intent.putExtra("web_title", "政策文件");
            intent.putExtra("web_href", "https://app.example/partyApp/#/partyConstitution?code=zcwj&categoryId=" + policyCategoryId);
            startActivity(intent);
        }
    }

    private void loadAppModules() {
        // Fresh lists on each call keep repeated refreshes from piling modules from earlier
        // responses on top of each other.
        topModules = new ArrayList<>();
        bottomModules = new ArrayList<>();
        // The stored login token, or an empty string if none, is sent unchanged as the
        // Authorization header.
        String token = PrefUtils.getString(getActivity(), "loginToken", "");

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        JSONObject params = new JSONObject();
        try {
            // The request body is the JSON object with module set to 3.
            params.put("module", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, String.valueOf(params));

        Request request = new Request.Builder()
                .url("https://203.0.113.10:443/dwapi/app/appmodule/queryAppModuleList")
                .post(body)
                .addHeader("Authorization", token)
                .build();
        OKHttpManager.getInstance().enqueue(request, new OkHttpCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.debug(TAG, e.toString());
                // A network error hides both areas and passes the exception to the inherited
                // exceptionHandler.
                topLayout.setVisibility(View.GONE);
                tabContainer.setVisibility(View.GONE);
                exceptionHandler.handleException(e);
            }

            @Override
            public void onResponse(Object response) {
                // A null response hides both areas like a failure but reports nothing.
                if (response == null) {
                    topLayout.setVisibility(View.GONE);
                    tabContainer.setVisibility(View.GONE);
                    return;
                }

                try {
                    // A parse failure here, or any exception thrown later in this block, lands in
                    // the catch below.
                    AppModuleResponse result = new Gson().fromJson(response.toString(), AppModuleResponse.class);
                    if (result.getCode() == 0) {
                        if (result.getData() != null && result.getData() != null && result.getData().size() > 0) {
                            // Modules are split by area: 1 goes to the top, 2 to the bottom, and
                            // any other area is dropped. Example: areas 1, 2, 2, 5 give one top
                            // module and three tabs, the fixed first tab plus two.
                            for (AppModuleResponse.DataDTO module : result.getData()) {
                                if (module.getArea() == 1) {
                                    topModules.add(module);
                                } else if (module.getArea() == 2) {
                                    bottomModules.add(module);
                                }
                            }
                            // Only this branch ends the refresh early; with no area-1 module the
                            // spinner runs until the timer's onFinish.
                            if (topModules.size() > 0) {
                                onModulesLoaded();
                            }
                            // Runs even when bottomModules is empty, leaving only the fixed first
                            // tab.
                            setupTabs();
                        }
                    } else {
                        // A non-zero code hides both areas without calling the exception handler.
                        topLayout.setVisibility(View.GONE);
                        tabContainer.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    topLayout.setVisibility(View.GONE);
                    tabContainer.setVisibility(View.GONE);
                    exceptionHandler.handleException(e);
                    LogUtils.debug(TAG, e.toString());
                }
            }
        });
    }

    private void onModulesLoaded() {
        topLayout.setVisibility(View.VISIBLE);
        // The refresh animation ends 1000 ms after this call.
        refreshLayout.finishRefresh(1000);
        for (AppModuleResponse.DataDTO topModule : topModules) {
            // Names are compared exactly; if several modules share a name, the last one's category
            // id wins.
            if ("党章党规".equals(topModule.getName())) {
                partyRuleCategoryId = topModule.getCategoryId();
            } else if ("政策文件".equals(topModule.getName())) {
                policyCategoryId = topModule.getCategoryId();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstLoad = true;
    }

    //根据setDetailInterceptTouch方法，调整父类scrollView是否拦截触摸事件
    @Override
    public void onScrollChanged2(ObserScrollView scrollView, int x, int y, int oldX, int oldY) {
        // location[1] receives the pager's top edge in screen coordinates.
        int[] location = new int[2];
        viewPager.getLocationOnScreen(location);
        // Example: with a height offset of 200, a pager top at y 150 turns interception off so the
        // inner content scrolls, while y 250 turns it back on.
        if (location[1] < viewPager.getHeightOffset()) {
            setDetailInterceptTouch(false);
        } else {
            setDetailInterceptTouch(true);
        }
    }

    @Override
    public boolean isExpanded() {
        int currentPosition = viewPager.getCurrentItem();
        // Relies on setupTabs having built tabFragments; the pager position indexes the same list
        // the adapter was given.
        Fragment currentTabFragment = tabFragments.get(currentPosition);

        if (currentTabFragment instanceof AbsFragment) {
            return ((AbsFragment) currentTabFragment).isAtTop();
        }

        // A tab fragment that is not an AbsFragment counts as not at its top.
        return false;
    }

    private void refreshData() {
        //刷新5秒后结束动画
        startCountDownTimer();
        loadAppModules();
    }

    private void configureRefreshLayout() {
        // Pull-up loading is disabled, so only pull-down refresh is active.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
    }

    private void setupScrollView() {
        // Interception starts on and is then toggled by onScrollChanged2 as the pager moves.
        detailScrollView.setInterceptTouchEvent(true);
        detailScrollView.setDetailScrollStateListener(this);
        detailScrollView.setScrollViewListener(this);
    }

    private void setupTabs() {
        tabContainer.setVisibility(View.VISIBLE);
        buildTabData();
        createTabFragments();

        if (pagerAdapter == null) {
            // The first setup creates the adapter; later refreshes hand the new lists to the same
            // adapter through setData.
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabFragments, tabNames);
        } else {
            pagerAdapter.setData(getChildFragmentManager(), tabFragments, tabNames);
        }
        viewPager.setOffscreenPageLimit(tabNames.size());//缓存所有页面
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views below must be
        // set after this call.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabNames.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.study_frg_tab_item);
            currentTab = new TabHolder(tab.getCustomView());
            currentTab.titleView.setText(tabNames.get(i));
            // The tab at the stored position gets the selected style (18sp, bold, color_1E2639);
            // every other tab gets 14sp, regular, color_a61e2639.
            if (HomeActivity.getStudyTabPosition() == i) {
                currentTab.titleView.setSelected(true);
                currentTab.titleView.setTextColor(getActivity().getResources().getColor(R.color.color_1E2639));
                currentTab.titleView.setTextSize(18);
                currentTab.titleView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                currentTab.titleView.setSelected(false);
                currentTab.titleView.setTextColor(getActivity().getResources().getColor(R.color.color_a61e2639));
                currentTab.titleView.setTextSize(14);
                currentTab.titleView.setTypeface(Typeface.DEFAULT);
            }
        }

        // Every successful refresh reruns this setup, so the listener added by the previous run is
        // removed before the new one is added.
        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // A new holder is built from the tab's own custom view; titleView is null when
                // that view is missing, which the check below guards.
                currentTab = new TabHolder(tab.getCustomView());
                if (currentTab.titleView != null) {
                    currentTab.titleView.setSelected(false);
                    currentTab.titleView.setTextColor(getActivity().getResources().getColor(R.color.color_a61e2639));
                    currentTab.titleView.setTextSize(14);
                    currentTab.titleView.setTypeface(Typeface.DEFAULT);
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab = new TabHolder(tab.getCustomView());
                if (currentTab.titleView != null) {
                    currentTab.titleView.setSelected(true);
                    currentTab.titleView.setTextColor(getActivity().getResources().getColor(R.color.color_1E2639));
                    currentTab.titleView.setTextSize(18);
                    currentTab.titleView.setTypeface(Typeface.DEFAULT_BOLD);
                }
                // The selected index is stored in HomeActivity, so the next setupTabs styles and
                // opens the same tab.
                if (tabLayout.getSelectedTabPosition() != 0) {
                    HomeActivity.setStudyTabPosition(tabLayout.getSelectedTabPosition());
                } else {
                    HomeActivity.setStudyTabPosition(0);
                }
                // Keeps the pager page in step with the tab the user picked.
                viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // The pager starts at page 0 after setupWithViewPager; move it to the tab styled as selected.
        viewPager.setCurrentItem(HomeActivity.getStudyTabPosition());
    }

    private void buildTabData() {
        // The fixed first tab has a placeholder entity with id 10000 at index 0, so each bottom
        // module lands at index i+1 in both lists.
        tabNames = new ArrayList<String>();
        tabNames.add("党课");
        tabEntities = new ArrayList<>();
        CmsEntity emptyEntity = new CmsEntity();
        emptyEntity.setId(10000L);
        emptyEntity.setName("占位符");
        tabEntities.add(emptyEntity);
        for (AppModuleResponse.DataDTO module : bottomModules) {
            tabNames.add(module.getName());
            CmsEntity entity = new CmsEntity();
            // A null or non-numeric category id makes parseLong throw NumberFormatException, which
            // reaches the catch in onResponse and hides both areas.
            entity.setId(Long.parseLong(module.getCategoryId()));
            entity.setName(module.getName());
            tabEntities.add(entity);
        }
    }

    private void setupClickListeners() {
        topLeftImage.setOnClickListener(this);
        topRightImage.setOnClickListener(this);
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.study_refreshLayout);
        classicsHeader = view.findViewById(R.id.study_classicsHeader);
        detailScrollView = view.findViewById(R.id.study_frg_scroll);

        topLayout = view.findViewById(R.id.study_tp_rl);
        topLeftImage = view.findViewById(R.id.study_tp_img_l);
        topRightImage = view.findViewById(R.id.study_tp_img_r);

        tabContainer = view.findViewById(R.id.study_tb_rl);
        tabLayout = view.findViewById(R.id.study_tab);
        viewPager = view.findViewById(R.id.study_vp);

        configureRefreshLayout();
        setupScrollView();
        setupClickListeners();
        // Clearing the flag before calling autoRefresh() keeps later view recreations of this or other
        // instances from triggering it again.
        if (firstLoad) {
            firstLoad = false;
            refreshLayout.autoRefresh();
        }
        // Every pull-down calls refreshData, which restarts the timer and reloads the modules.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });

    }

    /**
     * Wraps the title TextView of a tab's custom view; titleView stays null when it is given a
     * null view.
     */
    private class TabHolder {
        protected TextView titleView;

        TabHolder(View tabView) {
            if (tabView != null) {
                // The cast expects the view with id study_tab_item_title in the tab layout to be a
                // TextView.
                titleView = (TextView) tabView.findViewById(R.id.study_tab_item_title);
            }
        }
    }

    private void createTabFragments() {
        // New fragments are built on every setup; each receives the tab name, entity id and
        // position from index i of the parallel lists.
        tabFragments = new ArrayList<>();
        for (int i = 0; i < tabNames.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("study_tab_name", tabNames.get(i));
            bundle.putLong("study_tab_id", tabEntities.get(i).getId());
            bundle.putInt("study_tab_position", i);
            Fragment tabFragment = new StudyTabFragment();
            tabFragment.setArguments(bundle);
            tabFragments.add(tabFragment);
        }
    }

    private void startCountDownTimer() {
        // The timer runs 5000 ms with 1000 ms ticks; onTick does nothing, so only onFinish has an
        // effect.
        refreshTimer = new CountDownTimer(5 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // This finishes the refresh only if it is still running, for example when no
                // area-1 module arrived or the request failed, since those paths never call
                // finishRefresh.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                stopTimer();
            }
        }.start();
    }

    private void stopTimer() {
        LogUtils.debug(TAG, "stopTimer");
        // The null check lets this run when no timer exists, and clearing the field marks that no
        // timer is running.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }


    public void setDetailInterceptTouch(boolean isInterceptTouch) {
        // The guard covers calls that arrive before initViews has found the scroll view.
        if (detailScrollView != null) {
            detailScrollView.setInterceptTouchEvent(isInterceptTouch);
        }
    }
}
