/*
 * Drives the SDK's screens and its local protection state. The navigation methods start the SDK
 * activities, but the gesture and fingerprint ones first read the stored protect type. When that
 * method is not set up, they report NO_GESTURE or NO_FINGER to the registered ActivityCallBack
 * instead of opening anything. The protect type is a number stored as a string through ShareUtils:
 * 1 keeps gesture, 2 keeps fingerprint, 3 has both and 0 has neither. Tokens and action codes
 * reach the host app only through the one registered ActivityCallBack.
 */
package com.cydevio.security.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cydevio.security.sdk.act.ActivaIndexAct;
import com.cydevio.security.sdk.act.AuthAct;
import com.cydevio.security.sdk.act.ETokenAct;
import com.cydevio.security.sdk.act.FingerOpenAct;
import com.cydevio.security.sdk.act.FingerVerifyAct;
import com.cydevio.security.sdk.act.GestureInitAct;
import com.cydevio.security.sdk.act.GestureModifyAct;
import com.cydevio.security.sdk.act.GestureVerifyAct;
import com.cydevio.security.sdk.callback.ActivityCallBack;
import com.cydevio.security.sdk.exception.FingerType;
import com.cydevio.security.sdk.exception.GestureType;
import com.cydevio.security.sdk.finger.FingerprintUiHelper;
import com.cydevio.security.sdk.exception.ViewCode;

/**
 * SDK 页面相关逻辑
 */
public class CydevioViewPresent {

    /**
     * Holds at most one host callback. Every method that forwards to it skips silently while it is
     * null.
     */
    private ActivityCallBack activityCallBack;

    /**
     * 获取保护类型
     */
    public int protectTypeSetting() {
        String setting = ShareUtils.getValue(ShareUtils.PROTECT_TYPE);
        if (TextUtils.isEmpty(setting))
            return 0;

        // A stored value that is not a number makes parseInt throw NumberFormatException.
        return Integer.parseInt(setting);
    }

    /**
     * activity页面的回调 用于controller
     */
    public void registerActivityCallBack(ActivityCallBack activityCallBack) {
        // Replaces any previous callback.
        this.activityCallBack = activityCallBack;
    }

    /***
     * 解绑回调
     */
    public void unRegisterActivityCallBack() {
        if (activityCallBack != null) {
            activityCallBack = null;
        }
    }

    /**
     * 激活token
     */
    public void activeToken(String token, Activity acty) {
        if (activityCallBack != null) {
            activityCallBack.onDataCallBack(token, acty);
        }
    }

    /**
     * 启动页动作
     */
    public void handlerAction(int action, Activity acty) {
        if (activityCallBack != null) {
            activityCallBack.onActivityHandler(action, acty);
        }
    }


    public void startIndexAct(Activity activity) {
        activity.startActivity(new Intent(activity, ActivaIndexAct.class));
    }

    /**
     * 获取token后速看验证权限
     */
    public void toAuthAct(Activity activity, String token) {
        Intent intent = new Intent(activity, AuthAct.class);
        // The token is passed to the screen as the "token" extra.
        intent.putExtra("token", token);
        activity.startActivity(intent);
    }

    /**
     * 跳转令牌界面
     */
    public void toOTPAct(Activity activity, int time) {
        Intent intent = new Intent(activity, ETokenAct.class);
        // Given in seconds; CydevioSDK.openOTPAct passes only 30 or 60.
        intent.putExtra("time", time);
        activity.startActivity(intent);
    }

    /**
     * 跳转手势界面
     */
    public void toGestureAct(Activity activity, GestureType type) {
        int protectType = protectTypeSetting();
        // SET_GESTURE always proceeds. Any other type is refused when the protect type is 2 or 0;
        // for example, MODIFY_GESTURE with type 2 reports NO_GESTURE and opens nothing.
        if ((type != GestureType.SET_GESTURE) && ((2 == protectType) || (0 == protectType))) {
            if (activityCallBack != null)
                activityCallBack.onActivityHandler(ViewCode.NO_GESTURE, activity);
            return;
        }
        Intent activiyIntent = null;
        if (type == GestureType.MODIFY_GESTURE) {
            activiyIntent = new Intent(activity, GestureModifyAct.class);
        } else if (type == GestureType.SET_GESTURE) {
            activiyIntent = new Intent(activity, GestureInitAct.class);
        } else {
            // Any type other than MODIFY_GESTURE or SET_GESTURE, null included, opens the verify
            // screen.
            activiyIntent = new Intent(activity, GestureVerifyAct.class);
        }
        activity.startActivity(activiyIntent);
    }

    /**
     * 跳转指纹管理界面
     */
    public void toFingerAct(Activity activity, FingerType type) {
        int protectType = protectTypeSetting();
        // SET_FINGER always proceeds. Any other type is refused when the protect type is 1 or 0.
        if ((type != FingerType.SET_FINGER) && ((1 == protectType) || (0 == protectType))) {
            if (activityCallBack != null)
                activityCallBack.onActivityHandler(ViewCode.NO_FINGER, activity);
            return;
        }
        Intent activiyIntent = null;
        if (type == FingerType.SET_FINGER) {
            activiyIntent = new Intent(activity, FingerOpenAct.class);
        } else {
            // Any type other than SET_FINGER opens the verify screen.
            activiyIntent = new Intent(activity, FingerVerifyAct.class);
        }
        activity.startActivity(activiyIntent);
    }

    /**
     * 验证成功后的回调
     */
    public void verifySuccess(String token, Activity activity) {
        // Uses the same delivery path as activeToken: the token goes to onDataCallBack.
        if (activityCallBack != null)
            activityCallBack.onDataCallBack(token, activity);
    }

    /**
     * 设备当前状态是否可以使用指纹
     */
    public boolean isFingerCanUser() {
        // Uses the SDK context, so init must have run first.
        return FingerprintUiHelper.getInstance(CydevioSDK.getContext()).isFingerprintAuthAvailable();
    }

    /**
     * 清除本地数据
     */
    public void clearLocalData() {
        // clearGesture also resets the gesture error count, which the removals below do not touch.
        clearGesture();
        clearFinger();
        ShareUtils.removeValue(ShareUtils.PROTECT_TYPE);
        ShareUtils.removeValue(ShareUtils.SHARED_GESTURE);
        ShareUtils.removeValue(ShareUtils.USERID_KEY);
        ShareUtils.removeValue(ShareUtils.SHARED_FINGERPRINT_ID);
        ShareUtils.removeValue(ShareUtils.REFRESH_TOKEN);
    }

    /**
     * 清除手势密码
     */
    public void clearGesture() {
        // "3" and "2" become "2", so fingerprint stays. Any other stored value becomes "0".
        String protectType = ShareUtils.getValue(ShareUtils.PROTECT_TYPE);
        // For example, a stored "3" becomes "2", and a stored "1" becomes "0".
        ShareUtils.saveValue(ShareUtils.PROTECT_TYPE, "3".equals(protectType) || "2".equals(protectType) ? "2" : "0");
        ShareUtils.removeValue(ShareUtils.SHARED_GESTURE);
        // The error count is reset together with the gesture, so a new gesture starts from zero
        // failures.
        ShareUtils.removeValue(ShareUtils.SHARED_GESTURE_ERROR_COUNT);
    }

    /**
     * 清除指纹
     */
    public void clearFinger() {
        // "3" and "1" become "1", so gesture stays. Any other stored value becomes "0".
        String protectType = ShareUtils.getValue(ShareUtils.PROTECT_TYPE);
        ShareUtils.saveValue(ShareUtils.PROTECT_TYPE, "3".equals(protectType) || "1".equals(protectType) ? "1" : "0");
        ShareUtils.removeValue(ShareUtils.SHARED_FINGERPRINT_ID);
    }

}
