/*
 * Public entry point of the SDK. init stores the application context, app id and server base URL
 * in static fields that the rest of the SDK reads, and it configures RetrofitClient with that URL.
 * Most instance methods check their arguments, report failures to the callback with code -5004,
 * and then delegate. Network work goes to a lazily created CydevioPresent, and screen or
 * local-state work goes to a lazily created CydevioViewPresent. A few calls go straight to
 * AuthHelper or start activities directly. init must run before anything that needs the context.
 */
package com.cydevio.security.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cydevio.security.sdk.act.AppSafeAct;
import com.cydevio.security.sdk.act.ProtectTypeAct;
import com.cydevio.security.sdk.bean.ProptiesInfo;
import com.cydevio.security.sdk.bean.CydevioAuthInfo;
import com.cydevio.security.sdk.bean.CydevioCheckUserInfo;
import com.cydevio.security.sdk.bean.TrusfrotEtoken;
import com.cydevio.security.sdk.callback.ActivityCallBack;
import com.cydevio.security.sdk.callback.CydevioCallBack;
import com.cydevio.security.sdk.exception.FingerType;
import com.cydevio.security.sdk.exception.GestureType;
import com.cydevio.security.sdk.exception.OTPTIME;
import com.cydevio.security.sdk.exception.CydevioSDKException;

import unnamed.AuthHelper;

public class CydevioSDK {

    /**
     * Set only by init. getContext and every ShareUtils call read it.
     */
    private static Application ctx;
    private static boolean isDebug;
    /**
     * Volatile so that the double-checked lock in getInstance publishes only a fully built
     * instance.
     */
    private static volatile CydevioSDK cydevioSDK;

    // 企业员工激活
    public final static int TYPE_TYPE_EMPLOYEE_AND_PHONE=4;
    /**
     * The employee types 4 and 5 are accepted only together with a non-empty ext. checkUserInfo
     * accepts nothing else.
     */
    public final static int TYPE_TYPE_EMPLOYEE_AND_EMAIL=5;

    // 普通用户激活
    public final static int TYPE_PHONE=2;
    /**
     * Types 1 and 2 are accepted only when ext is empty.
     */
    public final static int TYPE_EMAIL=1;

    /**
     * This constant, not the appid given to init, is what init passes to AuthHelper.initAsync and
     * what CydevioMtdSDK.initEnv passes to MtdEnvInitializer.
     */
    public static final String APPID = "com.example.demo";
    /**
     * Holds the appid from the most recent init call.
     */
    public static String mAppid;
    /**
     * Ends with "/" whenever init sets it. Without a URL it falls back to the one the provisioning scan stored, else keeps its previous
     * URL.
     */
    public static String serverUrl;
    /**
     * Both presenters are created on first use and then reused. A callback registered on the view
     * presenter therefore stays in place for later calls through this instance.
     */
    private CydevioPresent cydevioPresent;

    private CydevioViewPresent cydevioViewPresent;

    private CydevioSDK() {

    }

    /**
     * Logs a message when init has not run, but still returns the field, so callers get null in
     * that case.
     */
    public static Context getContext() {
        try {
            if (ctx == null)
                throw new CydevioSDKException("未调用TrusfortSDK的init方法或传入的context为null");
        } catch (Exception e) {
            LogUtils.info(e.getMessage());
            e.printStackTrace();
        }
        return ctx;
    }

    public static boolean getDebug() {
        return isDebug;
    }

    public static void setDebug(boolean isDebug) {
        CydevioSDK.isDebug = isDebug;
    }

    public static CydevioSDK getInstance() {
        if (cydevioSDK == null) {
            synchronized (CydevioSDK.class) {
                if (cydevioSDK == null) {
                    cydevioSDK = new CydevioSDK();
                }
            }
        }
        return cydevioSDK;
    }

    private CydevioPresent getCydevioPresent() {
        if (cydevioPresent != null)
            return cydevioPresent;
        cydevioPresent = new CydevioPresent();
        return cydevioPresent;
    }

    private CydevioViewPresent getCydevioViewPresent() {
        if (cydevioViewPresent != null) {
            return cydevioViewPresent;
        }
        cydevioViewPresent = new CydevioViewPresent();
        return cydevioViewPresent;
    }

    public static void init(Application ctx, String appid) {
        init(ctx, null, appid);
    }

    /**
     * Each failed argument check is caught right here and only printed. init still stores ctx and
     * appid and continues either way.
     */
    public static void init(Application ctx, String serverUrl, String appid) {
        try {
            if (ctx == null)
                throw new CydevioSDKException("init context为空");
            if (TextUtils.isEmpty(serverUrl))
                throw new CydevioSDKException("init url为空");

            if (TextUtils.isEmpty(appid))
                throw new CydevioSDKException("appid 为空");
        } catch (CydevioSDKException e) {
            e.printStackTrace();
        }
        CydevioSDK.ctx = ctx;
        CydevioSDK.mAppid = appid;
        AuthHelper.initAsync(ctx, APPID);
        // 初始化接口请求服务器; without a URL, the one stored by the provisioning scan
        if (TextUtils.isEmpty(serverUrl))
            serverUrl = ShareUtils.getValue("serverUrl");
        // If neither the argument nor the stored value supplies a URL, serverUrl and the Retrofit
        // setup keep their previous state. For example, a stored "X" becomes "X/", and
        // RetrofitClient is rebuilt with it.
        if (!TextUtils.isEmpty(serverUrl)) {
            if (!serverUrl.endsWith("/"))
                serverUrl = serverUrl + "/";
            CydevioSDK.serverUrl = serverUrl;
            RetrofitClient.getInstance().init(CydevioSDK.serverUrl);
        }
    }

    /**
     * 检查app客户端是否有用户初始化
     *
     * @return Boolean
     */
    public boolean isUserInit() {
        // No stored user id means no initialised user; otherwise AuthHelper.isEnabled decides for
        // that id.
        String userId = ShareUtils.getValue(ShareUtils.USERID_KEY);
        if (TextUtils.isEmpty(userId))
            return false;
        return AuthHelper.isEnabled(ctx, userId);
    }

    public void getActiveMode(String spcode, CydevioCallBack<ProptiesInfo> callBack) {
        getCydevioPresent().getActiveMode(spcode, callBack);
    }

    public void getEToken(int cycle, CydevioCallBack<TrusfrotEtoken> callBack) {
        getCydevioPresent().getEToken(cycle, callBack);
    }

    public void clearFinger() {
        getCydevioViewPresent().clearFinger();
    }

    public boolean isFingerCanUse() {
        return getCydevioViewPresent().isFingerCanUser();
    }

    /**
     * 普通用户激活（手机或邮箱激活）
     *
     * @param account  一个用户标识
     * @param code     激活码
     * @param type     手机或邮箱激活 1：邮箱激活；2：手机号激活
     * @param ext      用户标识 比如用户id uid  或者 其他  可为空
     */
    public void activeByPhoneOrEmail(String account, String code, int type, String ext, CydevioCallBack<String> callBack) {
        // Delegates with no pushUrl.
        activeByPhoneOrEmail(account, code, type, ext, null, callBack);
    }

    /**
     * 普通用户激活（手机或邮箱激活）
     * @param account 用户标识
     * @param code 激活码
     * @param type 手机或邮箱激活 1：邮箱激活；2：手机号激活
     * @param ext ext 用户标识 比如用户id uid  或者 其他  可为空
     * @param pushUrl 后台激活回调地址
     * @param callBack 回调信息
     */
    public void activeByPhoneOrEmail(String account, String code, int type, String ext, String pushUrl, CydevioCallBack<String> callBack) {
        // Checks run only when a callback is given. A failed check calls error with -5004 and
        // returns, so nothing is sent.
        if (callBack != null) {
            if (TextUtils.isEmpty(account)) {
                callBack.error(-5004, "用户名为空");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                callBack.error(-5004, "验证码为空");
                return;
            }
            if (TextUtils.isEmpty(ext)) {
                // Without ext, only the plain types 1 and 2 pass; with ext, only the employee
                // types 4 and 5 pass. For example, type 4 with an empty ext reports -5004.
                if (type != TYPE_PHONE && type != TYPE_EMAIL) {
                    callBack.error(-5004, "传入激活类型错误");
                    return;
                }
            } else {
                if (type != TYPE_TYPE_EMPLOYEE_AND_PHONE && type != TYPE_TYPE_EMPLOYEE_AND_EMAIL) {
                    callBack.error(-5004, "传入激活类型错误");
                    return;
                }
            }
        }
        // The presenter takes pushUrl before ext, the reverse of this method's parameter order.
        getCydevioPresent().activeByPhoneOrEmail(account, code, type, pushUrl, ext, callBack);
    }

    /**
     * 员工激活
     * @param account 用户标识
     * @param code 激活码
     * @param callBack 回调信息
     */
    public void activeByEmployeenum(String account, String code, CydevioCallBack<String> callBack) {
        // Delegates with no pushUrl.
        activeByEmployeenum(account, code, null, callBack);
    }

    /**
     * 员工激活
     * @param account 用户标识
     * @param code 激活码
     * @param pushUrl 后台激活回调地址
     * @param callBack 回调信息
     */
    public void activeByEmployeenum(String account, String code, String pushUrl, CydevioCallBack<String> callBack) {
        // Same pattern: a failure reports -5004 and nothing is sent.
        if (callBack != null) {
            if (TextUtils.isEmpty(account)) {
                callBack.error(-5004, "用户名为空");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                callBack.error(-5004, "密码为空");
                return;
            }
        }
        // Without a callback, neither account nor code is checked.
        getCydevioPresent().activeByEmployeenum(account, code, pushUrl, callBack);
    }

    /**
     * 主动获取验证码 或者 激活码
     * @param account 用户标识
     * @param type 手机或邮箱激活 1：邮箱激活；2：手机号激活
     * @param ext 用户标识 比如用户id uid  或者 其他  可为空
     * @param callBack 回调信息
     */
    public void getVerifyCode(String account, int type, String ext, CydevioCallBack<Boolean> callBack) {
        if (callBack != null) {
            if (TextUtils.isEmpty(account)) {
                callBack.error(-5004, "用户名为空");
                return;
            }
            // Same type rule as activeByPhoneOrEmail: an empty ext allows 1 or 2, and a non-empty
            // ext allows 4 or 5. Without a callback, nothing here is checked.
            if (TextUtils.isEmpty(ext)) {
                if (type != TYPE_PHONE && type != TYPE_EMAIL) {
                    callBack.error(-5004, "传入激活类型错误");
                    return;
                }
            } else {
                if (type != TYPE_TYPE_EMPLOYEE_AND_PHONE && type != TYPE_TYPE_EMPLOYEE_AND_EMAIL) {
                    callBack.error(-5004, "传入激活类型错误");
                    return;
                }
            }
        }
        getCydevioPresent().getVerifyCode(account, type, ext, callBack);
    }


    /**
     * 获取消息中的action 与 token信息 用于判断页面跳转
     *
     * @param action 后台action 动作
     * @param activity 当前界面
     */
    public void handlerAction(int action, Activity activity) {
        // Forwards to the ActivityCallBack registered on the view presenter; with none registered,
        // nothing happens.
        getCydevioViewPresent().handlerAction(action,activity);
    }

    /**
     * 激活成功后回传token 请求数据
     *
     * @param token 后台推送消息内容中的token
     * @param activity 当前界面
     */
    public void activeToken(String token, Activity activity) {
        // The token reaches the host only through the registered ActivityCallBack's
        // onDataCallBack.
        getCydevioViewPresent().activeToken(token, activity);
    }


    /**
     * 检查token信息有效性
     *
     * @param token 后台推送消息内容中的token
     * @param type  激活方式 1：手机或邮箱激活
     *              2：员工激活码激活
     */
    public void checkToken(String token, int type, CydevioCallBack<Boolean> callBack) {
        if (callBack != null) {
            if (TextUtils.isEmpty(token)) {
                callBack.error(-5004, "参数token为空");
                return;
            }
            // Only types 1 and 2 pass. Anything else reports -5004 and is not sent.
            if ((type == 1) || (type == 2)) {

            } else {
                callBack.error(-5004, "传入激活类型错误");
                return;
            }
        }
        getCydevioPresent().checkToken(token, type, callBack);
    }

    public void checkUserInfo(String account, String code, int type, CydevioCallBack<CydevioCheckUserInfo> callBack) {
        if (callBack != null) {
            if (TextUtils.isEmpty(account)) {
                callBack.error(-5004, "用户名为空");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                callBack.error(-5004, "密码为空");
                return;
            }
            // Only the employee types pass here, unlike activeByPhoneOrEmail, which also accepts 1
            // and 2 when ext is empty.
            if (type != TYPE_TYPE_EMPLOYEE_AND_EMAIL && type != TYPE_TYPE_EMPLOYEE_AND_PHONE) {
                callBack.error(-5004, "传入激活类型错误");
                return;
            }
        }
        getCydevioPresent().checkUserInfo(account, code, type, callBack);
    }

    /**
     * 获取后台需要验证的信息
     *
     * @param token token信息
     */
    public void authInfo(String token, CydevioCallBack<CydevioAuthInfo> callBack) {
        if (callBack != null) {
            if (TextUtils.isEmpty(token)) {
                callBack.error(-5004, "参数token为空");
                return;
            }
        }
        // Without a callback, an empty token is sent on unchecked.
        getCydevioPresent().authInfo(token, callBack);
    }

    /**
     * 删除激活关系信息
     */
    public void deleteBind(CydevioCallBack<Boolean> callBack) {
        getCydevioPresent().deleteBind(callBack);
    }

    public void clearGesture() {
        getCydevioViewPresent().clearGesture();
    }

    /**
     * 进入激活首页
     */
    public void openIndexAct(Activity ctx) {
        getCydevioViewPresent().startIndexAct(ctx);
    }

    /**
     * 进入认证界面
     */
    public void openAuthAct(Activity context, String token) {
        getCydevioViewPresent().toAuthAct(context, token);
    }

  /**
     * 进入令牌界面
     *
     * @param type    30s / 60s
     */
    public void openOTPAct(Activity context, OTPTIME type) {
        // TIME_30 maps to 30 seconds; any other value, null included, maps to 60.
        getCydevioViewPresent().toOTPAct(context, type == OTPTIME.TIME_30 ? 30 : 60);
    }

     /**
     * 进入手势界面
     */
    public void openGestureAct(Activity context, GestureType type) {
        // The view presenter may refuse and report NO_GESTURE instead, depending on the stored
        // protect type.
        getCydevioViewPresent().toGestureAct(context, type);
    }

    public void refreshToken(CydevioCallBack<Boolean> callBack) {
        getCydevioPresent().refreshToken(callBack);
    }

    /**
     * 进入指纹界面
     */
    public void openFingerAct(Activity context, FingerType type) {
        // The view presenter may refuse and report NO_FINGER instead, depending on the stored
        // protect type.
        getCydevioViewPresent().toFingerAct(context, type);
    }

    /**
     * 进入安全设置界面
     */
    public void openAppSafeAct(Activity context) {
        // Starts the screen directly, without going through the view presenter.
        context.startActivity(new Intent(context, AppSafeAct.class));
    }

    /**
     * 进入设置登录方式界面
     */
    public void openProtectTypeAct(Activity context) {
        // Also started directly, like openAppSafeAct.
        context.startActivity(new Intent(context, ProtectTypeAct.class));
    }

    /**
     * 清除本地数据
     */
    public void clearLoaclData() {
        // Clears the gesture and fingerprint data, then removes the stored protect type, user id
        // and refresh token.
        getCydevioViewPresent().clearLocalData();
    }

    /**
     * 校验指纹密码是否成功
     *
     * @param token 信息 用于后续跳转
     */
    public void verifySuccess(String token, Activity activity) {
        getCydevioViewPresent().verifySuccess(token, activity);
    }

    /**
     * 注册回调接口
     */
    public void registerActivityCallBack(ActivityCallBack callBack) {
        // Replaces any callback registered earlier, because the view presenter holds only one.
        getCydevioViewPresent().registerActivityCallBack(callBack);
    }

    /**
     * 解绑回调接口
     */
    public void unRegisterActivityCallBack() {
        getCydevioViewPresent().unRegisterActivityCallBack();
    }

    /**
     * 获取保护类型
     */
    public int protectTypeSetting() {
        // Returns 0 when nothing is stored; otherwise returns the stored number parsed as an int.
        return getCydevioViewPresent().protectTypeSetting();
    }


    /**
     * 获取手机端推送的内容
     */
    public void getPushList(CydevioCallBack<CydevioAuthInfo> callBack) {
        getCydevioPresent().getPushList(callBack);
    }

    /**
     * String 加密
     */
    public String encryptValue(String str) {
        // Uses the same AuthHelper.fetchInfo call that ShareUtils.saveValue applies before storing
        // a value.
        return AuthHelper.fetchInfo(getContext(),str);
    }

    /**
     * String 解密
     */
    public String decrypValue(String str) {
        // fetchText is the call ShareUtils.getValue applies to what it reads back.
        return AuthHelper.fetchText(getContext(),str);
    }

    /**
     * 获取短期过期的令牌(用于验证）
     */
    public void getToken(CydevioCallBack<String> callBack) {
        getCydevioPresent().getToken(callBack);
    }

    /**
     * 获取用户令牌(用于验证）
     */
    public void getUserToken(CydevioCallBack<String> callBack) {
        getCydevioPresent().getUserToken(callBack);
    }

    /**
     * 扫描二维码（用于扫描二维码后返回后台获取数据信息）
     */
    public void scanQrCode(String content, CydevioCallBack<String> callBack) {
        // Empty content reports -5004 and is not scanned.
        if ((callBack != null)) {
            if (TextUtils.isEmpty(content)) {
                callBack.error(-5004, "二维码信息为空");
                return;
            }
        }
        // Without a callback, empty content is passed on unchecked.
        getCydevioPresent().scanQrCode(content, callBack);
    }

    /**
     * 获取设备Id信息
     */
    public String getDeviceId() {
        // Read through AuthHelper.awaitInfo using the context stored by init.
        return AuthHelper.awaitInfo(getContext());
    }


    /**
     * 倒计时
     */
    public void startCountDown(Activity activity, int time, CydevioCallBack<Boolean> callBack) {
        getCydevioPresent().startCountDown(activity, time, callBack);
    }


    /**
     * 更新Etoken信息
     */
    public void syncEToken(CydevioCallBack<Boolean> callBack) {
        getCydevioPresent().syncEToken(callBack);
    }

}
