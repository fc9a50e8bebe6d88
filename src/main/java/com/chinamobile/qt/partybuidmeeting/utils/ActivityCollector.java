/*
 * Keeps a static list of open activities in the order they were added, and treats the last entry
 * as the top one. finishAll closes them all. startLoginActivity clears the stored login data,
 * opens the login page and then closes everything.
 */
package com.chinamobile.qt.partybuidmeeting.utils;

import android.app.Activity;
import android.content.Intent;

import com.chinamobile.qt.partybuidmeeting.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.SpCacheManager;

/**
 * 管理所有打开的Activity
 */
public class ActivityCollector {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static Activity getTopActivity() {
        // Returns null when no activity is registered.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static void finishAll() {
        // Loops over a copy so that removeActivity calls made while finishing cannot change the
        // list being walked.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is emptied at once rather than waiting for each activity to remove itself.
        activities.clear();
    }

    /**
     * 结束所有页面并打开登录页，清除本地登录信息
     *
     * @param expired true 表示登录已过期，false 表示主动退出
     */
    public static void startLoginActivity(Activity activity, boolean expired) {
        PrefUtils.putString(activity, "loginToken", "");
        PrefUtils.putBoolean(activity, "is_has_relogin", false);
        SpCacheManager.getInstance(activity).remove("userInfo");
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(LoginActivity.EXTRA_EXPIRED, expired);
        // startActivity only queues the launch, so the login page is created after finishAll has
        // already cleared the list.
        activity.startActivity(intent);
        finishAll();
    }
}
