package com.chinamobile.qt.partybuidmeeting.fragment;

import android.app.Activity;
import android.app.Dialog;

import com.chinamobile.qt.partybuidmeeting.utils.OkHttpCallBack;

import okhttp3.Call;

/**
 * Carries the fragment and the loading dialog through the upload. Both results are posted to the
 * UI thread because they touch views and the dialog; once the fragment is detached, its activity
 * and views are gone and the result is dropped.
 */
public class UploadAvatarCallback extends OkHttpCallBack {
    public final Dialog dialog;
    public final MineFragment fragment;

    public UploadAvatarCallback(MineFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onError(Call call, Exception e) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new UploadAvatarFailureTask(this, e));
        }
    }

    @Override
    public void onResponse(Object response) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new UploadAvatarResponseTask(this, response));
        }
    }
}
