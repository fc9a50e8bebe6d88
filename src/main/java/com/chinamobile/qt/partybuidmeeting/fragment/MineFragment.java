/*
 * Builds the personal-center screen: a user header, three count badges, an app grid and an avatar
 * change flow, each fed by HTTP requests that carry a login token. refreshAll runs on
 * pull-to-refresh and once automatically on the first view creation, and it reloads modules, user
 * info and all three counts. onResume and onHiddenChanged reload only the counts. Changing the
 * avatar is a chain: avatar click, option dialog, storage permission, image picker,
 * onActivityResult, multipart upload, UploadAvatarCallback, updateAvatarOnServer and
 * EditAvatarCallback, which reloads user info on success. One loading dialog, created at upload
 * time, travels along that chain until a success or failure step closes it.
 */
package com.chinamobile.qt.partybuidmeeting.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.qt.partybuidmeeting.activity.HebaoWebViewActivity;
import com.chinamobile.qt.partybuidmeeting.activity.SettingsActivity;
import com.chinamobile.qt.partybuidmeeting.activity.WebViewActivity;
import com.chinamobile.qt.partybuidmeeting.base.fragment.AbsFragment;
import com.chinamobile.qt.partybuidmeeting.entity.AppModuleResponse;
import com.chinamobile.qt.partybuidmeeting.entity.DfjmResponse;
import com.chinamobile.qt.partybuidmeeting.entity.Edit4App;
import com.chinamobile.qt.partybuidmeeting.entity.FootResponse;
import com.chinamobile.qt.partybuidmeeting.entity.MailResponse;
import com.chinamobile.qt.partybuidmeeting.entity.MineAppEntity;
import com.chinamobile.qt.partybuidmeeting.entity.MineUserInfo;
import com.chinamobile.qt.partybuidmeeting.entity.MsgResponse;
import com.chinamobile.qt.partybuidmeeting.http.tool.DefaultSubscriber;
import com.chinamobile.qt.partybuidmeeting.http.useCase.GetMailNumUseCase;
import com.chinamobile.qt.partybuidmeeting.http.useCase.GetMsgNumUseCase;
import com.chinamobile.qt.partybuidmeeting.myapplication.MyApplication;
import com.chinamobile.qt.partybuidmeeting.utils.FileType;
import com.chinamobile.qt.partybuidmeeting.utils.OKHttpManager;
import com.chinamobile.qt.partybuidmeeting.utils.OkHttpCallBack;
import com.chinamobile.qt.partybuidmeeting.utils.PrefUtils;
import com.chinamobile.qt.partybuidmeeting.utils.Utils;
import com.chinamobile.qt.partybuidmeeting.utils.WeiboDialogUtils;
import com.chinamobile.qt.partybuidmeeting.view.LanbaoParentRelative;
import com.chinamobile.qt.partybuidmeeting.view.ObserScrollView;
import com.google.gson.Gson;
import com.jianzhengzhihui.dangjianyun.release.R;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vincent.filepicker.activity.BaseAppCompatActivity;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import unnamed.AppGridAdapter;
import unnamed.CameraConfig;
import unnamed.ImageLoader;
import unnamed.ImagePicker;
import unnamed.LogUtils;
import unnamed.OptionDialog;
import unnamed.PickerConfig;
import unnamed.ToastUtils;
import com.vincent.filepicker.ToastUtil;

/**
 * The fragment is both the click listener for its views and the EasyPermissions callback target.
 * onClick branches on the view id; onPermissionsGranted and onPermissionsDenied branch on the
 * request code.
 */
public class MineFragment extends AbsFragment implements EasyPermissions.PermissionCallbacks {

    /*主体的滑动view*/
    public ObserScrollView scrollView;
    /*下拉刷新*/
    public SmartRefreshLayout refreshLayout;
    /*下拉刷新  刷新的文字*/
    public ClassicsHeader header;
    /*个人中心 - 设置，按钮*/
    public ImageView settingsButton;
    /*用户信息*/
    public RelativeLayout infoLayout;
    public ImageView avatarView;
    public TextView nameView, roleView, orgView, infoMoreView;
    /*信息条*/
    public LanbaoParentRelative midLayout;
    /*三个信息条布局*/
    public LinearLayout midLeftLayout, midMidLayout, midRightLayout;
    /**
     * Badge texts: the left badge shows the mail total, the middle one the message total and the
     * right one the learning-record total. Each is capped at 999+.
     */
    public TextView midLeftCountView, midMidCountView, midRightCountView;
    /*应用入口*/
    public LanbaoParentRelative appSection;
    public TextView appTitle;
    public TextView appMoreText;
    public EasyRecyclerView appGrid;
    public AppGridAdapter appAdapter;
    /**
     * Rebuilt by renderApps on each successful module load and handed to appAdapter as its data.
     */
    public ArrayList<MineAppEntity> appEntities;

    /**
     * Kept in fields so onDestroy can unsubscribe them. Each count update replaces the field with
     * a new instance, so only the most recent one is reachable.
     */
    public GetMailNumUseCase mailNumUseCase;
    public GetMsgNumUseCase msgNumUseCase;
    /**
     * Filled by loadAppModules according to each module's area value. Modules whose area is not 1,
     * 2 or 3 are dropped, and only area3Modules reaches the grid.
     */
    public ArrayList<AppModuleResponse.DataDTO> area1Modules;
    public ArrayList<AppModuleResponse.DataDTO> area2Modules;
    public ArrayList<AppModuleResponse.DataDTO> area3Modules;

    /**
     * Non-null only while a refresh countdown is running; stopTimer cancels it and clears the
     * field.
     */
    public CountDownTimer refreshTimer;

    /**
     * Set only from a successful loadUserInfo response and sent as the id by updateAvatarOnServer.
     * It is null until that first success.
     */
    public String userId;

    public final String tag = "MineFragment";
    /**
     * Makes initViews trigger the automatic refresh only once per instance. onDestroy sets it back
     * to true.
     */
    public boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mine, container, false);
        initViews(v);
        return v;
    }

    public final void initViews(View rootView) {
        // The loader is registered on the ImagePicker singleton, so it stays in effect for later
        // picks and is replaced each time initViews runs.
        ImagePicker.getInstance().setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
        scrollView = rootView.findViewById(R.id.mine_frg_scroll);
        refreshLayout = rootView.findViewById(R.id.mine_refreshLayout);
        header = rootView.findViewById(R.id.mine_classicsHeader);

        settingsButton = rootView.findViewById(R.id.mine_seetings);

        infoLayout = rootView.findViewById(R.id.mine_info_relative);
        avatarView = rootView.findViewById(R.id.mine_avatar);
        nameView = rootView.findViewById(R.id.mine_name);
        roleView = rootView.findViewById(R.id.mine_role);
        orgView = rootView.findViewById(R.id.mine_org);
        infoMoreView = rootView.findViewById(R.id.mine_info_more);

        midLayout = rootView.findViewById(R.id.mine_mid_rl);
        midLeftLayout = rootView.findViewById(R.id.mine_mid_left);
        midMidLayout = rootView.findViewById(R.id.mine_mid_mid);
        midRightLayout = rootView.findViewById(R.id.mine_mid_right);
        midLeftCountView = rootView.findViewById(R.id.mine_mid_left_tv_up);
        midMidCountView = rootView.findViewById(R.id.mine_mid_mid_tv_up);
        midRightCountView = rootView.findViewById(R.id.mine_mid_right_tv_up);

        appSection = rootView.findViewById(R.id.mine_app_rl);
        appTitle = appSection.findViewById(R.id.top_more_title_name);
        appMoreText = appSection.findViewById(R.id.top_more_more_tv);
        appGrid = rootView.findViewById(R.id.mine_app_grid);

        // Must come after the lookups above, since initContent attaches listeners to these views
        // and configures appGrid and appTitle.
        initContent();

        // Only the first initViews call auto-refreshes. The listener attached next makes every
        // later pull run refreshAll.
        if (firstLoad) {
            firstLoad = false;
            refreshLayout.autoRefresh();
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshAll();
            }
        });
    }

    public final void initContent() {
        bindClickListeners();
        initAppGrid();
    }

    public final void initAppGrid() {
        appTitle.setText("我的应用");
        appMoreText.setVisibility(View.GONE);
        appAdapter = new AppGridAdapter(getActivity());
        // Four columns, with scrolling switched off in both directions, so the grid never scrolls
        // by itself.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        // Items are routed by a substring of their text, tested in order: the party-fee text
        // first, then the my-branch text, then the item's own appUrl. The first matching test
        // wins, even if the text would also match a later one.
        appAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (Utils.isNotFastClick()) {
                    MineAppEntity item = appAdapter.getItem(position);
                    String text = item.getText();
                    if (text.contains("党费")) {
                        openPartyFee(text);
                    } else if (text.contains("我的支部")) {
                        // The branch page needs the party_org_id stored in PrefUtils. An empty or
                        // missing value shows a toast and opens nothing.
                        String partyOrgId = PrefUtils.getString(getActivity(),"party_org_id","");
                        if (TextUtils.isEmpty(partyOrgId)){
                            ToastUtils.getInstance().showToast("未获取到支部信息");
                            return;
                        }
                        // The stored org id is appended to the page address as its orgId query
                        // parameter.
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("web_has_title", false);
                        intent.putExtra("web_title", "我的支部");
                        intent.putExtra("web_href","https://party.example/partyApp/#/myPartyBranch?orgId="+partyOrgId);
                        startActivity(intent);
                    } else {
                        // An item whose module came back without a url shows a toast instead of
                        // opening a blank page.
                        if (TextUtils.isEmpty(item.getAppUrl())) {
                            ToastUtils.getInstance().showToast("功能正在开发中");
                        } else {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("web_has_title", false);
                            intent.putExtra("web_title", text);
                            intent.putExtra("web_href", item.getAppUrl());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        appGrid.setLayoutManager(layoutManager);
        appGrid.setAdapter(appAdapter);
    }

    /**
     * Request codes passed to EasyPermissions. onPermissionsGranted and onPermissionsDenied
     * branch on them, so they must stay distinct.
     */
    private final static int RC_CAMERA_PERM = 456;
    private final static int RC_READ_STORAGE_PERM = 123;

    /**
     * Opens the album at once when read-storage permission is already held. Otherwise the answer
     * comes back through onRequestPermissionsResult, and onPermissionsGranted opens the album if
     * the user grants it.
     */
    public final void checkStoragePermission() {
        if (EasyPermissions.hasPermissions(getContext(), BaseAppCompatActivity.READ_STORAGE_PERMISSIONS)) {
            openAlbum();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.read_storage_per),
                    RC_READ_STORAGE_PERM, BaseAppCompatActivity.READ_STORAGE_PERMISSIONS);
        }
    }

    /*添加各种监听*/
    public final void bindClickListeners() {
        // All six views share onClick, which tells them apart by view id. Passing this compiles
        // only because AbsFragment implements View.OnClickListener.
        avatarView.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        infoLayout.setOnClickListener(this);

        midLeftLayout.setOnClickListener(this);
        midMidLayout.setOnClickListener(this);
        midRightLayout.setOnClickListener(this);
    }

    /**
     * Offers a single menu entry: position 0 starts checkStoragePermission. The dismiss listener
     * is empty, so closing the dialog does nothing else.
     */
    public final void showAvatarPicker() {
        List<String> menu = new ArrayList<>();
        menu.add("打开相册");
        OptionDialog dialog = new OptionDialog(getActivity(),
                R.style.transparentFrameWindowStyle,
                new OptionDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            checkStoragePermission();
                        }
                    }
                }, new OptionDialog.DismissListener() {
            @Override
            public void onDismiss(View v) {

            }
        }, menu);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Every branch runs only when Utils.isNotFastClick returns true. A click on a view with
        // none of these ids does nothing.
        if (Utils.isNotFastClick()) {
            Intent intent = null;
            // The settings page is a native activity. The mail, message, footprint and profile
            // entries open their pages in WebViewActivity with web_has_title false, and differ
            // only in title and address.
            if (view.getId() == R.id.mine_seetings) {
                //点击打开设置页面
                intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);

            } else if (view.getId() == R.id.mine_mid_left) {
                //左边站内邮件按钮点击
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("web_has_title", false);
                intent.putExtra("web_title", "站内邮件");
                intent.putExtra("web_href", "https://party.example/partyApp/#/emailList");
                startActivity(intent);

            } else if (view.getId() == R.id.mine_mid_mid) {
                //中间消息中心按钮点击
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("web_has_title", false);
                intent.putExtra("web_title", "消息中心");
                intent.putExtra("web_href", "https://party.example/partyApp/#/messageCenter");
                startActivity(intent);

            } else if (view.getId() == R.id.mine_mid_right) {
                //浏觉足迹按钮点击
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("web_has_title", false);
                intent.putExtra("web_title", "浏览足迹");
                intent.putExtra("web_href", "https://party.example/partyApp/#/foot");
                startActivity(intent);

            } else if (view.getId() == R.id.mine_info_relative) {
                //个人资料点击
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("web_has_title", false);
                intent.putExtra("web_title", "个人资料");
                intent.putExtra("web_href", "https://party.example/partyApp/#/personInfo");
                startActivity(intent);
            } else if (view.getId() == R.id.mine_avatar) {
                //头像点击
                showAvatarPicker();
            }
        }
    }

    /**
     * The requests are fired without waiting for one another. loadUserInfo asks the spinner to
     * finish after 1000 ms, and startRefreshTimer ends it after 5000 ms if it is somehow still
     * refreshing.
     */
    public final void refreshAll() {
        /*手动刷新 五秒后 停止刷新*/
        startRefreshTimer();
        loadAppModules();
        loadUserInfo();
        updateMailCount();
        updateMsgCount();
        updateFootCount();
    }

    public final void updateMailCount() {
        String token = PrefUtils.getString(getActivity(), "loginToken", "");
        // A new use case is created on every call, including from onResume and onHiddenChanged.
        mailNumUseCase = new GetMailNumUseCase();
        mailNumUseCase.setCurrent(1);
        mailNumUseCase.setSize(10);
        mailNumUseCase.setStatus(0);
        mailNumUseCase.setToken(token);
        mailNumUseCase.setUrl("https://203.0.113.10:443/dwapi/");
        mailNumUseCase.execute(new DefaultSubscriber<MailResponse>() {
            @Override
            public void onError(Throwable e) {
                // super.onError keeps DefaultSubscriber's own handling, and exceptionHandler then
                // handles the error for this screen.
                super.onError(e);
                exceptionHandler.handleException(e);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(MailResponse response) {
                // A non-zero code or null data leaves the badge showing its previous text. Only
                // data.total is read; the page and size settings above do not affect it.
                if (response.getCode() == 0 && response.getData() != null) {
                    int total = response.getData().getTotal();
                    // Totals of 999 and above are capped. For example, 998 shows 998, while 999
                    // and 1234 both show 999+.
                    if (total >= 999) {
                        midLeftCountView.setText("999+");
                    } else {
                        midLeftCountView.setText("" + total);
                    }
                }
            }
        });
    }

    public final void updateMsgCount() {
        // The role and org ids come from PrefUtils and default to empty strings when nothing is
        // stored.
        String roleId = PrefUtils.getString(getActivity(), "creator_role_id", "");
        String orgId = PrefUtils.getString(getActivity(), "role_org_id", "");
        String token = PrefUtils.getString(getActivity(), "loginToken", "");
        msgNumUseCase = new GetMsgNumUseCase();
        msgNumUseCase.setRoleId(roleId);
        msgNumUseCase.setOrgId(orgId);
        msgNumUseCase.setCurrent(1);
        msgNumUseCase.setSize(1);
        msgNumUseCase.setType(0);
        msgNumUseCase.setToken(token);
        msgNumUseCase.setUrl("https://203.0.113.10:443/dwapi/");
        msgNumUseCase.execute(new DefaultSubscriber<MsgResponse>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                exceptionHandler.handleException(e);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(MsgResponse response) {
                // Same rule as the mail badge: a non-zero code or null data keeps the old text,
                // and totals of 999 or more show 999+.
                if (response.getCode() == 0 && response.getData() != null) {
                    int total = response.getData().getTotal();
                    if (total >= 999) {
                        midMidCountView.setText("999+");
                    } else {
                        midMidCountView.setText("" + total);
                    }
                }
            }
        });
    }

    /**
     * Unlike the other two counts, this one goes through OKHttpManager directly and parses the
     * body with Gson.
     */
    public final void updateFootCount() {
        String token = PrefUtils.getString(getActivity(), "loginToken", "");
        // The user id here is read from PrefUtils, not from the userId field. An empty stored
        // value still sends the parameter with nothing after the equals sign.
        String mineurl = "https://203.0.113.10:443/dwapi/app/partyOrgLearningHistory/getLearningRecord?userId="
                + PrefUtils.getString(getActivity(), "userId", "") + "&current=1&size="
                + 10;
        Request request = new Request.Builder().url(mineurl).get().addHeader("Authorization", token).build();
        OKHttpManager.getInstance().enqueue(request, new OkHttpCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.debug(tag, e.toString());
                exceptionHandler.handleException(e);
            }

            @Override
            public void onResponse(Object response) {
                // A null response leaves the badge unchanged.
                if (response == null) {
                    return;
                }
                String resp = response.toString();
                try {
                    // A malformed body throws inside the try and goes to exceptionHandler. A null
                    // parse result fails at getCode and lands there too.
                    FootResponse footResponse = new Gson().fromJson(resp, FootResponse.class);
                    if(footResponse.getCode() == 0 && footResponse.getData() != null){
                        int total = footResponse.getData().getTotal();
                        if (total >= 999) {
                            midRightCountView.setText("999+");
                        } else {
                            midRightCountView.setText("" + total);
                        }
                    }
                } catch (Exception e) {
                    exceptionHandler.handleException(e);
                    LogUtils.debug(tag, e.toString());
                }
            }
        });
    }


    public final void loadUserInfo() {
        // Called before the request, so the pull-to-refresh spinner finishes after 1000 ms
        // whatever the request does.
        refreshLayout.finishRefresh(1000);
        String token = PrefUtils.getString(getActivity(), "loginToken", "");
        // The id sent comes from PrefUtils. The id in the response then fills the userId field.
        String url = "https://203.0.113.10:443/dwapi/pm/pm/getInfo"
                + "?id=" + PrefUtils.getString(getActivity(), "userId", "");
        Request request = new Request.Builder().url(url).get().addHeader("Authorization", token).build();
        OKHttpManager.getInstance().enqueue(request, new OkHttpCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.debug(tag, e.toString());
                exceptionHandler.handleException(e);
            }

            @Override
            public void onResponse(Object response) {
                if (response == null) {
                    return;
                }
                String resp = response.toString();
                try {
                    MineUserInfo userInfo = new Gson().fromJson(resp, MineUserInfo.class);
                    // Only a code of 0 with data updates the header views; otherwise they keep
                    // what they showed before.
                    if (userInfo.getCode() == 0 && userInfo.getData() != null) {
                        // This is the only place userId is set, so updateAvatarOnServer depends on
                        // an earlier successful call here.
                        userId = userInfo.getData().getId();
                        // MultiTransformation applies its parts in order: CenterCrop fills the
                        // view first, then the corners are rounded with radius 17.
                        RoundedCorners roundedCorners = new RoundedCorners(17);
                        //通过RequestOptions扩展功能
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.drawable.d_avt_cf)
                                .error(R.drawable.d_avt_cf)
                                .transform(new MultiTransformation(new CenterCrop(), roundedCorners))
                                .skipMemoryCache(true);
                        // skipMemoryCache(true) makes Glide bypass its memory cache for this load,
                        // so a reload after saving an avatar does not reuse the in-memory bitmap.
                        // The default avatar drawable shows while loading and on error.
                        Glide.with(getActivity())
                                .load(Utils.checkString(userInfo.getData().getPhoto()))
                                .apply(options)
                                .into(avatarView);
                        nameView.setText(Utils.checkString(userInfo.getData().getName()));
                        roleView.setText(Utils.checkString(userInfo.getData().getPartyStatus()));
                        orgView.setText(Utils.checkString(userInfo.getData().getPartyOrgName()));
                    }
                } catch (Exception e) {
                    exceptionHandler.handleException(e);
                    LogUtils.debug(tag, e.toString());
                }
            }
        });
    }

    public final void loadAppModules() {
        // The three lists are recreated before each request, so a load starts from empty lists
        // instead of adding to the previous ones.
        area1Modules = new ArrayList<>();
        area2Modules = new ArrayList<>();
        area3Modules = new ArrayList<>();
        String token = PrefUtils.getString(getActivity(), "loginToken", "");
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("module", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(mediaType, String.valueOf(jsonObject));
        Request request = new Request.Builder()
                .url("https://203.0.113.10:443/dwapi/app/appmodule/queryAppModuleList")
                .post(body)
                .addHeader("Authorization", token).build();
        OKHttpManager.getInstance().enqueue(request, new OkHttpCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.debug(tag, e.toString());
                // A network error hides the whole app section. Only a later successful load shows
                // it again.
                appSection.setVisibility(View.GONE);
                exceptionHandler.handleException(e);
            }

            @Override
            public void onResponse(Object response) {
                if (response == null) {
                    return;
                }
                String resp = response.toString();
                try {
                    AppModuleResponse homeAppResponse = new Gson().fromJson(resp, AppModuleResponse.class);
                    if (homeAppResponse.getCode() == 0) {
                        // A code of 0 with null or empty data changes nothing: the section keeps
                        // its visibility and the grid keeps its items.
                        if(homeAppResponse.getData() != null && homeAppResponse.getData() != null && homeAppResponse.getData().size()> 0){
                            for(AppModuleResponse.DataDTO data:homeAppResponse.getData()){
                                // Modules are split by area. For example, areas 1, 3, 3 and 5 put
                                // one module in area1Modules and two in area3Modules, and the area
                                // 5 module is dropped.
                                if (data.getArea()==1){
                                    area1Modules.add(data);
                                } else if(data.getArea()==2){
                                    area2Modules.add(data);
                                } else if(data.getArea()==3){
                                    area3Modules.add(data);
                                }
                            }
                            // A successful load shows the section again after an earlier failure hid it.
                            appSection.setVisibility(View.VISIBLE);
                            // Only the area 3 modules are rendered into the grid; the other two
                            // lists are filled but not shown here.
                            renderApps(area3Modules);
                        }
                    } else {
                        // A non-zero code hides the section until a later load returns modules.
                        appSection.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // A parse error goes to exceptionHandler and leaves the section and the grid
                    // as they were.
                    exceptionHandler.handleException(e);
                    LogUtils.debug(tag, e.toString());
                }
            }
        });
    }

    /**
     * 保存头像地址 在 uploadAvatar 的 onResponse 中调用
     */
    public final void updateAvatarOnServer(Dialog loadingDialog, String avatarUrl) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // Gson serializes the Edit4App object with the userId field as id and the full avatar url
        // as photo. If loadUserInfo has not yet succeeded, the id is null, and Gson leaves null
        // fields out of the JSON by default.
        Edit4App edit4App = new Edit4App();
        edit4App.setId(userId);
        edit4App.setPhoto(avatarUrl);
        RequestBody body = RequestBody.create(mediaType, new Gson().toJson(edit4App));
        // Sent as a PUT, with the token taken from MyApplication.getLoginToken() rather than from
        // PrefUtils.
        Request request = new Request.Builder().url("https://203.0.113.10:443/dwapi/pm/pm/edit4App")
                .put(body)
                .addHeader("Authorization", MyApplication.getLoginToken()).build();
        // The loading dialog moves on to EditAvatarCallback, whose tasks close it once the result
        // reaches the UI thread.
        OKHttpManager.getInstance().enqueue(request, new EditAvatarCallback(this, loadingDialog));
    }

    /**
     * Used for every non-success outcome of the profile save response; the dialog is closed after
     * the toast.
     */
    public final void showSaveAvatarFailure(Dialog loadingDialog) {
        ToastUtil.getInstance(getActivity()).showToast("用户头像保存失败");
        WeiboDialogUtils.closeDialog(loadingDialog);
    }

    /**
     * appName becomes the page title. The fee page opens only after this request returns code 0
     * with data.
     */
    public final void openPartyFee(final String appName) {
        String token = PrefUtils.getString(getActivity(), "loginToken", "");
        String url = "https://203.0.113.10:443/dwapi/cm/partyFee/getAppData";
        Request request = new Request.Builder().url(url)
                .get()
                .addHeader("Authorization", token).build();
        OKHttpManager.getInstance().enqueue(request, new OkHttpCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.debug(tag, e.toString());
                exceptionHandler.handleException(e);
            }

            @Override
            public void onResponse(Object response) {
                if (response == null) {
                    return;
                }
                String resp = response.toString();
                try {
                    // The whole parsed DfjmResponse is passed to the next activity inside a
                    // Bundle, under he_bao_sign in the he_bao_bundle extra. putSerializable
                    // requires DfjmResponse to be Serializable.
                    DfjmResponse hebaoResponse = new Gson().fromJson(resp, DfjmResponse.class);
                    if (hebaoResponse.getCode() == 0 && hebaoResponse.getData() != null) {
                        // Unlike the other web pages, web_has_title is true here. The page address
                        // is fixed, and only the title varies with appName.
                        Intent intent = new Intent(getActivity(), HebaoWebViewActivity.class);
                        intent.putExtra("web_has_title", true);
                        intent.putExtra("web_title", appName);
                        intent.putExtra("web_href", "https://www.cmpay.com/service/pat_login_check.xhtml?");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("he_bao_sign",
                                hebaoResponse);
                        intent.putExtra("he_bao_bundle", bundle);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    exceptionHandler.handleException(e);
                    LogUtils.debug(tag, e.toString());
                }
            }
        });
    }

    /**
     * Rebuilds the grid from scratch: the adapter is cleared and given a new list, so an empty
     * modules list leaves an empty grid. Each module's name, img and url become text, imgUrl and
     * appUrl, and appUrl drives the click routing in initAppGrid.
     */
    public final void renderApps(ArrayList<AppModuleResponse.DataDTO> modules) {
        appEntities = new ArrayList<>();
        appAdapter.clear();
        for(AppModuleResponse.DataDTO module:modules){
            MineAppEntity mineAppEntity = new MineAppEntity();
            mineAppEntity.setText(module.getName());
            mineAppEntity.setImgUrl(module.getImg());
            mineAppEntity.setAppUrl(module.getUrl());
            appEntities.add(mineAppEntity);
        }
        appAdapter.setData(appEntities);
        appGrid.setAdapter(appAdapter);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false reports every message as not handled here.
        return false;
    }

    /**
     * 手动刷新后 5秒关闭 刷新控件
     */
    public final void startRefreshTimer() {
        // An earlier timer is cancelled first, so only the latest refresh's timer can end it. The
        // 1000 ms tick does nothing.
        stopTimer();
        // onFinish fires 5000 ms after start unless stopTimer cancels the timer first.
        refreshTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The spinner may already have been closed by loadUserInfo's finishRefresh(1000),
                // so it is finished only if it is still refreshing.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                // Clears the field once the countdown is over, so refreshTimer is non-null only
                // while a countdown runs.
                stopTimer();
            }
        };
        refreshTimer.start();
    }

    /**
     * With no timer it only logs. Otherwise it cancels the timer and nulls the field, so a second
     * call does nothing further.
     */
    public final void stopTimer() {
        LogUtils.debug(tag, "stopTimer");
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reset so that a later initViews on this instance auto-refreshes again.
        firstLoad = true;
        // Each use case stays null until its first count update, hence the null checks.
        if(mailNumUseCase != null){
            mailNumUseCase.unsubscribe();
        }
        if(msgNumUseCase != null){
            msgNumUseCase.unsubscribe();
        }
    }

    /*三个方法是图片加载的处理方法*/
    public void openAlbum() {
        // Single selection, with cropping and no camera entry. Request code 1000 is the one
        // onActivityResult checks for album results.
        PickerConfig pickerConfig = new PickerConfig.Builder()
                .multiSelect(false)
                .btnText("确认")
                .btnTextColor(Color.WHITE)
                .statusBarColor(Color.parseColor("#DB2315"))
                .isDarkStatusStyle(true)
                .backResId(R.drawable.top_back)
                .title("Images")
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#DB2315"))
                .allImagesText("All Images")
                .needCrop(true)
                .cropSize(7, 10, 700, 1000)
                .needCamera(false)
                .maxNum(9)
                .build();
        ImagePicker.getInstance().pickImages(this, pickerConfig, 1000);
    }

    //开启相机并且裁剪照片
    public void openCameraCrop() {
        // Called from onPermissionsGranted for RC_CAMERA_PERM, with the same crop settings as the
        // album. Request code 2000 routes its result in onActivityResult.
        CameraConfig cameraConfig = new CameraConfig.Builder()
                .needCrop(true)
                .cropSize(7, 10, 700, 1000)  //裁剪的比例
                .build();
        ImagePicker.getInstance().takePhoto(this, cameraConfig, 2000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album returns a list under result, and only the first path is uploaded. A cancelled
        // pick, a null intent, or an empty or missing list uploads nothing.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("result");
            if (images != null && images.size() > 0) {
                LogUtils.debug("相册切图地址", images.get(0));
                uploadAvatarFile(images.get(0));
            }
        } else if (requestCode == 2000 && resultCode == Activity.RESULT_OK && data != null) {
            // The camera returns a single path as a string under result.
            String filePath = data.getStringExtra("result");
            LogUtils.debug("相机切图地址", filePath);
            uploadAvatarFile(filePath);
        }
    }

    // 上传图片
    public final void uploadAvatarFile(String imgPath) {
        // This loading dialog is passed through UploadAvatarCallback and, on upload success, on to
        // updateAvatarOnServer. It stays open until a later step closes it.
        Dialog loadingDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "请稍后...");
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        try {
            File file = new File(imgPath); //生成文件
            String type = FileType.getMIMEType(file);
            String name = file.getName();
            LogUtils.debug("name==", "name:" + name);
            LogUtils.debug("type==", "type:" + type);
            //Content-Disposition特殊字符处理
            name = URLEncoder.encode(name, "UTF-8");
            // The form carries three fields: a fixed bucket name, the storage folder, and the file
            // itself under the encoded name.
            requestBody.addFormDataPart("bucketName", "files")
                    .addFormDataPart("folder", "partymember/image") //文件上传存储位置
                    .addFormDataPart("file", name, RequestBody.create(MediaType.parse(type), file));
        } catch (Exception e) {
            // Exceptions while the parts are built are only printed, and control goes on to build
            // the request.
            e.printStackTrace();
        }
        // Like updateAvatarOnServer, this request takes its token from
        // MyApplication.getLoginToken().
        Request request = new Request.Builder()
                .url("https://203.0.113.10:443/dwapi/files-minio/file/updatefile")
                .post(requestBody.build())
                .addHeader("Authorization", MyApplication.getLoginToken()).build();
        OKHttpManager.getInstance().enqueue(request, new UploadAvatarCallback(this, loadingDialog));
    }

    /**
     * Shared by both upload tasks and by EditAvatarFailureTask. It shows the upload-failure toast
     * and closes the dialog.
     */
    public final void showUploadFailure(Dialog loadingDialog) {
        ToastUtil.getInstance(getActivity()).showToast("用户头像上传失败");
        WeiboDialogUtils.closeDialog(loadingDialog);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Grant results are routed by request code: the camera code opens openCameraCrop and the
        // storage code opens openAlbum.
        if (requestCode == RC_CAMERA_PERM) {
            openCameraCrop();
        } else if (requestCode == RC_READ_STORAGE_PERM) {
            openAlbum();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial shows a toast. If any permission was permanently denied, the system no longer
        // shows the prompt, so AppSettingsDialog sends the user to the app's settings page
        // instead.
        if (requestCode == RC_CAMERA_PERM) {
            ToastUtils.getInstance().showToast(getString(R.string.please_open_cs_per));
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this).build().show();
            }
        } else if (requestCode == RC_READ_STORAGE_PERM) {
            ToastUtils.getInstance().showToast(getString(R.string.read_storage_per));
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this).build().show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads the three badge counts, but not user info or the app
        // grid.
        updateMailCount();
        updateMsgCount();
        updateFootCount();
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // Only becoming visible reloads the counts; being hidden does nothing.
        if (!isHidden) {
            updateMailCount();
            updateMsgCount();
            updateFootCount();
        }
    }
}
