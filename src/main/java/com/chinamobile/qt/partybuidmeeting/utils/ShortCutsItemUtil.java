/*
 * Turns numeric server error codes into user-facing messages, turns shortcut item names into
 * drawable icons, and records which shortcut index matches a type name. Each public method
 * rebuilds the map it reads right before the lookup, so names come from the given Context's string
 * resources at call time. Lookup results and the matched index are also kept in static fields that
 * every caller shares.
 */
package com.chinamobile.qt.partybuidmeeting.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jianzhengzhihui.dangjianyun.release.R;

import java.util.HashMap;
import java.util.Map;

public class ShortCutsItemUtil {

    private static String currentMsg;
    private static Integer currentImage;

    private static int clickPosition;

    private static Map<String, Integer> imageMap;
    private static Map<Integer, String> shortCutsMap;
    private static Map<Integer, String> codeErrorMap;

    public static String getErrorMsg(Context context, int code) {
        initCodeMap(context);
        // Codes missing from the map get a generic "request failed, retry" text. Several codes
        // share one message: 9002, 9030 and 90039 all give the wrong-account-or-password text.
        currentMsg = codeErrorMap.containsKey(code)
                ? codeErrorMap.get(code)
                : "网络请求出错，请重试";
        return currentMsg;
    }

    public static Integer getShortCutsImage(Context context, String item) {
        initItemMap(context);
        // A null or empty item, or one that is not a key, yields -1 instead of a drawable id. For
        // example, an item equal to the file_se string yields group_zuzhi.
        currentImage = !TextUtils.isEmpty(item) && imageMap.containsKey(item)
                ? imageMap.get(item)
                : -1;
        return currentImage;
    }

    private static void goToSelfActivity(Activity activity) {
        Intent intent = new Intent();
    }

    private static void initCodeMap(Context context) {
        // A fresh map on each call drops any earlier contents.
        codeErrorMap = new HashMap<>();
        codeErrorMap.put(9001, "参数错误");
        codeErrorMap.put(9035, "激活类型不存在");
        codeErrorMap.put(9004, "账号发现重复，请使用主数据编码\n进行登录");
        codeErrorMap.put(9019, "用户禁用或过期");
        codeErrorMap.put(9002, "账号或密码错误");
        codeErrorMap.put(9025, "设备被禁用");
        codeErrorMap.put(9026, "设备超过绑定上限");
        codeErrorMap.put(9043, "发送短信失败，使用短信次数超过限制");
        codeErrorMap.put(9012, "语音或短信队列满");
        codeErrorMap.put(90039, "账号或密码错误");
        codeErrorMap.put(9016, "不安全的设备");
        codeErrorMap.put(9044, "验证码输入次数过多");
        codeErrorMap.put(9008, "密钥不可用");
        codeErrorMap.put(9063, "密码被修改，需重新登录APP");
        codeErrorMap.put(90037, "登陆状态校验失败");
        codeErrorMap.put(9011, "应用不存在");
        codeErrorMap.put(9024, "用户无应用访问权限");
        codeErrorMap.put(9999, "内部错误");
        codeErrorMap.put(9030, "账号或密码错误");
    }

    private static void initItemMap(Context context) {
        imageMap = new HashMap<>();
        imageMap.put(context.getString(R.string.file_se), R.drawable.group_zuzhi);
        imageMap.put(context.getString(R.string.dire_se), R.drawable.group_zuzhi);
    }

    private static void initShortMap(Context context) {
        shortCutsMap = new HashMap<>();
        shortCutsMap.put(0, context.getString(R.string.file_se));
        shortCutsMap.put(1, context.getString(R.string.dire_se));

    }

    public static void startShortCutsActivity(Activity activity, String typeName) {
        initShortMap(activity);
        // Indexing by 0..size-1 works only because the keys are the contiguous integers 0 and 1.
        // If several entries match, the last one wins. If none match, clickPosition keeps whatever
        // value an earlier call left.
        for (int i = 0; i < shortCutsMap.size(); i++) {
            if (TextUtils.equals(typeName, shortCutsMap.get(i))) {
                clickPosition = i;
            }
        }
        goToSelfActivity(activity);
    }

}
