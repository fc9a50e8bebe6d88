/*
 * Hosts the app's main screen: four fragments stacked in one container, switched by a custom
 * bottom bar of four icon-and-label slots. initData runs the startup sequence: crash reporting, a
 * version check, a first-login lookup that may show a blocking popup, fragment creation, then
 * styling slot 1 as selected and wiring the four slot click handlers. Each click handler restyles
 * every slot's icon, label color and label weight, then calls showFragment with the slot's index,
 * which hides the other three fragments and shows the chosen one. Three static fields hold tab
 * positions through static accessors, and leaving the screen needs a second back press within two
 * seconds.
 */
package com.chinamobile.qt.partybuidmeeting.activity;

import android.graphics.Typeface;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.qt.partybuidmeeting.base.activity.AbsActivity;
import com.chinamobile.qt.partybuidmeeting.base.event.TXNativeEvent;
import com.chinamobile.qt.partybuidmeeting.base.fragment.AbsFragment;
import com.chinamobile.qt.partybuidmeeting.base.view.ZhengZhiShengriFirstPopup;
import com.chinamobile.qt.partybuidmeeting.entity.UserInfoResponse;
import com.chinamobile.qt.partybuidmeeting.entity.ZhengzhiEntity;
import com.chinamobile.qt.partybuidmeeting.entity.ZhengzhishengriResponse;
import com.chinamobile.qt.partybuidmeeting.fragment.LanBaoFragment;
import com.chinamobile.qt.partybuidmeeting.fragment.MineFragment;
import com.chinamobile.qt.partybuidmeeting.fragment.OrgFragment;
import com.chinamobile.qt.partybuidmeeting.fragment.StudyFragment;
import com.chinamobile.qt.partybuidmeeting.utils.CheckVersionManager;
import com.chinamobile.qt.partybuidmeeting.utils.DeviceUtil;
import com.chinamobile.qt.partybuidmeeting.utils.OKHttpManager;
import com.chinamobile.qt.partybuidmeeting.utils.OkHttpCallBack;
import com.chinamobile.qt.partybuidmeeting.utils.PrefUtils;
import com.chinamobile.qt.partybuidmeeting.view.BottomOutNavigation;
import com.google.gson.Gson;
import com.jianzhengzhihui.dangjianyun.release.R;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.SpCacheManager;
import unnamed.ToastUtils;
import com.lxj.xpopup.interfaces.SimpleCallback;
import unnamed.LogUtils;
import com.lxj.xpopup.XPopup;

public class HomeActivity extends AbsActivity {

    private final String logTag = "HomeActivity";
    private LanBaoFragment lanBaoFragment;
    private OrgFragment orgFragment;
    private StudyFragment studyFragment;
    private MineFragment mineFragment;
    private long lastBackPressTime = 0;//双击退出
    /**
     * Static, so the value is shared by every HomeActivity instance and outlives any single
     * instance while the process lives; this class only stores and returns it through the static
     * accessors below.
     */
    private static int lanbaoTabPosition;
    private static int studyTabPosition;
    private static int orgAreaTabPosition;

    /**
     * These view fields are null until initView runs; initData and every click handler dereference
     * them, so initView must be called before initData.
     */
    private BottomOutNavigation bottomNavigation;
    private TextView labelLanbao;
    private TextView labelOrg;
    private TextView labelStudy;
    private TextView labelMine;
    private ImageView iconLanbao;
    private ImageView iconOrg;
    private ImageView iconStudy;
    private ImageView iconMine;

    // dp 值
    private int textTopOffset = -6;
    /**
     * Sizes and offsets are in dp and are converted with dpToPx each time they are applied; a
     * negative top margin pulls the view upward by that many dp.
     */
    private int iconTopOffsetLarge = -16;
    private int iconTopOffset = 0;
    private int iconSizeLarge = 56;
    private int iconSize = 32;

    /**
     * Multiplies by the screen density and adds 0.5 before the int cast, which rounds positive
     * values to the nearest pixel: at density 3.0, 56 dp gives 168 + 0.5 = 168.5, cast to 168. For
     * negative values the cast truncates toward zero, so -16 dp gives -48 + 0.5 = -47.5, cast to
     * -47.
     */
    public int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain myLineView, tv_1 to tv_4, iv_1 to iv_4, ll_bottom_1 to
        // ll_bottom_4 and home_frame, since they are all looked up by id.
        return R.layout.activity_home_2;
    }

    @Override
    public void initView() {
        // tv_n and iv_n pair up by slot number: 1 lanbao, 2 org, 3 study, 4 mine, which matches
        // showFragment indices 0 to 3.
        bottomNavigation = (BottomOutNavigation) this.findViewById(R.id.myLineView);
        labelLanbao = this.findViewById(R.id.tv_1);
        labelOrg = this.findViewById(R.id.tv_2);
        labelStudy = this.findViewById(R.id.tv_3);
        labelMine = this.findViewById(R.id.tv_4);

        iconLanbao = this.findViewById(R.id.iv_1);
        iconOrg = this.findViewById(R.id.iv_2);
        iconStudy = this.findViewById(R.id.iv_3);
        iconMine = this.findViewById(R.id.iv_4);

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // Exits only when the previous press was under 2000 ms ago. Example: a press at t=10,000
        // shows the toast and records 10,000; a press at 11,500 passes because 12,000 > 11,500,
        // and the screen exits; a press at 12,500 would instead show the toast again and restart
        // the window from 12,500. Because lastBackPressTime starts at 0, the first press always
        // shows the toast.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            ToastUtils.getInstance().showToast("再次点击返回键退出");
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {
        // loadUserInfo only enqueues a request and returns, so initFragments and the slot styling
        // below run without waiting for it, and its popup can appear after the screen is built.
        DeviceUtil.initBuglyCrash(this);
        new CheckVersionManager(this, false).checkNewVersion();
        loadUserInfo();
        initFragments();
        // Slot 1 is styled as selected here directly rather than through its click handler, by
        // editing the layout params objects the inflated views already hold.
        bottomNavigation.setCount(1);
        // 设置初始选中“蓝宝”
        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) iconLanbao.getLayoutParams();
        iconParams.width = dpToPx(iconSizeLarge);
        iconParams.height = dpToPx(iconSizeLarge);
        iconParams.setMargins(0, dpToPx(iconTopOffsetLarge), 0, 0);
        iconLanbao.setLayoutParams(iconParams);

        LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) labelLanbao.getLayoutParams();
        tvParams.setMargins(0, dpToPx(textTopOffset), 0, 0);
        labelLanbao.setLayoutParams(tvParams);

        // 重置其他图标位置
        LinearLayout.LayoutParams iconParamsOrg = (LinearLayout.LayoutParams) iconOrg.getLayoutParams();
        // Unlike the click handlers, initialization also gives the other three icons the explicit
        // 32 dp size.
        iconParamsOrg.width = dpToPx(iconSize);
        iconParamsOrg.height = dpToPx(iconSize);
        iconParamsOrg.setMargins(0, dpToPx(iconTopOffset), 0, 0);
        iconOrg.setLayoutParams(iconParamsOrg);

        LinearLayout.LayoutParams iconParamsStudy = (LinearLayout.LayoutParams) iconStudy.getLayoutParams();
        iconParamsStudy.width = dpToPx(iconSize);
        iconParamsStudy.height = dpToPx(iconSize);
        iconParamsStudy.setMargins(0, dpToPx(iconTopOffset), 0, 0);
        iconStudy.setLayoutParams(iconParamsStudy);

        LinearLayout.LayoutParams iconParamsMine = (LinearLayout.LayoutParams) iconMine.getLayoutParams();
        iconParamsMine.width = dpToPx(iconSize);
        iconParamsMine.height = dpToPx(iconSize);
        iconParamsMine.setMargins(0, dpToPx(iconTopOffset), 0, 0);
        iconMine.setLayoutParams(iconParamsMine);

        // The selected label gets color_DB2315 and the rest get color_A3A3A3; every click handler
        // uses the same pairing.
        labelLanbao.setTextColor(getResources().getColor(R.color.color_DB2315));
        labelOrg.setTextColor(getResources().getColor(R.color.color_A3A3A3));
        labelStudy.setTextColor(getResources().getColor(R.color.color_A3A3A3));
        labelMine.setTextColor(getResources().getColor(R.color.color_A3A3A3));
        // 初始化时也只加粗第一个 labelLanbao
        labelLanbao.setTypeface(Typeface.DEFAULT_BOLD);
        labelOrg.setTypeface(Typeface.DEFAULT);
        labelStudy.setTypeface(Typeface.DEFAULT);
        labelMine.setTypeface(Typeface.DEFAULT);

        // Slot 1 handler; it calls setCount(1) on the bar, where the other three slots call
        // hideCurve instead.
        findViewById(R.id.ll_bottom_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomNavigation.setCount(1);

                // Builds a fresh params object instead of editing the existing one, so any earlier
                // settings on the icon, such as a weight, are replaced; width and height are then
                // set to 56 dp and the icon is centered.
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                iconParams.width = dpToPx(iconSizeLarge);  // 例如 56dp
                iconParams.height = dpToPx(iconSizeLarge);
                iconParams.gravity = Gravity.CENTER;  // 使图标水平和垂直方向都居中
                iconParams.setMargins(0, dpToPx(iconTopOffsetLarge), 0, 0);
                iconLanbao.setLayoutParams(iconParams);  // 槽位1 蓝宝（突出显示）

                LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) labelLanbao.getLayoutParams();
                tvParams.setMargins(0, dpToPx(textTopOffset), 0, 0);  // 设置文本的顶部间距，根据需要修改textTopOffset
                labelLanbao.setLayoutParams(tvParams);

                // 重置其他图标位置
                LinearLayout.LayoutParams iconParamsOrg = (LinearLayout.LayoutParams) iconOrg.getLayoutParams();
                // Only margins are cleared for the other icons; their width and height keep
                // whatever was last applied to them.
                iconParamsOrg.setMargins(0, 0, 0, 0);  // 重置图标其他图标的间距
                iconOrg.setLayoutParams(iconParamsOrg);

                LinearLayout.LayoutParams tvParamsLabelOrg = (LinearLayout.LayoutParams) labelOrg.getLayoutParams();
                tvParamsLabelOrg.setMargins(0, 0, 0, 0);  // 重置文本的间距
                labelOrg.setLayoutParams(tvParamsLabelOrg);
                LinearLayout.LayoutParams iconParamsStudy = (LinearLayout.LayoutParams) iconStudy.getLayoutParams();
                iconParamsStudy.setMargins(0, 0, 0, 0);  // 重置图标其他图标的间距
                iconStudy.setLayoutParams(iconParamsStudy);
                LinearLayout.LayoutParams iconParamsMine = (LinearLayout.LayoutParams) iconMine.getLayoutParams();
                iconParamsMine.setMargins(0, 0, 0, 0);  // 重置图标其他图标的间距
                iconMine.setLayoutParams(iconParamsMine);

                // 重置其他图标为未点击状态
                iconLanbao.setImageResource(R.drawable.lanbao_icon_unclick);
                iconOrg.setImageResource(R.drawable.org_icon_unclick);
                iconStudy.setImageResource(R.drawable.study_icon_unclick);
                iconMine.setImageResource(R.drawable.mine_icon_unclick);


                // 重置颜色和字体粗细
                labelLanbao.setTextColor(getResources().getColor(R.color.color_DB2315));
                labelOrg.setTextColor(getResources().getColor(R.color.color_A3A3A3));
                labelStudy.setTextColor(getResources().getColor(R.color.color_A3A3A3));
                labelMine.setTextColor(getResources().getColor(R.color.color_A3A3A3));
                // 设置当前选中的TextView为加粗
                labelLanbao.setTypeface(Typeface.DEFAULT_BOLD);
                labelOrg.setTypeface(Typeface.DEFAULT);
                labelStudy.setTypeface(Typeface.DEFAULT);
                labelMine.setTypeface(Typeface.DEFAULT);


                // Index 0 selects the lanBaoFragment case in showFragment.
                showFragment(0);


            }
        });
        // Slot 2 handler.
        findViewById(R.id.ll_bottom_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomNavigation.hideCurve();
                // Takes the params object from iconStudy, clears its margins and centers it, then
                // applies this one object to all four icons, so after this handler they share one
                // instance with the width and height iconStudy had.
                LinearLayout.LayoutParams iconParamsLanBao = (LinearLayout.LayoutParams) iconStudy.getLayoutParams();
                iconParamsLanBao.setMargins(0, 0, 0, 0);  // 重置其他图标的间距
                iconParamsLanBao.gravity = Gravity.CENTER;  // 使图标水平和垂直方向都居中
                iconLanbao.setLayoutParams(iconParamsLanBao);

                // Only labelLanbao's margins and gravity are reset here; the other three labels
                // keep their current params.
                LinearLayout.LayoutParams tvParamsLabelLanBao = (LinearLayout.LayoutParams) labelLanbao.getLayoutParams();
                tvParamsLabelLanBao.setMargins(0, 0, 0, 0);
                tvParamsLabelLanBao.gravity = Gravity.CENTER;  // 使标签水平和垂直方向都居中

                labelLanbao.setLayoutParams(tvParamsLabelLanBao);

                iconOrg.setLayoutParams(iconParamsLanBao);  // 槽位2 组织
                iconStudy.setLayoutParams(iconParamsLanBao);
                iconMine.setLayoutParams(iconParamsLanBao);  // 槽位4 我的

                // 重置其他图标为未选中状态
                iconLanbao.setImageResource(R.drawable.lanbao_icon_unclick);
                // The org icon is the only one switched to its click drawable.
                iconOrg.setImageResource(R.drawable.org_icon_click);
                iconStudy.setImageResource(R.drawable.study_icon_unclick);
                iconMine.setImageResource(R.drawable.mine_icon_unclick);

                // 重置颜色和字体粗细
                labelLanbao.setTextColor(getResources().getColor(R.color.color_A3A3A3));
                labelOrg.setTextColor(getResources().getColor(R.color.color_DB2315));
                labelStudy.setTextColor(getResources().getColor(R.color.color_A3A3A3));
                labelMine.setTextColor(getResources().getColor(R.color.color_A3A3A3));
                // 设置当前选中的TextView为加粗
                labelLanbao.setTypeface(Typeface.DEFAULT);
                labelOrg.setTypeface(Typeface.DEFAULT_BOLD);
                labelStudy.setTypeface(Typeface.DEFAULT);
                labelMine.setTypeface(Typeface.DEFAULT);


                // Index 1 selects orgFragment.
                showFragment(1);
            }

        });
        // Slots 3 and 4 repeat the slot 2 steps, differing only in which icon gets its click
        // drawable, which label is colored and bold, and the index passed to showFragment.
        findViewById(R.id.ll_bottom_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomNavigation.hideCurve();
                LinearLayout.LayoutParams iconParamsLanBao = (LinearLayout.LayoutParams) iconStudy.getLayoutParams();
                iconParamsLanBao.setMargins(0, 0, 0, 0);  // 重置其他图标的间距
                iconParamsLanBao.gravity = Gravity.CENTER;  // 使图标水平和垂直方向都居中
                iconLanbao.setLayoutParams(iconParamsLanBao);

                LinearLayout.LayoutParams tvParamsLabelLanBao = (LinearLayout.LayoutParams) labelLanbao.getLayoutParams();
                tvParamsLabelLanBao.setMargins(0, 0, 0, 0);
                tvParamsLabelLanBao.gravity = Gravity.CENTER;  // 使标签水平和垂直方向都居中

                labelLanbao.setLayoutParams(tvParamsLabelLanBao);

                iconOrg.setLayoutParams(iconParamsLanBao);  // 槽位2 组织
                iconStudy.setLayoutParams(iconParamsLanBao);
                iconMine.setLayoutParams(iconParamsLanBao);  // 槽位4 我的

                // 重置其他图标为未点击状态
                iconLanbao.setImageResource(R.drawable.lanbao_icon_unclick);
                iconOrg.setImageResource(R.drawable.org_icon_unclick);
                iconStudy.setImageResource(R.drawable.study_icon_click);
                iconMine.setImageResource(R.drawable.mine_icon_unclick);


                // 重置颜色和字体粗细
                labelLanbao.setTextColor(getResources().getColor(R.color.color_A3A3A3));
                labelOrg.setTextColor(getResources().getColor(R.color.color_A3A3A3));
                labelStudy.setTextColor(getResources().getColor(R.color.color_DB2315));
                labelMine.setTextColor(getResources().getColor(R.color.color_A3A3A3));
                // 设置当前选中的TextView为加粗
                labelLanbao.setTypeface(Typeface.DEFAULT);
                labelOrg.setTypeface(Typeface.DEFAULT);
                labelStudy.setTypeface(Typeface.DEFAULT_BOLD);
                labelMine.setTypeface(Typeface.DEFAULT);


                // Index 2 selects studyFragment.
                showFragment(2);
            }
        });
        // Slot 4 handler, same steps as slots 2 and 3.
        findViewById(R.id.ll_bottom_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomNavigation.hideCurve();
                LinearLayout.LayoutParams iconParamsLanBao = (LinearLayout.LayoutParams) iconStudy.getLayoutParams();
                iconParamsLanBao.setMargins(0, 0, 0, 0);  // 重置其他图标的间距
                iconParamsLanBao.gravity = Gravity.CENTER;  // 使图标水平和垂直方向都居中
                iconLanbao.setLayoutParams(iconParamsLanBao);

                LinearLayout.LayoutParams tvParamsLabelLanBao = (LinearLayout.LayoutParams) labelLanbao.getLayoutParams();
                tvParamsLabelLanBao.setMargins(0, 0, 0, 0);
                tvParamsLabelLanBao.gravity = Gravity.CENTER;  // 使标签水平和垂直方向都居中

                labelLanbao.setLayoutParams(tvParamsLabelLanBao);

                iconOrg.setLayoutParams(iconParamsLanBao);  // 槽位2 组织
                iconStudy.setLayoutParams(iconParamsLanBao);
                iconMine.setLayoutParams(iconParamsLanBao);  // 槽位4 我的

                // 重置其他图标为未点击状态
                iconLanbao.setImageResource(R.drawable.lanbao_icon_unclick);
                iconOrg.setImageResource(R.drawable.org_icon_unclick);
                iconStudy.setImageResource(R.drawable.study_icon_unclick);
                iconMine.setImageResource(R.drawable.mine_icon_click);


                // 重置颜色和字体粗细
                labelLanbao.setTextColor(getResources().getColor(R.color.color_A3A3A3));
                labelOrg.setTextColor(getResources().getColor(R.color.color_A3A3A3));
                labelStudy.setTextColor(getResources().getColor(R.color.color_A3A3A3));
                labelMine.setTextColor(getResources().getColor(R.color.color_DB2315));
                // 设置当前选中的TextView为加粗
                labelLanbao.setTypeface(Typeface.DEFAULT);
                labelOrg.setTypeface(Typeface.DEFAULT);
                labelStudy.setTypeface(Typeface.DEFAULT);
                labelMine.setTypeface(Typeface.DEFAULT_BOLD);


                // Index 3 selects mineFragment.
                showFragment(3);
            }
        });


    }

    /**
     * Reads the cached object stored under "userInfo" and calls checkFirstLogin only when data,
     * sysUser and a non-empty id are all present; if any link is null or the id is empty, no
     * request is made. The cast expects the cached object to be a UserInfoResponse.
     */
    private void loadUserInfo() {
        SpCacheManager cacheManager = SpCacheManager.getInstance(this);
        UserInfoResponse userInfo = (UserInfoResponse) cacheManager.getObject("userInfo");
        if (userInfo != null && userInfo.getData() != null && userInfo.getData().getSysUser() != null && !TextUtils.isEmpty(userInfo.getData().getSysUser().getId())) {
            checkFirstLogin(userInfo.getData().getSysUser().getId());
        }
    }

    /**
     * Asks the server whether this id's login is the first one, sending the saved loginToken (an
     * empty string when none is saved) as the Authorization header. The request is queued through
     * OKHttpManager and this method returns at once.
     */
    private final void checkFirstLogin(String openId) {
        String newToken = PrefUtils.getString(this, "loginToken", "");
        String url = "https://203.0.113.10:443/dwapi/admin/politicalBirthday/isFirstLoginByOpenId?openId=" + openId;
        Request request = new Request.Builder().url(url).get().addHeader("Authorization", newToken).build();
        OKHttpManager.getInstance().enqueue(request, new OkHttpCallBack() {

            @Override
            public void onError(final Call call, final Exception e) {
                // Failures are logged and passed to exceptionHandler; no popup is shown.
                LogUtils.debug(logTag, e.toString());
                exceptionHandler.handleException(e);

            }

            @Override
            public void onResponse(final Object result) {
                // A null result ends silently; otherwise the result's string form is parsed as
                // JSON.
                if (result == null) {
                    return;
                }
                LogUtils.debug(logTag, result.toString());
                final ZhengzhishengriResponse response = new Gson().fromJson(result.toString(), ZhengzhishengriResponse.class);
                // The popup appears only when code is 0, data is present and the first flag is
                // true; any other code or a false flag leaves the screen unchanged.
                if (response.getCode() == 0 && response.getData() != null && response.getData().isIsFirst()) {
                    ZhengzhiEntity entity = new ZhengzhiEntity();
                    entity.setUserName(response.getData().getUserName());
                    entity.setRuYear(response.getData().getPartyDateYear());
                    entity.setRuMonth(response.getData().getPartyDateMonth());
                    entity.setRuDay(response.getData().getPartyDateDay());
                    // Appending "" turns partyStanding into a string for the entity setter.
                    entity.setPartyStanding(response.getData().getPartyStanding() + "");
                    entity.setSignRiqi(response.getData().getSignDate());

                    ZhengZhiShengriFirstPopup popup = new ZhengZhiShengriFirstPopup(HomeActivity.this);
                    popup.setEntity(entity);
                    // The popup ignores back presses and touches outside it, so only controls
                    // inside the popup can close it; a SimpleCallback with no overrides is
                    // attached.
                    new XPopup.Builder(HomeActivity.this).dismissOnBackPressed(false).dismissOnTouchOutside(false).setPopupCallback(new SimpleCallback()).asCustom(popup).show();
                }
            }

        });
    }

    /**
     * All four fragments are added to home_frame in one transaction, so they stay alive together
     * and switching tabs only hides and shows them rather than recreating them. The fragment
     * fields are assigned here and showFragment dereferences them, so showFragment must not run
     * before this method.
     */
    private void initFragments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        lanBaoFragment = new LanBaoFragment();
        orgFragment = new OrgFragment();
        studyFragment = new StudyFragment();
        mineFragment = new MineFragment();
        ft.add(R.id.home_frame, lanBaoFragment);
        ft.add(R.id.home_frame, orgFragment);
        ft.add(R.id.home_frame, studyFragment);
        ft.add(R.id.home_frame, mineFragment);

        // commit is asynchronous; the showFragment(0) transaction that follows is queued after it,
        // so its hide and show calls apply to fragments already added.
        ft.commit();
        showFragment(0);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvNativeMessage(TXNativeEvent event) {
        super.onRecvNativeMessage(event);
    }

    /**
     * Builds one transaction that hides the three other fragments and shows the one for position 0
     * to 3 (lanBao, org, study, mine). Any other position returns before committing, so the
     * visible fragment stays as it was. commitAllowingStateLoss lets the switch go through even
     * after the activity's state has been saved, and then the change is not part of that saved
     * state.
     */
    private void showFragment(int position) {
        LogUtils.debug("switchTo", "主页菜单position" + position);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Default target; every valid case overwrites it before use.
        AbsFragment destFragment = lanBaoFragment;
        switch (position) {
            case 0:
                ft.hide(orgFragment);
                ft.hide(studyFragment);

                ft.hide(mineFragment);
                destFragment = lanBaoFragment;
                break;
            case 1:
                ft.hide(lanBaoFragment);
                ft.hide(studyFragment);
                ft.hide(mineFragment);
                destFragment = orgFragment;

                break;
            case 2:
                ft.hide(lanBaoFragment);
                ft.hide(orgFragment);
                ft.hide(mineFragment);
                destFragment = studyFragment;

                break;

            case 3:
                ft.hide(lanBaoFragment);
                ft.hide(orgFragment);
                ft.hide(studyFragment);
                destFragment = mineFragment;
                break;
            default:
                return;
        }
        ft.show(destFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * These accessors are the only code in this class that reads or writes the three static
     * positions, and callers can use them without a HomeActivity instance.
     */
    public static int getLanbaoTabPosition() {
        return lanbaoTabPosition;
    }

    public static void setLanbaoTabPosition(int lanbaoTabPosition) {
        HomeActivity.lanbaoTabPosition = lanbaoTabPosition;
    }

    /**
     * Same pattern as the lanbao accessors, for the org area position.
     */
    public static int getOrgAreaTabPosition() {
        return HomeActivity.orgAreaTabPosition;
    }

    public static void setOrgAreaTabPosition(int orgAreaTabPosition) {
        HomeActivity.orgAreaTabPosition = orgAreaTabPosition;
    }

    /**
     * Same pattern, for the study position.
     */
    public static int getStudyTabPosition() {
        return studyTabPosition;
    }

    public static void setStudyTabPosition(int studyTabPosition) {
        HomeActivity.studyTabPosition = studyTabPosition;
    }
}
