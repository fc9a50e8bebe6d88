/*
 * Fills the organization page from several HTTP requests that run on each pull-down refresh.
 * onCreateView inflates the layout, and bindViews looks up every section view, sets up the three
 * recycler lists and the "more" buttons, starts an automatic refresh on the first view, and
 * attaches the listener that runs loadAllData. loadAllData starts a five-second timer that ends
 * the spinner. It then sends the module-list request, whose result chains into the article
 * request, plus the leader, honor and statistics requests, and rebuilds the leader-area tabs. Most
 * loaders hide or clear their own section first and show it again only when the response carries
 * data, or show a placeholder text. The selected area tab index is kept in HomeActivity, so it
 * carries over when the tabs are rebuilt.
 */
package com.chinamobile.qt.partybuidmeeting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.qt.partybuidmeeting.activity.HomeActivity;
import com.chinamobile.qt.partybuidmeeting.activity.WebViewActivity;
import com.chinamobile.qt.partybuidmeeting.base.fragment.AbsFragment;
import com.chinamobile.qt.partybuidmeeting.entity.AppModuleResponse;
import com.chinamobile.qt.partybuidmeeting.entity.BzcyResponse;
import com.chinamobile.qt.partybuidmeeting.entity.DntjResponse;
import com.chinamobile.qt.partybuidmeeting.entity.LanbaoDzywEntity;
import com.chinamobile.qt.partybuidmeeting.entity.OrgBzcyEntity;
import com.chinamobile.qt.partybuidmeeting.entity.OrgDyfcEntity;
import com.chinamobile.qt.partybuidmeeting.entity.OrgXjdzzEntity;
import com.chinamobile.qt.partybuidmeeting.entity.XjdzzResponse;
import com.chinamobile.qt.partybuidmeeting.http.response.LanbaoCmsResponse;
import com.chinamobile.qt.partybuidmeeting.http.tool.DefaultSubscriber;
import com.chinamobile.qt.partybuidmeeting.http.useCase.LanbaoCmsUseCase;
import com.chinamobile.qt.partybuidmeeting.utils.OKHttpManager;
import com.chinamobile.qt.partybuidmeeting.utils.OkHttpCallBack;
import com.chinamobile.qt.partybuidmeeting.utils.PrefUtils;
import com.chinamobile.qt.partybuidmeeting.utils.RxTextTool;
import com.chinamobile.qt.partybuidmeeting.utils.Utils;
import com.chinamobile.qt.partybuidmeeting.view.DetailScrollView;
import com.chinamobile.qt.partybuidmeeting.view.LanbaoParentRelative;
import com.chinamobile.qt.partybuidmeeting.view.NoScrollViewPager;
import com.google.gson.Gson;
import com.jianzhengzhihui.dangjianyun.release.R;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BzcyAdapter;
import unnamed.DyfcAdapter;
import unnamed.LanbaoDzywAdapter;
import unnamed.LogUtils;
import unnamed.TabPagerAdapter;
import unnamed.ToastUtils;

/**
 * 组织页：党组织信息、党组领导、党员风采、先进党组织、党内统计、领导联系区域党建和组织动态
 */
public class OrgFragment extends AbsFragment {
    private final String logTag = "OrgFragment";
    private LanbaoParentRelative descRelative/*党组织信息*/, bzRelative/*党组领导*/, xjdzzRelative/*先进党组织*/, dntRelative/*党内统计*/, lingdaoRelative/*领导联系*/, dyfcRelative/*党员风采*/, zzdtRelative/*组织动态*/;
    private TextView orgNameText/*党委名称*/, downLeftText/*下面左边的党员数量*/, downRightText/*下面右边的组织数量*/;
    private TextView bzTitleText/*党组成员标题*/, bzMoreText/*党组更多按钮*/,
            xjdzzTitleText, xjdzzMoreText, xjdzzNumText, dyfcTitleText, dyfcMoreText, dyfcYxText/*党员风采-“优秀党员”*/,
            dyfcNumText, dateText/*党组创建于XXX*/, mobileText/*党组联系电话*/,
            callAddrText/*党组联系地址*/, dntTitleText/*党内统计标题*/, dntMoreText, lingdaoTitleText/*领导联系标题*/,
            lingdaoMoreText, zzdtTitleText/*组织动态标题*/, zzdtMoreText;
    private EasyRecyclerView bzcyRecycler/*党组成员*/, dyfcRecycler/*党员风采*/, zzdtRecycler/*组织动态*/;
    /**
     * Names of advanced organizations parsed from the honor response. loadOrgHonors replaces it
     * with a new list at the start of each run, and its first three entries feed the summary
     * sentence.
     */
    private ArrayList<OrgXjdzzEntity> xjdzzList;
    private SmartRefreshLayout refreshLayout;/*刷新控件*/
    private DetailScrollView scrollView;
    private BzcyAdapter bzcyAdapter;
    private ArrayList<OrgBzcyEntity> bzcyList;/*党组成员列表*/
    private ArrayList<OrgDyfcEntity> dyfcList;/*党员风采列表*/
    private DyfcAdapter dyfcAdapter;
    private LanbaoCmsUseCase cmsUseCase;
    private ClassicsHeader classicsHeader;/*下拉刷新头部*/
    private CountDownTimer pollTimer;/*刷新超时定时器*/
    /**
     * The first bindViews clears it, so only that view calls autoRefresh by itself; onDestroy sets
     * it back to true.
     */
    private boolean firstLoad = true;/*第一次下拉数据加载*/
    /**
     * Modules from the module-list response whose name is 组织动态. It is recreated on every
     * loadAppModules, and only the first entry's category ID is used.
     */
    private ArrayList<AppModuleResponse.DataDTO> moduleList;
    private ArrayList<LanbaoDzywEntity> articleList;/*组织动态文章列表*/
    private LanbaoDzywAdapter zzdtAdapter;

    private TabLayout areaTabLayout;/*领导联系区域tab*/
    private NoScrollViewPager areaViewPager;/*无法左右滑动的领导联系区域viewpager*/
    private ArrayList<Fragment> areaFragments;
    private TabPagerAdapter areaPagerAdapter;
    private ArrayList<String> areaNames;//所有的区域Tab名字
    private TabLayout.OnTabSelectedListener areaTabListener;/*setupAreaTabs最近一次添加的tab监听*/
    /**
     * Static, so one map is shared by every instance of this fragment, and initAreaCodes replaces
     * it with a fresh map on each tab setup. Keys must match the strings in areaNames exactly,
     * because buildAreaFragments looks codes up by tab name and a missing key would pass null as
     * the area ID.
     */
    private static Map<String, String> areaCodeMap;//区域名字和编号的Map集合

    /**
     * Maps each area tab label to the code passed to its LingdaoAreaTabFragment. Some codes are
     * numeric strings and others are text keys; both are passed through unchanged.
     */
    private void initAreaCodes() {
        areaCodeMap = new HashMap<>();
        areaCodeMap.put("北京地区", "110000");
        areaCodeMap.put("天津地区", "120000");
        areaCodeMap.put("湖北地区", "420000");
        areaCodeMap.put("河北地区", "130000");
        areaCodeMap.put("山东地区", "370000");
        areaCodeMap.put("长三角地区", "csjArea");
        areaCodeMap.put("中部地区", "zbArea");
        areaCodeMap.put("珠三角、海南地区", "zhshjArea");
        areaCodeMap.put("东北地区", "dbArea");
        areaCodeMap.put("西北、西南地区", "xnxbArea");
        areaCodeMap.put("全部区域", "allArea");
    }

    /**
     * Rebuilds the code map, then adds the ten tab labels in display order. The list index is the
     * tab and page index, so HomeActivity's stored tab position refers to this order; reordering
     * the list changes which area a stored position opens.
     */
    private void initAreaNames() {
        initAreaCodes();
        areaNames = new ArrayList<>();
        areaNames.add("北京地区");
        areaNames.add("天津地区");
        areaNames.add("湖北地区");
        areaNames.add("河北地区");
        areaNames.add("山东地区");
        areaNames.add("长三角地区");
        areaNames.add("中部地区");
        areaNames.add("珠三角、海南地区");
        areaNames.add("东北地区");
        areaNames.add("西北、西南地区");
    }

    /**
     * Creates one LingdaoAreaTabFragment per label in areaNames, in the same order, so page i
     * matches tab i. Each fragment gets a fresh Bundle with the area code and label, and new
     * fragments are made on every call, so a refresh does not reuse the previous pages.
     */
    private void buildAreaFragments() {
        areaFragments = new ArrayList<>();
        for (int i = 0; i < areaNames.size(); i++) {
            Bundle bundle = new Bundle();
            //人才领导区域tab切换的fragment，需要把名字和编号都传给他们
            bundle.putString("org_lingdao_area_tab_id", areaCodeMap.get(areaNames.get(i)));
            bundle.putString("org_lingdao_area_tab_name", areaNames.get(i));
            Fragment fragment = new LingdaoAreaTabFragment();
            fragment.setArguments(bundle);
            areaFragments.add(fragment);
        }
    }

    /**
     * Shows the leader-area section and wires its tabs to the pager. The order matters: names and
     * fragments must exist before the adapter is set, the pager needs its adapter before
     * setupWithViewPager creates one tab per page, and the tabs must exist before their custom
     * views are set. It runs synchronously inside every loadAllData, so each refresh rebuilds all
     * area pages.
     */
    private void setupAreaTabs() {
        //1、领导联系区域党建标题
        lingdaoRelative.setVisibility(View.VISIBLE);
        lingdaoTitleText.setText("领导联系区域党建");
        lingdaoMoreText.setVisibility(View.GONE);
        //2、初始化区域tab名字
        initAreaNames();
        //3、生成fragment
        buildAreaFragments();
        //4、viewpager创建并初始化适配器
        if (areaPagerAdapter == null) {
            // The adapter is created once and refilled through setData on later refreshes, so the
            // same adapter object stays on the pager across rebuilds.
            areaPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), areaFragments, areaNames);
        } else {
            areaPagerAdapter.setData(getChildFragmentManager(), areaFragments, areaNames);
        }
        // With the limit equal to the page count (ten here), every area page stays alive once
        // created, so switching tabs does not recreate a page.
        areaViewPager.setOffscreenPageLimit(areaNames.size());
        areaViewPager.setAdapter(areaPagerAdapter);
        //5、与tab关联
        areaTabLayout.setupWithViewPager(areaViewPager);
        //6、自定义tab
        for (int i = 0; i < areaNames.size(); i++) {
            // setupWithViewPager has just created one tab per adapter page, so getTabAt returns a
            // tab for each index below areaNames.size().
            TabLayout.Tab tab = areaTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.org_lingdao_area_frg_tab_item);
            // tabHolder is a single shared field: each loop pass overwrites it and uses only the
            // reference it has just made.
            tabHolder = new AreaTabHolder(tab.getCustomView());
            tabHolder.titleText.setText(areaNames.get(i));
            // Only the text style is set here from the stored position; the pager is moved to it
            // after the selection listener below is added.
            if (HomeActivity.getOrgAreaTabPosition() == i) {
                //首次加载的时候，tab选中
                tabHolder.titleText.setSelected(true);
                tabHolder.titleText.setTextColor(getActivity().getResources().getColor(R.color.color_0F172A));
            } else {
                //tab上字默认：未选中效果
                tabHolder.titleText.setSelected(false);
                tabHolder.titleText.setTextColor(getActivity().getResources().getColor(R.color.color_994feefc));
            }
        }
        // Every pull-to-refresh reruns this setup, so the listener added by the previous run is
        // removed before the new one is added.
        if (areaTabListener != null) {
            areaTabLayout.removeOnTabSelectedListener(areaTabListener);
        }
        // Selection styling is done by hand because the tabs use custom views: the selected label
        // gets selected state and color_0F172A, an unselected one color_994feefc. The holder is
        // rebuilt from the tab's custom view on each call, and the null check covers a tab whose
        // custom view has no title view.
        areaTabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //未选中的tab效果
                tabHolder = new AreaTabHolder(tab.getCustomView());
                if (tabHolder.titleText != null) {
                    //字体
                    tabHolder.titleText.setSelected(false);
                    tabHolder.titleText.setTextColor(getActivity().getResources().getColor(R.color.color_994feefc));
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //选中的tab效果
                tabHolder = new AreaTabHolder(tab.getCustomView());
                if (tabHolder.titleText != null) {
                    //字体
                    tabHolder.titleText.setSelected(true);
                    tabHolder.titleText.setTextColor(getActivity().getResources().getColor(R.color.color_0F172A));
                }
                //设置viewpager到当前位置，并记录当前位置
                final int currentPosition = areaTabLayout.getSelectedTabPosition();
                // The selected index is written to HomeActivity before the pager moves, so the
                // next setupAreaTabs run styles and opens the same tab. For example, picking the
                // fourth tab stores 3, and a later refresh opens page 3 again.
                HomeActivity.setOrgAreaTabPosition(currentPosition);
                areaViewPager.setCurrentItem(currentPosition);
            }
        };
        areaTabLayout.addOnTabSelectedListener(areaTabListener);
        areaViewPager.setCurrentItem(HomeActivity.getOrgAreaTabPosition());
    }

    /**
     * Scratch holder for tab label lookups, written by the setup loop and by both selection
     * callbacks.
     */
    private AreaTabHolder tabHolder;

    /**
     * Wraps a tab's custom view and finds its title TextView by org_lingdao_tab_item_title.
     */
    public class AreaTabHolder {
        public TextView titleText;

        public AreaTabHolder(View itemView) {
            // A tab without a custom view leaves titleText null; the selection callbacks check for
            // that before styling.
            if (itemView != null) {
                titleText = itemView.findViewById(R.id.org_lingdao_tab_item_title);
            }
        }
    }

    /**
     * 点击事件的处理
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns false, so this fragment marks no message as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View contentView = inflater.inflate(R.layout.fragment_org, container, false);
        bindViews(contentView);
        return contentView;
    }

    /**
     * Finds all views, then configures the lists and clicks. Several sections reuse the same
     * header layout with the same IDs. Their title and "more" TextViews are therefore looked up
     * inside each section container; a lookup on contentView would find only one of them.
     */
    private void bindViews(View contentView) {
        refreshLayout = contentView.findViewById(R.id.org_refreshLayout);
        classicsHeader = contentView.findViewById(R.id.org_classicsHeader);
        scrollView = contentView.findViewById(R.id.org_frg_scroll);
        //党组织基本信息
        descRelative = contentView.findViewById(R.id.org_des_rl);
        // 党委名称
        orgNameText = contentView.findViewById(R.id.org_org_name);
        //组织于什么时间创建
        dateText = contentView.findViewById(R.id.org_date_detail);
        //这个是党组联系点电话
        mobileText = contentView.findViewById(R.id.org_mobile_detail);
        //这个是党组联系点地址
        callAddrText = contentView.findViewById(R.id.org_call_adr_detail);
        //党组成员
        bzRelative = contentView.findViewById(R.id.org_bz_rl);
        bzTitleText = bzRelative.findViewById(R.id.top_more_title_name);
        bzMoreText = bzRelative.findViewById(R.id.top_more_more_tv);
        bzcyRecycler = contentView.findViewById(R.id.org_bzcy_grideview);
        //党员风采布局
        dyfcRelative = contentView.findViewById(R.id.org_dyfc_m_rl);
        dyfcTitleText = dyfcRelative.findViewById(R.id.top_more_no_view_title_name);
        dyfcMoreText = dyfcRelative.findViewById(R.id.top_more_no_view_more_tv);
        dyfcRecycler = contentView.findViewById(R.id.org_dyfc_grideview);
        dyfcNumText = contentView.findViewById(R.id.org_dyfc_tv_num);
        dyfcYxText = contentView.findViewById(R.id.org_dyfc_tv_yx);
        //先进党组织布局
        xjdzzRelative = contentView.findViewById(R.id.org_xjdzz_m_rl);
        xjdzzTitleText = xjdzzRelative.findViewById(R.id.top_more_no_view_title_name);
        xjdzzMoreText = xjdzzRelative.findViewById(R.id.top_more_no_view_more_tv);
        xjdzzNumText = contentView.findViewById(R.id.org_xjdzz_tv_num);
        //党内统计布局
        dntRelative = contentView.findViewById(R.id.org_dnt_rl);
        dntTitleText = dntRelative.findViewById(R.id.top_more_title_name);
        dntMoreText = dntRelative.findViewById(R.id.top_more_more_tv);
        downLeftText = contentView.findViewById(R.id.org_grid_item_tv_down_l);
        downRightText = contentView.findViewById(R.id.org_grid_item_tv_down_r);
        //领导联系区域党建
        lingdaoRelative = contentView.findViewById(R.id.org_lingdao_area_rl);
        lingdaoTitleText = lingdaoRelative.findViewById(R.id.top_more_title_name);
        lingdaoMoreText = lingdaoRelative.findViewById(R.id.top_more_more_tv);
        areaTabLayout = contentView.findViewById(R.id.lingdao_area_top_tab);
        areaViewPager = contentView.findViewById(R.id.lingdao_area_frg_vp);
        //组织动态
        zzdtRelative = contentView.findViewById(R.id.org_zzdt_rl);
        zzdtTitleText = zzdtRelative.findViewById(R.id.top_more_title_name);
        zzdtMoreText = zzdtRelative.findViewById(R.id.top_more_more_tv);
        zzdtRecycler = contentView.findViewById(R.id.org_zzdt_listview);
        // The adapters are created here, before any refresh can run. The loaders clear and fill
        // bzcyAdapter, dyfcAdapter and zzdtAdapter and would fail on a null adapter.
        configureRefresh();
        initEmptyHook();
        setupBzcyGrid();
        setupDyfcGrid();
        bindOrgHonorClick();
        bindStatsClick();
        setupZzdtList();
        // Only the first view built by this instance starts a refresh by itself. A later view of
        // the same instance waits for a pull unless onDestroy has reset the flag.
        if (firstLoad) {
            firstLoad = false;
            refreshLayout.autoRefresh();
        }
        // Each pull-down refresh runs loadAllData, which restarts the timeout timer and every
        // request.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadAllData();
            }
        });
    }

    /**
     * Opens the advanced-organization web page with the title and address extras and web_has_title
     * set to false.
     */
    private void bindOrgHonorClick() {
        xjdzzMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Utils.isNotFastClick gates the tap; a tap it rejects starts nothing.
                if (Utils.isNotFastClick()) {
                    final Intent skipIntent = new Intent(getActivity(), WebViewActivity.class);
                    skipIntent.putExtra("web_has_title", false);
                    skipIntent.putExtra("web_title", "先进党组织");
                    skipIntent.putExtra("web_href", "https://partyportal.example/partyApp/#/advancedOrg?orgId=2");
                    startActivity(skipIntent);
                }
            }
        });
    }

    //组织动态绑定的数据
    private void setupZzdtList() {
        // Sets up the organization-news list; fetchArticles fills the adapter later.
        zzdtAdapter = new LanbaoDzywAdapter(getActivity());
        // Scrolling is turned off in both directions, so the list never scrolls on its own and the
        // page's scroll view moves it as a whole.
        LinearLayoutManager layManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        zzdtAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (Utils.isNotFastClick()) {
                    //1、组织动态设置了一个点击事件
                    LanbaoDzywEntity entity = zzdtAdapter.getItem(position);
                    Intent courseIntent = new Intent(getActivity(), WebViewActivity.class);
                    courseIntent.putExtra("web_title", entity.getTitle());
                    String onTemUrl = "";
                    // An entity with a non-empty page URL opens that URL with web_has_title true;
                    // otherwise its link opens with web_has_title false. For example, an item
                    // whose pageUrl is empty falls back to getLink().
                    if (!TextUtils.isEmpty(entity.getPageUrl())) {
                        courseIntent.putExtra("web_has_title", true);
                        onTemUrl = entity.getPageUrl();
                    } else {
                        courseIntent.putExtra("web_has_title", false);
                        onTemUrl = entity.getLink();
                    }
                    courseIntent.putExtra("web_href", onTemUrl);
                    startActivity(courseIntent);
                }
            }
        });
        zzdtRecycler.setLayoutManager(layManager);
        // A divider of height 2 in color_E7E8E8 separates the news rows.
        zzdtRecycler.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.color_E7E8E8), 2));
        zzdtRecycler.setAdapter(zzdtAdapter);
    }

    private void initEmptyHook() {
    }

    /**
     * Only pull-down refresh is used: load-more and auto load-more are both off, so each refresh
     * loads the whole page at once.
     */
    private void configureRefresh() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
    }

    /*
     * 获取应用模块列表接口:获取“组织”模块ID为2和“组织动态”名称为“组织动态”的分类ID
     */
    private void loadAppModules() {
        // First step of the news chain. It posts {"module": 2} to the module-list endpoint and, on
        // success, passes the category ID of the first module named 组织动态 to fetchArticles.
        // moduleList is recreated here, so modules from an earlier refresh are not counted again.
        moduleList = new ArrayList<>();
        // The login token is read from preferences with an empty default and sent as the
        // Authorization header, the same way as in the other loaders.
        String loginToken = PrefUtils.getString(getActivity(), "loginToken", "");

        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        JSONObject smsGroupObj = new JSONObject();
        try {
            smsGroupObj.put("module", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, String.valueOf(smsGroupObj));
        Request request = new Request.Builder().url("https://203.0.113.10:443/dwapi/app/appmodule/queryAppModuleList")
                .post(requestBody)
                .addHeader("Authorization", loginToken)
                .build();
        OkHttpCallBack callBack = new OkHttpCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed request is logged and handed to exceptionHandler; the news section is
                // left as it was.
                LogUtils.debug(logTag, e.toString());
                exceptionHandler.handleException(e);
            }

            @Override
            public void onResponse(Object response) {
                // A null response ends the chain, so no article request is made.
                if (response == null) {
                    return;
                }
                try {
                    AppModuleResponse searchAllResponse = new Gson().fromJson(response.toString(), AppModuleResponse.class);
                    // Code 0 marks success. Any other code, or a missing or empty data list, stops
                    // here without an article request.
                    if (searchAllResponse.getCode() == 0) {
                        //获取列表成功，再进行后面的加载和展示
                        if (searchAllResponse.getData() != null && searchAllResponse.getData() != null && searchAllResponse.getData().size() > 0) {
                            for (AppModuleResponse.DataDTO dataDTO : searchAllResponse.getData()) {
                                if ("组织动态".equals(dataDTO.getName())) {
                                    moduleList.add(dataDTO);
                                }
                            }
                            //有数据：取“组织动态”的分类ID
                            if (moduleList.size() > 0) {
                                // Only the first matching module is used. Its category ID is a
                                // string parsed with Long.parseLong; a non-numeric value throws
                                // NumberFormatException, which the catch below hands to
                                // exceptionHandler.
                                final String categoryId = moduleList.get(0).getCategoryId();
                                //1、请求组织动态的文章列表
                                fetchArticles(Long.parseLong(categoryId));
                            }
                        }

                    }
                } catch (Exception e) {
                    exceptionHandler.handleException(e);
                    LogUtils.debug(logTag, e.toString());
                }
            }
        };
        OKHttpManager.getInstance().enqueue(request, callBack);
    }

    //党组成员配置
    private void setupBzcyGrid() {
        // Sets up the leader grid and its "more" button; taps on the members themselves do
        // nothing.
        bzcyAdapter = new BzcyAdapter(getActivity());
        // Five columns with scrolling off. With the eight-item cap in loadOrgLeaders, eight
        // leaders fill one row of five and a second row of three.
        GridLayoutManager gorupLayout = new GridLayoutManager(getActivity(), 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        bzcyAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //这里不处理点击事件
            }
        });
        bzcyRecycler.setLayoutManager(gorupLayout);
        bzcyRecycler.setAdapter(bzcyAdapter);
        //更多按钮
        bzMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the leader web page with web_has_title false, gated by
                // Utils.isNotFastClick like the other "more" buttons.
                if (Utils.isNotFastClick()) {
                    final Intent skipIntent = new Intent(getActivity(), WebViewActivity.class);
                    skipIntent.putExtra("web_has_title", false);
                    skipIntent.putExtra("web_title", "党组领导");
                    skipIntent.putExtra("web_href", "https://partyportal.example/partyApp/#/member?orgId=2");
                    startActivity(skipIntent);
                }
            }
        });
    }

    //党员风采配置
    private void setupDyfcGrid() {
        //党员风采
        dyfcAdapter = new DyfcAdapter(getActivity());
        // Member photos are laid out in a single horizontal row with scrolling off; loadOrgHonors
        // keeps at most six entries when more than seven come back.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        dyfcAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        // A transparent divider of size 10 serves as spacing between the photos.
        dyfcRecycler.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.transparent), 10));
        dyfcRecycler.setLayoutManager(layoutManager);
        dyfcRecycler.setAdapter(dyfcAdapter);
        //本组织党员风采点击：“更多按钮”点击事件
        dyfcMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNotFastClick()) {
                    final Intent skipIntent = new Intent(getActivity(), WebViewActivity.class);
                    skipIntent.putExtra("web_has_title", false);
                    skipIntent.putExtra("web_title", "党员风采");
                    skipIntent.putExtra("web_href", "https://partyportal.example/partyApp/#/memberDemeanour?orgId=2");
                    startActivity(skipIntent);
                }
            }
        });
    }

    /**
     * Opens the party statistics web page with web_has_title false.
     */
    private void bindStatsClick() {//统计点击事件
        dntMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNotFastClick()) {
                    final Intent skipIntent = new Intent(getActivity(), WebViewActivity.class);
                    skipIntent.putExtra("web_has_title", false);
                    skipIntent.putExtra("web_title", "党内统计");
                    skipIntent.putExtra("web_href", "https://partyportal.example/partyApp/#/memberStatis?orgId=2");
                    startActivity(skipIntent);
                }
            }
        });
    }

    /*
     * 组织动态的文章列表
     * */
    private void fetchArticles(long categoryId) {
        // Second step of the news chain, called only from loadAppModules. The adapter is emptied
        // before the request, so a refresh never appends to old rows; articleList collects the new
        // items. Page 1 is requested with up to 1000 items, and status 1 is passed as is.
        zzdtAdapter.clear();
        articleList = new ArrayList<>();
        // The CMS token comes from its own preference key, separate from the login token used by
        // the other requests.
        String token = PrefUtils.getString(getActivity(), "cmstoken", "");
        cmsUseCase = new LanbaoCmsUseCase();
        cmsUseCase.setCategoryId(categoryId);
        cmsUseCase.setPageNum(1);
        cmsUseCase.setPageSize(1000);
        cmsUseCase.setStatus(1);
        cmsUseCase.setToken(token);
        cmsUseCase.setUrl("https://203.0.113.10:443/");
        // cmsUseCase is kept in a field so that onDestroy can unsubscribe this request.
        cmsUseCase.execute(new DefaultSubscriber<LanbaoCmsResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the whole news section is hidden; the adapter was already cleared
                // above.
                zzdtRelative.setVisibility(View.GONE);
                exceptionHandler.handleException(e);
            }

            @Override
            public void onNext(LanbaoCmsResponse lanbaoCmsResponse) {
                // A null response changes nothing.
                if (lanbaoCmsResponse == null) {
                } else {
                    if (lanbaoCmsResponse.isSucc()) {
                        LanbaoCmsResponse.ContentDTO contentDTO = lanbaoCmsResponse.getContent();
                        if (contentDTO != null) {
                            List<LanbaoCmsResponse.ContentDTO.DataDTO> dataDTOList = contentDTO.getData();
                            // If the list is missing or empty, the section keeps whatever
                            // visibility it had, and its adapter stays empty.
                            if (dataDTOList != null && dataDTOList.size() > 0) {
                                for (int i = 0; i < dataDTOList.size(); i++) {
                                    LanbaoDzywEntity lanbaoDzywEntity = new LanbaoDzywEntity();
                                    lanbaoDzywEntity.setArticleId(dataDTOList.get(i).getArticleId());
                                    lanbaoDzywEntity.setImgUrl(dataDTOList.get(i).getArticleImg());
                                    // The article's outer link is stored as the page URL, which
                                    // the click handler opens when it is not empty.
                                    lanbaoDzywEntity.setPageUrl(dataDTOList.get(i).getOuterHref());
                                    lanbaoDzywEntity.setTitle(dataDTOList.get(i).getTitle());
                                    lanbaoDzywEntity.setTime(dataDTOList.get(i).getUpdateTime());
                                    articleList.add(lanbaoDzywEntity);
                                }
                                if (articleList.size() > 0) {
                                    zzdtRelative.setVisibility(View.VISIBLE);
                                    zzdtTitleText.setText("组织动态");
                                    zzdtMoreText.setVisibility(View.GONE);
                                    // Rows go into the adapter cleared at the start of this
                                    // method, so each refresh shows only the latest articles.
                                    zzdtAdapter.addAll(articleList);
                                    zzdtRecycler.setAdapter(zzdtAdapter);
                                } else {
                                    zzdtRelative.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // A failed response shows its message as a toast when it has one; the
                        // section is not changed.
                        if (!TextUtils.isEmpty(lanbaoCmsResponse.getMsg())) {
                            ToastUtils.getInstance().showToast(lanbaoCmsResponse.getMsg());
                        }
                    }
                }

            }

        });
    }

    /*
     * 获取先进党组织和党员风采：同一个接口返回这两部分数据，
     * 可能其中一个没有数据，没有数据就显示没有数据的占位文字
     */
    private void loadOrgHonors() {
        // Loads advanced organizations and member style from one POST (award year empty,
        // organization ID 2, page 1, size 10). Both sections are hidden and their lists emptied
        // before the request. Every outcome then shows both sections again, either filled or with
        // a placeholder: errors, null responses, non-zero codes and parse failures show both
        // placeholders.
        xjdzzRelative.setVisibility(View.GONE);
        xjdzzList = new ArrayList<>();
        dyfcRelative.setVisibility(View.GONE);
        dyfcAdapter.clear();
        dyfcList = new ArrayList<>();
        String loginToken = PrefUtils.getString(getActivity(), "loginToken", "");
        String partyOrgId = PrefUtils.getString(getActivity(), "party_org_id", "");
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        JSONObject smsGroupObj = new JSONObject();
        try {
            smsGroupObj.put("awardYear", "");
            smsGroupObj.put("partyOrgId", 2);
            smsGroupObj.put("current", 1);
            smsGroupObj.put("size", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, String.valueOf(smsGroupObj));
        Request request = new Request.Builder().url("https://203.0.113.10:443/dwapi/partyorg/partymemberreward/cms/list")
                .post(requestBody)
                .addHeader("Authorization", loginToken)
                .build();
        OkHttpCallBack callBack = new OkHttpCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.debug(logTag, e.toString());
                showOrgHonorEmpty();
                showMemberStyleEmpty();
                exceptionHandler.handleException(e);
            }

            @Override
            public void onResponse(Object response) {
                if (response == null) {
                    showOrgHonorEmpty();
                    showMemberStyleEmpty();
                    return;
                }
                LogUtils.debug(logTag, response.toString());
                try {
                    // Gson parses the body; malformed JSON throws and lands in the catch, which
                    // shows both placeholders.
                    XjdzzResponse xjdzzResponse = new Gson().fromJson(response.toString(), XjdzzResponse.class);
                    if (xjdzzResponse.getCode() == 0) {
                        //先进党组织：有数据就显示，数据不存在：显示暂无数据
                        if (xjdzzResponse.getData() != null && xjdzzResponse.getData().getPartyOrgRewardVoIPage() != null && xjdzzResponse.getData().getPartyOrgRewardVoIPage().size() > 0) {
                            xjdzzRelative.setVisibility(View.VISIBLE);
                            xjdzzTitleText.setText("先进党组织");
                            xjdzzMoreText.setVisibility(View.VISIBLE);
                            final int orgTotal = xjdzzResponse.getData().getOrgTotal();
                            List<XjdzzResponse.DataDTO.PartyOrgRewardVoIPageDTO> dtoList = xjdzzResponse.getData().getPartyOrgRewardVoIPage();
                            for (int i = 0; i < dtoList.size(); i++) {
                                XjdzzResponse.DataDTO.PartyOrgRewardVoIPageDTO partyOrgRewardVoIPageDTO = dtoList.get(i);
                                OrgXjdzzEntity orgXjdzzEntity = new OrgXjdzzEntity();
                                orgXjdzzEntity.setName(partyOrgRewardVoIPageDTO.getPartyOrgName());
                                xjdzzList.add(orgXjdzzEntity);
                            }
                            // The sentence uses the server's orgTotal for its count. For example,
                            // names A, B and C with orgTotal 5 give "A、B、C…  等5个先进党组织". With
                            // orgTotal 1 it is the first name followed by 1个先进党组织, and an orgTotal
                            // of 0 or less shows the no-data text.
                            if (orgTotal >= 3) {
                                xjdzzNumText.setText(xjdzzList.get(0).getName() + "、" + xjdzzList.get(1).getName() + "、" + xjdzzList.get(2).getName() + "…  等" + orgTotal + "个先进党组织");
                            } else if (orgTotal == 2) {
                                xjdzzNumText.setText(xjdzzList.get(0).getName() + "、" + xjdzzList.get(1).getName() + "2个先进党组织");
                            } else if (orgTotal == 1) {
                                xjdzzNumText.setText(xjdzzList.get(0).getName() + "1个先进党组织");
                            } else {
                                xjdzzNumText.setText("暂未查询到先进党组织数据");
                            }
                        } else {
                            showOrgHonorEmpty();
                        }
                        //党员风采或者叫做“优秀党员”：有就显示
                        if (xjdzzResponse.getData() != null && xjdzzResponse.getData().getPartyMemberRewardVoIPage() != null && xjdzzResponse.getData().getPartyMemberRewardVoIPage().size() > 0) {
                            // memeberTotal from the server supplies the N in the "等N位" text; the
                            // photos come from the page list.
                            int memeberTotal = xjdzzResponse.getData().getMemeberTotal();
                            //党员风采有数据
                            List<XjdzzResponse.DataDTO.PartyMemberRewardVoIPageDTO> dtoList = xjdzzResponse.getData().getPartyMemberRewardVoIPage();
                            List<OrgDyfcEntity> outList = new ArrayList<>();
                            for (int i = 0; i < dtoList.size(); i++) {
                                XjdzzResponse.DataDTO.PartyMemberRewardVoIPageDTO partyMemberRewardVoIPageDTO = dtoList.get(i);
                                OrgDyfcEntity orgDyfcEntity = new OrgDyfcEntity();
                                orgDyfcEntity.setImgUrl(Utils.checkString(partyMemberRewardVoIPageDTO.getPhoto()));
                                outList.add(orgDyfcEntity);
                            }
                            //有>7条，只添加前6条
                            if (outList.size() > 7) {
                                dyfcList.add(outList.get(0));
                                dyfcList.add(outList.get(1));
                                dyfcList.add(outList.get(2));
                                dyfcList.add(outList.get(3));
                                dyfcList.add(outList.get(4));
                                dyfcList.add(outList.get(5));
                            } else {
                                for (int i = 0; i < outList.size(); i++) {
                                    dyfcList.add(outList.get(i));
                                }
                            }
                            dyfcRelative.setVisibility(View.VISIBLE);
                            dyfcTitleText.setText("党员风采");
                            dyfcAdapter.addAll(dyfcList);
                            dyfcRecycler.setAdapter(dyfcAdapter);
                            if (outList.size() > 7) {
                                dyfcNumText.setVisibility(View.VISIBLE);
                                dyfcYxText.setVisibility(View.VISIBLE);
                                dyfcNumText.setText("  等" + memeberTotal + "位");
                                dyfcYxText.setText("优秀党员");
                            } else {
                                dyfcNumText.setVisibility(View.GONE);
                                dyfcYxText.setVisibility(View.GONE);
                            }
                        } else {
                            showMemberStyleEmpty();
                        }
                    } else {
                        showOrgHonorEmpty();
                        showMemberStyleEmpty();
                    }
                } catch (Exception e) {
                    showOrgHonorEmpty();
                    showMemberStyleEmpty();
                    exceptionHandler.handleException(e);
                    LogUtils.debug(logTag, e.toString());
                }
            }
        };
        OKHttpManager.getInstance().enqueue(request, callBack);
    }

    /**
     * Placeholder for the advanced-organization section. The "more" button stays visible, so the
     * full web list can still be opened when this summary has no data.
     */
    private void showOrgHonorEmpty() {
        xjdzzTitleText.setText("先进党组织");
        xjdzzMoreText.setVisibility(View.VISIBLE);
        xjdzzRelative.setVisibility(View.VISIBLE);
        xjdzzNumText.setText("暂未查询到先进党组织数据");
    }

    /**
     * Shows the placeholder in dyfcNumText, which a load with up to 7 members had hidden.
     */
    private void showMemberStyleEmpty() {
        dyfcRelative.setVisibility(View.VISIBLE);
        dyfcTitleText.setText("党员风采");
        dyfcNumText.setVisibility(View.VISIBLE);
        dyfcYxText.setVisibility(View.GONE);
        dyfcNumText.setText("暂未查询到优秀党员数据");
    }

    /*
     * 获取党组统计数据：
     * */
    private void loadOrgStats() {
        // GETs the member and organization totals. Unlike the other loaders it does not hide its
        // section first, so a null response leaves the section as it was. An error, a non-zero
        // code, missing data or a parse failure hides the section.
        String loginToken = PrefUtils.getString(getActivity(), "loginToken", "");
        Request request = new Request.Builder().url("https://203.0.113.10:443/dwapi/pms/partyorgStatistical/getPoNumRat?id=2")
                .get()
                .addHeader("Authorization", loginToken)
                .build();
        OkHttpCallBack callBack = new OkHttpCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.debug(logTag, e.toString());
                dntRelative.setVisibility(View.GONE);
                exceptionHandler.handleException(e);
            }

            @Override
            public void onResponse(Object response) {
                if (response == null) {
                    return;
                }
                try {
                    DntjResponse dntjResponse = new Gson().fromJson(response.toString(), DntjResponse.class);
                    if (dntjResponse.getCode() == 0) {
                        if (dntjResponse.getData() != null) {
                            //1、有数据的情况：
                            dntRelative.setVisibility(View.VISIBLE);
                            dntTitleText.setText("党内统计");
                            // Each total is drawn bold at twice the base size, followed by its
                            // unit at normal size. For example, memberTotal 120 reads "120人" with
                            // "120" enlarged. The + "" turns the number into text.
                            RxTextTool.getBuilder("", getActivity()).append(dntjResponse.getData().getMemberTotal() + "").setBold().setProportion(2f).append("人").setProportion(1f).into(downLeftText);
                            RxTextTool.getBuilder("", getActivity()).append(dntjResponse.getData().getOrgTotal() + "").setBold().setProportion(2f).append("个").setProportion(1f).into(downRightText);
                        } else {
                            dntRelative.setVisibility(View.GONE);
                        }
                    } else {
                        dntRelative.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    dntRelative.setVisibility(View.GONE);
                    exceptionHandler.handleException(e);
                    LogUtils.debug(logTag, e.toString());
                }
            }
        };
        OKHttpManager.getInstance().enqueue(request, callBack);
    }

    /*
     * 获取上方组织于***时间建立的接口；党委名称，联系方式，党组领导等数据
     * */
    private void loadOrgLeaders() {
        // GETs the organization profile and leader list; the leader section is hidden and its
        // adapter emptied before the request. This is the only loader that ends the refresh
        // spinner itself, with a 500 ms delay: on error, on a parse failure and when leaders are
        // shown. Every other outcome leaves the spinner to the five-second timer.
        bzRelative.setVisibility(View.GONE);
        //党组成员
        bzcyAdapter.clear();
        bzcyList = new ArrayList<>();
        String loginToken = PrefUtils.getString(getActivity(), "loginToken", "");
        String partyOrgId = PrefUtils.getString(getActivity(), "party_org_id", "");
        Request request = new Request.Builder().url("https://203.0.113.10:443/dwapi/pms/partyorgStatistical/getOrgLeaderInfo?partyOrgId=2")
                .get()
                .addHeader("Authorization", loginToken)
                .build();
        OkHttpCallBack callBack = new OkHttpCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                refreshLayout.finishRefresh(500);
                LogUtils.debug(logTag, e.toString());
                bzRelative.setVisibility(View.GONE);
                descRelative.setVisibility(View.GONE);
                exceptionHandler.handleException(e);
            }

            @Override
            public void onResponse(Object response) {
                // A null response hides both the profile and leader sections.
                if (response == null) {
                    bzRelative.setVisibility(View.GONE);
                    descRelative.setVisibility(View.GONE);
                    return;
                }
                //清空list和adapter数据
                bzcyAdapter.clear();
                // The list and adapter are emptied again right before filling, so the grid holds
                // only this response's leaders even if an earlier response was added after this
                // request started.
                bzcyList = new ArrayList<>();
                try {
                    BzcyResponse bzcyResponse = new Gson().fromJson(response.toString(), BzcyResponse.class);
                    // On code 0 the profile block is shown whenever data is present, even if the
                    // leader list is empty; each text value passes through Utils.checkString
                    // before display.
                    if (bzcyResponse.getCode() == 0) {
                        //1、党组织基本信息
                        if (bzcyResponse.getData() != null) {
                            //党委等数据添加
                            descRelative.setVisibility(View.VISIBLE);
                            orgNameText.setText(Utils.checkString(bzcyResponse.getData().getPartyOrgName()));
                            dateText.setText(Utils.checkString(bzcyResponse.getData().getPartyOrgCreationDate()));
                            //电话
                            mobileText.setText(Utils.checkString(bzcyResponse.getData().getPartyOrgContactTele()));
                            //地址
                            callAddrText.setText(Utils.checkString(bzcyResponse.getData().getAddress()));
                        }
                        //2、判断数据什么显示，什么不显示
                        if (bzcyResponse.getData() != null && bzcyResponse.getData().getPartyOrgLeaderVoList() != null && bzcyResponse.getData().getPartyOrgLeaderVoList().size() > 0) {
                            // The leader section appears only when the list has entries; otherwise
                            // it stays hidden from the start of the method.
                            List<BzcyResponse.DataDTO.PartyOrgLeaderVoListDTO> dtoList = bzcyResponse.getData().getPartyOrgLeaderVoList();
                            List<OrgBzcyEntity> outList = new ArrayList<>();
                            for (int i = 0; i < dtoList.size(); i++) {
                                OrgBzcyEntity bzcyEntity = new OrgBzcyEntity();
                                bzcyEntity.setImgUrl(Utils.checkString(dtoList.get(i).getPhoto()));
                                bzcyEntity.setText(Utils.checkString(dtoList.get(i).getName()));
                                outList.add(bzcyEntity);
                            }
                            //最多显示8个
                            if (outList.size() >= 8) {
                                // At most eight leaders are kept, in server order. For example,
                                // twelve leaders show the first eight and five leaders show all
                                // five.
                                bzcyList.add(outList.get(0));
                                bzcyList.add(outList.get(1));
                                bzcyList.add(outList.get(2));
                                bzcyList.add(outList.get(3));
                                bzcyList.add(outList.get(4));
                                bzcyList.add(outList.get(5));
                                bzcyList.add(outList.get(6));
                                bzcyList.add(outList.get(7));
                            } else {
                                bzcyList.addAll(outList);
                            }
                            refreshLayout.finishRefresh(500);
                            bzRelative.setVisibility(View.VISIBLE);
                            bzTitleText.setText("党组领导");
                            bzcyAdapter.addAll(bzcyList);
                            bzcyRecycler.setAdapter(bzcyAdapter);
                        }
                    } else {
                        // A non-zero code hides both sections, and the spinner is left to the
                        // timer.
                        bzRelative.setVisibility(View.GONE);
                        descRelative.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    refreshLayout.finishRefresh(500);
                    bzRelative.setVisibility(View.GONE);
                    descRelative.setVisibility(View.GONE);
                    exceptionHandler.handleException(e);
                    LogUtils.debug(logTag, e.toString());
                }
            }
        };
        OKHttpManager.getInstance().enqueue(request, callBack);
    }

    /**
     * Backstop for the spinner: after 5000 ms it ends the refresh if it is still running, whatever
     * the requests did. The ticks every 1000 ms do nothing; only onFinish acts.
     */
    private void startPollTimer() {
        pollTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The check skips a refresh that the leader callback has already ended.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                // Clears the field, so pollTimer is null once this timer has run out.
                stopTimer();
            }
        };
        pollTimer.start();
    }

    /**
     * Cancels and drops the current timer; with no timer it does nothing.
     */
    private void stopTimer() {
        LogUtils.debug(logTag, "stopTimer");
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    /**
     * One refresh cycle. The timer starts first so that the spinner stops even when no request
     * ends it. No loader reads another's result, so their responses can be handled in any order,
     * and setupAreaTabs only rebuilds local views.
     */
    private void loadAllData() {
        startPollTimer();
        loadAppModules();
        loadOrgLeaders();
        loadOrgHonors();
        loadOrgStats();
        setupAreaTabs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstLoad = true;
        // Stops the article subscription when the fragment is destroyed, if one was started.
        if (cmsUseCase != null) {
            cmsUseCase.unsubscribe();
        }
    }
}
