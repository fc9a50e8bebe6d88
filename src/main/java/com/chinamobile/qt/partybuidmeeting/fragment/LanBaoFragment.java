/*
 * Builds a scrolling home screen that refreshes on pull and can show four sections: a banner
 * carousel, a rotating list of party-affairs headlines, a two-column subject grid and a tabbed
 * news pager. A refresh starts a five-second timer and posts a module-list request. Each module's
 * area number (1 to 4) selects a section, and a non-empty area starts that section's own load or
 * tab setup. The header message badge is refetched on resume, when the fragment is shown again,
 * and on every refresh. While scrolling, the in-content tab strip and a pinned top copy swap
 * visibility; both drive one pager and store the selected position through HomeActivity.
 */
package com.chinamobile.qt.partybuidmeeting.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.allenliu.badgeview.BadgeView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.qt.partybuidmeeting.activity.HomeActivity;
import com.chinamobile.qt.partybuidmeeting.activity.WebViewActivity;
import com.chinamobile.qt.partybuidmeeting.base.fragment.AbsFragment;
import com.chinamobile.qt.partybuidmeeting.entity.AppModuleResponse;
import com.chinamobile.qt.partybuidmeeting.entity.CmsEntity;
import com.chinamobile.qt.partybuidmeeting.entity.DwgkReponse;
import com.chinamobile.qt.partybuidmeeting.entity.LanbaoBannerEntity;
import com.chinamobile.qt.partybuidmeeting.entity.LanbaoDWMsgEntity;
import com.chinamobile.qt.partybuidmeeting.entity.LanbaoDzywEntity;
import com.chinamobile.qt.partybuidmeeting.entity.LanbaoZtzhEntity;
import com.chinamobile.qt.partybuidmeeting.entity.MsgResponse;
import com.chinamobile.qt.partybuidmeeting.entity.UserInfoResponse;
import com.chinamobile.qt.partybuidmeeting.entity.ZtzlResponse;
import com.chinamobile.qt.partybuidmeeting.http.response.LanbaoCmsResponse;
import com.chinamobile.qt.partybuidmeeting.http.tool.DefaultSubscriber;
import com.chinamobile.qt.partybuidmeeting.http.useCase.GetMsgNumUseCase;
import com.chinamobile.qt.partybuidmeeting.http.useCase.LanbaoCmsUseCase;
import com.chinamobile.qt.partybuidmeeting.utils.OKHttpManager;
import com.chinamobile.qt.partybuidmeeting.utils.OkHttpCallBack;
import com.chinamobile.qt.partybuidmeeting.utils.PrefUtils;
import com.chinamobile.qt.partybuidmeeting.utils.RxTextTool;
import com.chinamobile.qt.partybuidmeeting.utils.Utils;
import com.chinamobile.qt.partybuidmeeting.view.DetailScrollView;
import com.chinamobile.qt.partybuidmeeting.view.LanbaoParentRelative;
import com.chinamobile.qt.partybuidmeeting.view.MatchViewPager;
import com.chinamobile.qt.partybuidmeeting.view.ObserScrollView;
import com.google.gson.Gson;
import com.jianzhengzhihui.dangjianyun.release.R;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;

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

import unnamed.Expandable;
import unnamed.LogUtils;
import unnamed.SpCacheManager;
import unnamed.TabPagerAdapter;
import unnamed.ToastUtils;
import unnamed.ZtzlGridAdapter;

/**
 * onScrollChanged2 receives detailScroll's scroll changes, and isExpanded (from Expandable)
 * answers from the current news tab's fragment; setupDetailScroll registers this instance for
 * both.
 */
public class LanBaoFragment extends AbsFragment implements ObserScrollView.ScrollViewListener, Expandable {
  /**
   * Static, so it is shared by every instance and survives view recreation. Only the first
   * bindViews after onDestroy has reset it calls autoRefresh, so later view rebuilds of a
   * live fragment skip it.
   */
  public static boolean isFirstLoad = true;
  public final String TAG = "LanBaoFragment";
  public ImageView topRightImg;
  public BadgeView msgBadge;
  /**
   * Holds at most five entries, in the same order as the data given to the banner, so a page
   * position indexes straight into this list.
   */
  public ArrayList<LanbaoBannerEntity> banners;
  /**
   * Stays null until the first affairs response with code 0 arrives; failures after that keep
   * whatever list was there before.
   */
  public ArrayList<LanbaoDWMsgEntity> dwMsgs;
  /**
   * Holds at most four subjects, the first four the server returns.
   */
  public ArrayList<LanbaoZtzhEntity> ztzlList;
  public ArrayList<LanbaoDzywEntity> dzywList;
  /**
   * tabEntities, tabNames and tabFragments are parallel lists indexed by tab position, and
   * setupModules rebuilds all three.
   */
  public ArrayList<CmsEntity> tabEntities;
  public ArrayList<String> tabNames;
  public ArrayList<Fragment> tabFragments;
  // 各区域的模块
  public ArrayList<AppModuleResponse.DataDTO> area1Modules, area2Modules, area3Modules, area4Modules;
  public ZtzlGridAdapter ztzlAdapter;
  /**
   * A scratch holder reassigned for each tab that is styled, so it does not always refer to the
   * selected tab.
   */
  public TabHolder currentTab;
  // The tab listener setupTabs last added to each tab layout.
  public Map<TabLayout, TabLayout.OnTabSelectedListener> tabListeners = new HashMap<>();
  /**
   * Created on the first setupModules; later refreshes pass the new lists to it through setData
   * instead of replacing it.
   */
  public TabPagerAdapter dzywPagerAdapter;
  /**
   * Each fetch replaces these references, so onDestroy unsubscribes the most recent request of
   * each kind.
   */
  public LanbaoCmsUseCase cmsUseCase;
  public GetMsgNumUseCase msgNumUseCase;
  /**
   * The timer from the latest startRefreshTimer, cleared to null by stopTimer.
   */
  public CountDownTimer refreshTimer;
  /**
   * Set by the section loaders to record whether each section last ended up with content.
   */
  public boolean hasBanners, hasDwMsgs, hasZtzl;

  public RelativeLayout headerLayout;
  public SmartRefreshLayout refreshLayout;
  public ClassicsHeader classicsHeader;
  public DetailScrollView detailScroll;
  // 顶部导航栏
  public LanbaoParentRelative topTabLayout;
  public TabLayout topTabs;
  // 轮播图
  public LanbaoParentRelative bannerLayout;
  public XBanner banner;
  public TextView bannerTitle, bannerTime, bannerPage;
  // 党务公开
  public LanbaoParentRelative dwMsgLayout;
  public TextView dwgkText, noMsgText;
  public ViewFlipper msgFlipper;
  // 专题专栏
  public LanbaoParentRelative ztzlLayout;
  public TextView ztzlTitle, ztzlMore;
  public EasyRecyclerView ztzlGrid;
  // 党建要闻
  public LanbaoParentRelative dzywLayout;
  public TabLayout dzywTab;
  public MatchViewPager dzywViewPager;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_lanbao, null);
    // Views must be found and listeners set before any data callback touches them; bindViews also
    // starts the first automatic refresh.
    bindViews(view);
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Resets the shared tab position so the next instance styles and selects its first tab.
    HomeActivity.setLanbaoTabPosition(0);
    if (cmsUseCase != null) {
      cmsUseCase.unsubscribe();
    }
    if (msgNumUseCase != null) {
      msgNumUseCase.unsubscribe();
    }
    // Lets the next fragment instance start an automatic refresh when it binds its views.
    isFirstLoad = true;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Refreshes the badge count each time a hidden fragment is shown again.
    if (!hidden) {
      fetchMsgNum();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    fetchMsgNum();
  }

  /**
   *  绑定view
   */
  public final void bindViews(View view) {
    // 消息
    headerLayout = view.findViewById(R.id.top_header_view_lanbao2);
    topRightImg = headerLayout.findViewById(R.id.top_img_right_lanbao);
    // A new badge is created on every bind; it is only attached to the icon once a positive count
    // arrives.
    msgBadge = new BadgeView(getActivity());

    refreshLayout = view.findViewById(R.id.lanbao_refreshLayout);
    classicsHeader = view.findViewById(R.id.lanbao_classicsHeader);
    detailScroll = view.findViewById(R.id.lanbao_frg_scroll);
    topTabLayout = view.findViewById(R.id.lanbao_top_rl);
    topTabs = view.findViewById(R.id.lanbao_top_tab);
    bannerLayout = view.findViewById(R.id.lanbao_frg_banner_rl);
    banner = view.findViewById(R.id.lanbao_banner);
    bannerTitle = view.findViewById(R.id.lanbao_banner_title);
    bannerTime = view.findViewById(R.id.lanbao_banner_time);
    bannerPage = view.findViewById(R.id.lanbao_banner_page);
    dwMsgLayout = view.findViewById(R.id.lanbao_frg_dw_msg_rl);
    dwgkText = view.findViewById(R.id.lanbao_dwgk_tv);
    msgFlipper = view.findViewById(R.id.lanbao_flipper);
    noMsgText = view.findViewById(R.id.lanbao_no_msg_tv);
    ztzlLayout = view.findViewById(R.id.lanbao_frg_zhuanti_rl);
    ztzlTitle = ztzlLayout.findViewById(R.id.top_more_title_name);
    ztzlMore = ztzlLayout.findViewById(R.id.top_more_more_tv);
    ztzlGrid = view.findViewById(R.id.lanbao_ztzl_grideview);
    dzywLayout = view.findViewById(R.id.lanbao_frg_dzyw_rl);
    dzywTab = view.findViewById(R.id.lanbao_frg_dzyw_tab);
    dzywViewPager = view.findViewById(R.id.lanbao_frg_dzyw_vp);

    // 监听事件
    topRightImg.setOnClickListener(this);
    setupRefreshLayout();
    setupDetailScroll();
    setupBanner();
    setupDwgkLink();
    setupZtzlGrid();
    // Only this first bind after onDestroy loads data automatically; otherwise data loads when the
    // user pulls down.
    if (isFirstLoad) {
      isFirstLoad = false;
      refreshLayout.autoRefresh();
    }
    // Both the automatic and the pulled refresh end up here, so every refresh reloads all sections
    // and the badge.
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(final RefreshLayout refresh) {
        loadAllData();
      }
    });
  }

  @Override
  public void onClick(View v) {
    // Taps count only when Utils.isNotFastClick returns true, so quick repeats do not open several
    // pages.
    if (Utils.isNotFastClick()) {
      switch (v.getId()) {
        case R.id.top_img_right_lanbao:
          Intent messIntent = new Intent(getActivity(), WebViewActivity.class);
          messIntent.putExtra("web_has_title", false);
          messIntent.putExtra("web_title", "消息中心");
          messIntent.putExtra("web_href", "https://party.example/partyApp/#/messageCenter");
          startActivity(messIntent);
          break;
      }
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    // No messages are handled here, so false is always returned.
    return false;
  }

  /**
   * Used when the module list cannot be used at all. It hides the four content sections and clears
   * their flags, but leaves the pinned top tab strip unchanged.
   */
  public final void hideSections() {
    bannerLayout.setVisibility(View.GONE);
    hasBanners = false;
    hasDwMsgs = false;
    hasZtzl = false;
    dwMsgLayout.setVisibility(View.GONE);
    ztzlLayout.setVisibility(View.GONE);
    dzywLayout.setVisibility(View.GONE);
  }

  /**
   * 获取各种数据
   */
  public final void loadAllData() {
    // 启动定时器--定时消除刷新状态
    startRefreshTimer();
    // 读取缓存的用户信息
    SpCacheManager spCacheManager = SpCacheManager.getInstance(getActivity());
    UserInfoResponse userInfoResponse = (UserInfoResponse) spCacheManager.getObject("userInfo");
    Gson gson = new Gson();
    gson.toJson(userInfoResponse);
    // Section loads are chained from this request's callback, so nothing else reloads when it
    // fails.
    fetchAppModules();
    // 获取消息红点数量
    fetchMsgNum();
  }

  /**
   * 获取消息数量
   */
  public final void fetchMsgNum() {
    // Role, organisation and token come from preferences and default to empty strings when
    // missing.
    String currentRoleId = PrefUtils.getString(getActivity(), "creator_role_id", "");
    String currentOrgId = PrefUtils.getString(getActivity(), "role_org_id", "");

    //获取登录token
    String cookie = PrefUtils.getString(getActivity(), "loginToken", "");

    // A fresh use case each call; the field keeps only the latest one for onDestroy.
    msgNumUseCase = new GetMsgNumUseCase();
    msgNumUseCase.setRoleId(currentRoleId);
    msgNumUseCase.setOrgId(currentOrgId);
    // Page 1 with size 1 is requested because only the total count is read from the reply.
    msgNumUseCase.setCurrent(1);
    msgNumUseCase.setSize(1);
    msgNumUseCase.setType(0);
    msgNumUseCase.setToken(cookie);
    msgNumUseCase.setUrl("https://203.0.113.10:443/dwapi/");
    msgNumUseCase.execute(new DefaultSubscriber<MsgResponse>() {

      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable t) {
        super.onError(t);
        // A failed request removes the badge rather than leaving an old count on the icon.
        msgBadge.unbind();
        exceptionHandler.handleException(t);
      }

      @Override
      public void onNext(MsgResponse response) {
        // Any code other than 0, or missing data, leaves the badge as it was.
        if (response.getCode() == 0) {
          if (response.getData() != null) {
            int sum = response.getData().getTotal();
            // Totals of 999 or more display 999. For example, 1500 shows 999 and 42 shows 42. A
            // total of 0 or less takes the else branch and returns before the badge is bound.
            if (sum >= 999) {
              msgBadge.setBadgeBackground(Color.parseColor("#DB2315"))
                      .setWidthAndHeight(22, 14)
                      .setTextColor(Color.parseColor("#F7E4B8"))
                      .setTextSize(10)
                      .setBadgeGravity(53)
                      .setBadgeCount(999);
            }
            else if (sum > 0 && sum < 999) {
              msgBadge.setBadgeBackground(Color.parseColor("#DB2315"))
                      .setWidthAndHeight(22, 14)
                      .setTextColor(Color.parseColor("#F7E4B8"))
                      .setTextSize(10)
                      .setBadgeGravity(53)
                      .setBadgeCount(sum);
            }
            else {
              // Zero or negative totals remove the badge and return, so the shape and bind step
              // below is skipped.
              msgBadge.unbind();
              return;
            }
            // Shape, spacing and binding are shared by both positive branches above.
            msgBadge.setShape(BadgeView.SHAPE_ROUND_RECTANGLE)
                    .setSpace(5, 1)
                    .bind(topRightImg);
          }
        }
      }
    });
  }

  /**
   * tab代码封装
   */
  public class TabHolder {
    public RelativeLayout tabRoot;
    public TextView titleView;

    public TabHolder(View itemRoot) {
      if (itemRoot != null) {
        tabRoot = itemRoot.findViewById(R.id.lanbao_frg_tab_rl);
        titleView = itemRoot.findViewById(R.id.lanbao_tab_item_title);
      }
    }
  }

  /**
   * banner swipe view
   */
  public final void setupBanner() {
    // 设置轮播图点击响应
    banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
      @Override
      public void onItemClick(XBanner banner, Object model, View view, int position) {
        if (Utils.isNotFastClick()) {
          // The model is one of the entities passed to setBannerData.
          LanbaoBannerEntity item = (LanbaoBannerEntity)model;
          Intent intent = new Intent(getActivity(), WebViewActivity.class);
          intent.putExtra("web_title", item.getTitle());
          String url = item.getLink();
          // An outer href wins over the link and sets web_has_title true. With an empty href the
          // link is used and web_has_title is false.
          if (!TextUtils.isEmpty(item.getHref())) {
            intent.putExtra("web_has_title", true);
            url = item.getHref();
          }
          else {
            intent.putExtra("web_has_title", false);
          }
          intent.putExtra("web_href", url);
          startActivity(intent);
        }
      }
    });

    // 轮播图区域加载图片
    banner.loadImage(new XBanner.XBannerAdapter() {
      @Override
      public void loadBanner(XBanner banner, Object model, View view, int position) {
        LanbaoBannerEntity item = (LanbaoBannerEntity) model;
        String imgUrl = item.getUrl();
        // The same drawable serves as placeholder and error image. skipMemoryCache makes Glide
        // bypass its memory cache for these images.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.defaul_pic)
                .error(R.drawable.defaul_pic)
                .centerCrop()
                .skipMemoryCache(true);
        Glide.with(getActivity()).load(imgUrl)
                .apply(options)
                .into((ImageView) view);
      }
    });

    // 轮播图监听事件
    banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // Page events can arrive before data loads or after the list is emptied, so they are
        // ignored then.
        if (banners == null || banners.size() <= 0) {
          return;
        }
        LanbaoBannerEntity item = banners.get(position);
        if (item == null) {
          return;
        }
        String title = item.getTitle();
        String time = item.getTime();
        if (TextUtils.isEmpty(title)) {
          // With no title a default plus the 1-based index is shown, so position 2 gets the suffix
          // 3.
          bannerTitle.setText("示例智慧党建轮播图" + (position+1));
        }
        else {
          bannerTitle.setText(title);
        }
        bannerTime.setText(time);
        // The page marker shows a zero-padded 1-based index: position 0 renders "—01—" and
        // position 9 renders "—10—".
        if ((position+1) < 10) {
          RxTextTool.getBuilder("", getActivity())
                  .append("—").setForegroundColor(getResources().getColor(R.color.color_9FAAB3))
                  .append("0"+(position+1)).setForegroundColor(getResources().getColor(R.color.color_DB2315))
                  .append("—").setForegroundColor(getResources().getColor(R.color.color_9FAAB3))
                  .into(bannerPage);
        }
        else {
          RxTextTool.getBuilder("", getActivity())
                  .append("—").setForegroundColor(getResources().getColor(R.color.color_9FAAB3))
                  .append(""+(position+1)).setForegroundColor(getResources().getColor(R.color.color_DB2315))
                  .append("—").setForegroundColor(getResources().getColor(R.color.color_9FAAB3))
                  .into(bannerPage);
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
  }

  /**
   * 从网络获取轮播图
   */
  public final void fetchBannerArticles(long categoryId) {
    banners = new ArrayList<>();
    ArrayList<LanbaoBannerEntity> bannerAllList = new ArrayList<>();
    String cookie = PrefUtils.getString(getActivity(), "cmstoken", "");
    // 网络请求入参
    cmsUseCase = new LanbaoCmsUseCase();
    cmsUseCase.setCategoryId(categoryId);
    cmsUseCase.setPageNum(1);
    // Up to 1000 articles are requested, then only the first five that have an image are kept.
    cmsUseCase.setPageSize(1000);
    cmsUseCase.setStatus(1);
    cmsUseCase.setToken(cookie);
    cmsUseCase.setUrl("https://203.0.113.10:443/");
    // onNext builds the list; the view only receives it in onCompleted, while the onError path
    // hides the section without calling setBannerData.
    cmsUseCase.execute(new DefaultSubscriber<LanbaoCmsResponse>() {

      @Override
      public void onCompleted() {

        // Ends the pull indicator after a 500 ms delay, before the five-second timer would.
        refreshLayout.finishRefresh(500);

        if (banners.size() > 0) {
          bannerLayout.setVisibility(View.VISIBLE);
          hasBanners = true;
        }
        else {
          bannerLayout.setVisibility(View.GONE);
          hasBanners = false;
        }

        // Auto-play needs at least two banners; one banner stays still.
        banner.setAutoPlayAble(banners.size() > 1);
        banner.setIsClipChildrenMode(false);
        banner.setOverlapStyle(false);
        // Passes the same list that onPageSelected reads, keeping positions aligned.
        banner.setBannerData(banners);
      }

      @Override
      public void onError(Throwable t) {
        super.onError(t);
        hasBanners = false;
        bannerLayout.setVisibility(View.GONE);

        refreshLayout.finishRefresh(500);
        exceptionHandler.handleException(t);
      }

      @Override
      public void onNext(LanbaoCmsResponse response) {
        if (response != null) {
          if (response.isSucc()) {
            LanbaoCmsResponse.ContentDTO content = response.getContent();
            if (content != null) {
              List<LanbaoCmsResponse.ContentDTO.DataDTO> data = content.getData();
              if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                  // Articles without an image are skipped. For example, 7 articles with 2 lacking
                  // images give 5 candidates, and all 5 are shown.
                  if (!TextUtils.isEmpty(data.get(i).getArticleImg())) {
                    LanbaoBannerEntity entity = new LanbaoBannerEntity();
                    entity.setTitle(data.get(i).getTitle());
                    entity.setUrl(data.get(i).getArticleImg());
                    entity.setTime(data.get(i).getUpdateTime());
                    entity.setHref(data.get(i).getOuterHref());
                    entity.setArticleId(data.get(i).getArticleId());
                    bannerAllList.add(entity);
                  }
                }
              }
              // Keeps the first five candidates: 8 candidates give 5 banners, and 3 give 3.
              if (bannerAllList.size() >= 5) {
                banners.add(bannerAllList.get(0));
                banners.add(bannerAllList.get(1));
                banners.add(bannerAllList.get(2));
                banners.add(bannerAllList.get(3));
                banners.add(bannerAllList.get(4));
              }
              else {
                banners.addAll(bannerAllList);
              }
            }
          }
          else {
            // A failed reply shows the server's message when it has one and hides the section.
            if (!TextUtils.isEmpty(response.getMsg())) {
              ToastUtils.getInstance().showToast(response.getMsg());
            }
            hasBanners = false;
            bannerLayout.setVisibility(View.GONE);
          }
        }
        else {
          hasBanners = false;
          bannerLayout.setVisibility(View.GONE);
        }
      }
    });
  }

  /**
   * 从网络获取模块
   */
  public final void fetchAppModules() {
    // The four area lists are recreated before the request so modules from an earlier refresh
    // never mix in.
    area1Modules = new ArrayList<>();
    area2Modules = new ArrayList<>();
    area3Modules = new ArrayList<>();
    area4Modules = new ArrayList<>();

    String cookie = PrefUtils.getString(getActivity(), "loginToken", "");
    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    JSONObject jsonObject = new JSONObject();
    try{
      jsonObject.put("module",1);
    } catch (JSONException e){
      e.printStackTrace() ;
    }
    // The JSON body is {"module":1}, sent with the login token as the Authorization header.
    RequestBody body = RequestBody.create(JSON, String.valueOf(jsonObject));
    Request.Builder builder = new Request.Builder();
    Request request = builder
            .url("https://203.0.113.10:443/dwapi/app/appmodule/queryAppModuleList")
            .post(body)
            .addHeader("Authorization", cookie)
            .build();
    OKHttpManager.getInstance().enqueue(request, new OkHttpCallBack() {
      @Override
      public void onResponse(Object response) {
        // A null response hides every section.
        if (response == null) {
          hideSections();
          return;
        }
        //将响应数据解析为实体对象
        try {
          Gson gson = new Gson();
          AppModuleResponse bean = gson.fromJson(response.toString(), AppModuleResponse.class);
          // A non-zero code hides every section. Null data returns with no change, so sections
          // keep their previous state.
          if (bean.getCode() != 0) {
            hideSections();
            return;
          }
          else {
            if (bean.getData() == null) {
              return;
            }
            if (bean.getData() != null && bean.getData().size() > 0) {
              for (AppModuleResponse.DataDTO itemModule : bean.getData()) {
                // Modules whose area is not 1 to 4 are dropped.
                if (itemModule.getArea() == 1) {
                  area1Modules.add(itemModule);
                }
                else if (itemModule.getArea() == 2) {
                  area2Modules.add(itemModule);
                }
                else if (itemModule.getArea() == 3) {
                  area3Modules.add(itemModule);
                }
                else if (itemModule.getArea() == 4) {
                  area4Modules.add(itemModule);
                }
              }
            }
            if (area1Modules.size() > 0) {
              // parseLong throws on a missing or non-numeric categoryId; the catch below then
              // hides every section.
              fetchBannerArticles(Long.parseLong(area1Modules.get(0).getCategoryId()));

            }
            // Sections whose area has no modules are not touched, so they keep their state from
            // the last refresh.
            if (area2Modules.size() > 0) {
              fetchDwgkNews();
            }
            if (area3Modules.size() > 0) {
              fetchZtzlSubjects();
            }
            if (area4Modules.size() > 0) {
              // Tabs are built right here from the area-4 modules, without a further request.
              setupModules(area4Modules);
            }
          }
        } catch (Exception e) {
          // Any exception, including one from the section setup calls above, hides every section.
          hideSections();
          exceptionHandler.handleException(e);
          LogUtils.debug("LanBaoFragment", e.toString());
        }
      }
      @Override
      public void onError(Call call, Exception e) {
        // A network failure hides every section, like a bad reply.
        hideSections();
        LogUtils.debug("LanBaoFragment", e.toString());
        exceptionHandler.handleException(e);
      }
    });
  }

  /**
   * 显示党务公开板块数据
   */
  public final void showDwgkSection() {
    // Always makes the section visible. An empty or null dwMsgs shows the "no message" text
    // instead of the flipper.
    hasDwMsgs = true;
    if (dwMsgs == null || dwMsgs.size() == 0) {
      dwMsgLayout.setVisibility(View.VISIBLE);
      noMsgText.setVisibility(View.VISIBLE);
      msgFlipper.setVisibility(View.GONE);
    }
    else {
      dwMsgLayout.setVisibility(View.VISIBLE);
      noMsgText.setVisibility(View.GONE);
      msgFlipper.setVisibility(View.VISIBLE);
      populateFlipper(msgFlipper);
    }
  }

  /**
   * 设置党务公开布局
   */
  public final void setupDwgkLink() {
    // Colours the two halves of the section title differently, and makes the whole section open
    // the affairs list page when tapped.
    RxTextTool.getBuilder("", getActivity())
            .append("党务").setForegroundColor(getResources().getColor(R.color.color_E02020))
            .append("公开").setForegroundColor(getResources().getColor(R.color.color_333333))
            .into(dwgkText);
    // 点击进入链接
    dwMsgLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (Utils.isNotFastClick()) {
          Intent intent = new Intent(getActivity(), WebViewActivity.class);
          intent.putExtra("web_has_title", false);
          intent.putExtra("web_title", "党务公开");
          intent.putExtra("web_href", "https://party.example/partyApp/#/openList");
          startActivity(intent);
        }
      }
    });
  }

  /**
   * 设置专题专栏
   */
  public final void fetchZtzlSubjects() {
    // The grid is emptied at once, so old subjects vanish while the request runs.
    ztzlAdapter.clear();
    ztzlList = new ArrayList<>();
    ArrayList<LanbaoZtzhEntity> allList = new ArrayList<>();
    String cookie = PrefUtils.getString(getActivity(), "cmstoken", "");
    Request.Builder builder = new Request.Builder();
    // Asks for the first page of 10 subjects with the CMS token.
    Request request = builder
            .url("https://203.0.113.10:443/api/smart-cms/specialSubject/selectSubject?pageNum=1&pageSize=10")
            .get()
            .addHeader("Authorization", cookie)
            .build();
    OKHttpManager.getInstance().enqueue(request, new OkHttpCallBack() {
      @Override
      public void onResponse(Object response) {
        if (response == null) {
          hasZtzl = false;
          ztzlLayout.setVisibility(View.GONE);
          return;
        }
        try {
          Gson gson = new Gson();
          ZtzlResponse bean = gson.fromJson(response.toString(), ZtzlResponse.class);
          // Success needs isSucc and non-empty data; every other outcome hides the section.
          if (bean.isSucc()) {
            if (bean.getContent() != null) {
              if (bean.getContent().getData() != null && bean.getContent().getData().size() > 0) {
                List<ZtzlResponse.ContentDTO.DataDTO> ztzlDatas = bean.getContent().getData();
                for (ZtzlResponse.ContentDTO.DataDTO itemDto : ztzlDatas) {
                  LanbaoZtzhEntity ztzhEntity = new LanbaoZtzhEntity();
                  ztzhEntity.setImgUrl(itemDto.getImgUrl());
                  ztzhEntity.setPageUrl(itemDto.getHrefUrl());
                  ztzhEntity.setName(itemDto.getSubjectName());
                  allList.add(ztzhEntity);
                }
                hasZtzl = true;
                ztzlLayout.setVisibility(View.VISIBLE);
                ztzlTitle.setText("专题专栏");
                // Keeps the first four subjects for the two-column grid: 10 subjects give 4 and 3
                // give 3.
                if (allList.size() >= 4) {
                  ztzlList.add(allList.get(0));
                  ztzlList.add(allList.get(1));
                  ztzlList.add(allList.get(2));
                  ztzlList.add(allList.get(3));
                }
                else {
                  ztzlList.addAll(allList);
                }
                // The trimmed list is handed to the adapter, and the adapter is set on the grid
                // again.
                ztzlAdapter.setData(ztzlList);
                ztzlGrid.setAdapter(ztzlAdapter);
              }
              else {
                LogUtils.debug("LanBaoFragment", "ztzl data null");
                hasZtzl = false;
                ztzlLayout.setVisibility(View.GONE);
              }
            }
            else {
              LogUtils.debug("LanBaoFragment", "ztzl data null");
              hasZtzl = false;
              ztzlLayout.setVisibility(View.GONE);
            }
          }
          else {
            hasZtzl = false;
            ztzlLayout.setVisibility(View.GONE);
            LogUtils.debug("LanBaoFragment", "ztzl data null");
            // An unsuccessful reply shows the server's message when there is one.
            if (!TextUtils.isEmpty(bean.getMsg())) {
              ToastUtils.getInstance().showToast(bean.getMsg());
            }
          }
        } catch (Exception e) {
          hasZtzl = false;
          ztzlLayout.setVisibility(View.GONE);
          exceptionHandler.handleException(e);
          LogUtils.debug("LanBaoFragment", e.toString());
        }
      }
      @Override
      public void onError(Call call, Exception e) {
        hasZtzl = false;
        ztzlLayout.setVisibility(View.GONE);
        LogUtils.debug("LanBaoFragment", e.toString());
        exceptionHandler.handleException(e);
      }
    });
  }

  /**
   * 专题专栏GridView适配器
   */
  public final void setupZtzlGrid() {
    ztzlAdapter = new ZtzlGridAdapter(getActivity());
    // Two columns with scrolling disabled in both directions, so the grid itself never scrolls.
    GridLayoutManager manager = new GridLayoutManager(getActivity(), 2) {

      @Override
      public boolean canScrollVertically() {
        return false;
      }

      @Override
      public boolean canScrollHorizontally() {
        return false;
      }
    };

    ztzlAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        if (Utils.isNotFastClick()) {
          LanbaoZtzhEntity entity = ztzlAdapter.getItem(position);
          // Items without a page URL ignore taps.
          if (!TextUtils.isEmpty(entity.getPageUrl())) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("web_has_title", true);
            intent.putExtra("web_title", entity.getName());
            intent.putExtra("web_href", entity.getPageUrl());
            startActivity(intent);
          }
        }
      }
    });

    ztzlGrid.setLayoutManager(manager);
    ztzlGrid.setAdapter(ztzlAdapter);

    // 更多专题专栏
    ztzlMore.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (Utils.isNotFastClick()) {
          Intent intent = new Intent(getActivity(), WebViewActivity.class);
          intent.putExtra("web_has_title", true);
          intent.putExtra("web_title", "专题专栏");
          intent.putExtra("web_href", "https://news.example/ztzl_new/");
          startActivity(intent);
        }
      }
    });
  }

  /**
   * 定时器
   */
  public final void startRefreshTimer() {
    // Runs for 5000 ms with ignored one-second ticks; onFinish closes a refresh that is still
    // running and clears the field.
    refreshTimer = new CountDownTimer(5*1000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {

      }

      @Override
      public void onFinish() {
        if (refreshLayout.isRefreshing()) {
          refreshLayout.finishRefresh();
        }
        stopTimer();
      }
    }.start();
  }

  /**
   * 停止定时器
   */
  public final void stopTimer() {
    LogUtils.debug(TAG, "stopTimer");
    // Does nothing when no timer is held.
    if (refreshTimer != null) {
      refreshTimer.cancel();
      refreshTimer = null;
    }
  }

  /**
   * 设置RefreshLayout
   */
  public final void setupRefreshLayout() {
    // Only pull-down refresh is used; loading more and auto load-more are turned off.
    refreshLayout.setEnableLoadMore(false);
    refreshLayout.setEnableAutoLoadMore(false);
  }

  /**
   * 滚动视图设置
   */
  public final void setupDetailScroll() {
    // Starts with touch interception on, and registers this fragment as both the state listener
    // and the scroll listener.
    detailScroll.setInterceptTouchEvent(true);
    detailScroll.setDetailScrollStateListener(this);
    detailScroll.setScrollViewListener(this);
  }

  /**
   * 监听滚动事件,来判断是否显示顶部bar
   */
  @Override
  public void onScrollChanged2(ObserScrollView scrollView, int x, int y, int oldx, int oldy) {
    // 判断滑动距离来刷新UI
    int theOffset = headerLayout.getMeasuredHeight();
    int[] theLocation = new int[2];
    dzywTab.getLocationOnScreen(theLocation);
    int locationY = theLocation[1];
    final int top_tab_visibility = topTabLayout.getVisibility();
    int source_tab_visibility = dzywTab.getVisibility();
    // Visibility is only set when it differs, so repeated scroll events do not reset views.
    if (locationY < theOffset) {
      if (top_tab_visibility != View.VISIBLE) {
        topTabLayout.setVisibility(View.VISIBLE);
      }
      if (source_tab_visibility != View.GONE) {
        dzywTab.setVisibility(View.GONE);
      }
      // Interception is off while the pinned strip is shown and back on when the content strip is
      // in place.
      setDetailInterceptTouch(false);
    }
    else {
      if (top_tab_visibility != View.GONE) {
        topTabLayout.setVisibility(View.GONE);
      }
      if (source_tab_visibility != View.VISIBLE) {
        dzywTab.setVisibility(View.VISIBLE);
      }
      setDetailInterceptTouch(true);
    }
  }

  @Override
  public boolean isExpanded() {
    // tabFragments must already be built by setupModules, since the pager's current item indexes
    // it; fragments that are not an AbsFragment count as not at top.
    Fragment fragment = tabFragments.get(dzywViewPager.getCurrentItem());
    if (fragment instanceof AbsFragment) {
      return ((AbsFragment)fragment).isAtTop();
    }
    return false;
  }

  public final void setupModules(ArrayList<AppModuleResponse.DataDTO> moduleList) {
    // Order matters: the lists first, then the adapter, then both strips bound to the pager, and
    // only then tab styling, because binding creates the tabs that setupTabs reads.
    dzywLayout.setVisibility(View.VISIBLE);

    buildTabEntities(moduleList);
    buildTabFragments();

    if (dzywPagerAdapter == null) {
      dzywPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabFragments, tabNames);
    }
    else {
      dzywPagerAdapter.setData(getChildFragmentManager(), tabFragments, tabNames);
    }
    // Both strips bind to the one pager, so each follows page changes made through the other.
    bindTabsToPager(dzywTab);
    bindTabsToPager(topTabs);

    setupTabs(dzywTab);
    setupTabs(topTabs);
  }

  public final void setupTabs(final TabLayout tabLayout) {
    for (int i = 0; i < tabEntities.size(); i++) {
      // Expects the layout to hold one tab per entity, which bindTabsToPager has just created from
      // the same names.
      TabLayout.Tab tab = tabLayout.getTabAt(i);
      tab.setCustomView(R.layout.lanbao_frg_tab_item);
      currentTab = new TabHolder(tab.getCustomView());
      currentTab.titleView.setText(tabEntities.get(i).getName());
      // The stored position picks the highlighted tab in both strips. For example, position 2
      // gives the third tab white text on the selected background.
      if (HomeActivity.getLanbaoTabPosition() == i) {
        currentTab.titleView.setSelected(true);
        currentTab.tabRoot.setBackground(getActivity().getResources().getDrawable(R.drawable.lanbao_frg_tab_item_click_stroke));
        currentTab.titleView.setTextColor(getActivity().getResources().getColor(R.color.white));
      }
      else {
        currentTab.titleView.setSelected(false);
        currentTab.tabRoot.setBackground(getActivity().getResources().getDrawable(R.drawable.lanbao_frg_tab_item_unclick_stroke));
        currentTab.titleView.setTextColor(getActivity().getResources().getColor(R.color.color_565656));
      }
    }
    // A refresh with area-4 modules reruns this setup, so the listener the previous run added to
    // this tab layout is removed before the new one is added.
    if (tabListeners.containsKey(tabLayout)) {
      tabLayout.removeOnTabSelectedListener(tabListeners.get(tabLayout));
    }
    TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {

        // Selecting a tab restyles it, stores the position and moves the pager; the pager change
        // then selects the same tab in the other strip, which runs its listener too.
        currentTab = new TabHolder(tab.getCustomView());
        if (currentTab.tabRoot != null && currentTab.titleView != null) {
          currentTab.titleView.setSelected(true);
          currentTab.tabRoot.setBackground(getActivity().getResources().getDrawable(R.drawable.lanbao_frg_tab_item_click_stroke));
          currentTab.titleView.setTextColor(getActivity().getResources().getColor(R.color.white));
        }
        int position = tabLayout.getSelectedTabPosition();
        HomeActivity.setLanbaoTabPosition(position);
        dzywViewPager.setCurrentItem(position);
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

        // The tab losing selection is restyled with the unselected background and grey text.
        currentTab = new TabHolder(tab.getCustomView());
        if (currentTab.titleView != null) {
          currentTab.titleView.setSelected(false);
          currentTab.tabRoot.setBackground(getActivity().getResources().getDrawable(R.drawable.lanbao_frg_tab_item_unclick_stroke));
          currentTab.titleView.setTextColor(getActivity().getResources().getColor(R.color.color_565656));
        }
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }
    };
    // Records the listener so the next setupTabs on this layout can remove it first.
    tabListeners.put(tabLayout, listener);
    tabLayout.addOnTabSelectedListener(listener);
  }

  /**
   * moduleList转换为tabEntities
   */
  public final void buildTabEntities(ArrayList<AppModuleResponse.DataDTO> moduleList) {
    // Both lists are rebuilt in module order; parseLong throws on a bad categoryId, which lands in
    // the catch of fetchAppModules.
    tabEntities = new ArrayList<>();
    tabNames = new ArrayList<>();
    for (AppModuleResponse.DataDTO tabDto : moduleList) {
      CmsEntity tabEntity = new CmsEntity();
      tabEntity.setName(tabDto.getName());
      tabEntity.setId(Long.parseLong(tabDto.getCategoryId()));
      tabEntities.add(tabEntity);
      tabNames.add(tabDto.getName());
    }
  }

  /**
   * 创建dwyw tab的frgs
   */
  public final void buildTabFragments() {
    // Creates one news fragment per tab, whose arguments carry the tab's name, category id and
    // index.
    tabFragments = new ArrayList<>();
    dzywList = new ArrayList<>();
    for (int i = 0; i < tabEntities.size(); i++) {
      Bundle bundle = new Bundle();
      bundle.putString("lanbao_tab_name", tabEntities.get(i).getName());
      bundle.putLong("lanbao_tab_id", tabEntities.get(i).getId());
      bundle.putInt("lanbao_tab_position", i);
      Fragment frg = new DzywTabFragment();
      frg.setArguments(bundle);
      tabFragments.add(frg);
    }
  }

  /**
   * 设置滚动视图是否拦截触摸事件
   */
  public void setDetailInterceptTouch(boolean isIntercept) {
    // Does nothing while detailScroll is null.
    if (detailScroll != null) {
      detailScroll.setInterceptTouchEvent(isIntercept);
    }
  }

  /**
   * 将viewpager与tablayout绑定
   */
  public final void bindTabsToPager(TabLayout tabLayout) {
    // The offscreen limit equals the tab count, so every tab page stays alive once created.
    dzywViewPager.setOffscreenPageLimit(tabNames.size());
    dzywViewPager.setAdapter(dzywPagerAdapter);
    tabLayout.setupWithViewPager(dzywViewPager);
  }

  /**
   * 填充数据到党务公开滚动文本
   */
  public final void populateFlipper(ViewFlipper flipper) {
    // Old rows are removed first, so a refresh never stacks rows; showDwgkSection only calls this
    // with a non-empty list.
    flipper.removeAllViews();
    for (int i = 0; i < dwMsgs.size(); i++) {
      View flipper_view = LayoutInflater.from(getActivity()).inflate(R.layout.lanbao_flipper_view_item, null);
      ImageView icon = flipper_view.findViewById(R.id.lanbao_flip_item_img);
      TextView todo_item_title = flipper_view.findViewById(R.id.lanbao_flip_item_tv);
      todo_item_title.setText(dwMsgs.get(i).getMsg());
      flipper.addView(flipper_view);
    }
    // A single headline stays still; two or more rotate.
    if (dwMsgs.size() == 1) {
      flipper.stopFlipping();
    }
    else {
      flipper.startFlipping();
    }
  }

  /**
   * 获取党务公开消息
   */
  public final void fetchDwgkNews() {
    // Requests the first 10 affairs records for the stored role and organisation, with the login
    // token.
    String cookie = PrefUtils.getString(getActivity(), "loginToken", "");
    String currentRoleId = PrefUtils.getString(getActivity(), "creator_role_id", "");
    String currentOrgId = PrefUtils.getString(getActivity(), "role_org_id", "");
    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    JSONObject jsonObject = new JSONObject();
    try{
      jsonObject.put("creatorRoleID", currentRoleId);
      jsonObject.put("partyOrgId", currentOrgId);
      jsonObject.put("currentPage", 1);
      jsonObject.put("pageSize", 10);
    } catch (JSONException e){
      e.printStackTrace() ;
    }
    RequestBody body = RequestBody.create(JSON, String.valueOf(jsonObject));
    Request.Builder builder = new Request.Builder();
    Request request = builder
            .url("https://203.0.113.10:443/dwapi/partyaffairs/news/getPartyAffairsNewsListPage4User")
            .post(body)
            .addHeader("Authorization", cookie)
            .build();
    OKHttpManager.getInstance().enqueue(request, new OkHttpCallBack() {
      @Override
      public void onResponse(Object response) {
        // A null response still shows the section, using whatever dwMsgs already holds.
        if (response == null) {
          showDwgkSection();
          return;
        }
        //将响应数据解析为实体对象
        try {
          Gson gson = new Gson();
          DwgkReponse bean = gson.fromJson(response.toString(), DwgkReponse.class);
          if (bean.getCode() != 0) {
            showDwgkSection();
            return;
          }
          else {
            dwMsgLayout.setVisibility(View.VISIBLE);
            // The list is reset only after a code 0 reply. Null data returns with the section
            // visible but the flipper and empty text unchanged.
            dwMsgs = new ArrayList<>();
            if (bean.getData() == null) {
              return;
            }
            List<DwgkReponse.DataDTO.RecordsDTO> records = bean.getData().getRecords();
            if (records != null && records.size() > 0) {
              for (int i = 0; i < records.size(); i++) {
                LanbaoDWMsgEntity item = new LanbaoDWMsgEntity();
                item.setMsg(records.get(i).getTitle());
                dwMsgs.add(item);
              }
            }
            // Zero records leave dwMsgs empty, which shows the "no message" text.
            showDwgkSection();
          }
        } catch (Exception e) {
          // Parse failures and network errors also show the section with the previous dwMsgs.
          showDwgkSection();
          exceptionHandler.handleException(e);
          LogUtils.debug("LanBaoFragment", e.toString());
        }
      }

      @Override
      public void onError(Call call, Exception e) {
        showDwgkSection();
        LogUtils.debug("LanBaoFragment", e.toString());
        exceptionHandler.handleException(e);
      }
    });
  }
}
