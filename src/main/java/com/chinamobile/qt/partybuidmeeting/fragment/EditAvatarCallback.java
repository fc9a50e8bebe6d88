package com.chinamobile.qt.partybuidmeeting.fragment;

import android.app.Activity;
import android.app.Dialog;

import com.chinamobile.qt.partybuidmeeting.utils.OkHttpCallBack;

import okhttp3.Call;

/**
 * Same pattern as UploadAvatarCallback, for the profile save request. The dialog is passed on so
 * the final task can close it. Once the fragment is detached, its activity and views are gone and
 * the result is dropped.
 */
public class EditAvatarCallback extends OkHttpCallBack {
    public final Dialog dialog;
    public final MineFragment fragment;

    public EditAvatarCallback(MineFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onError(Call call, Exception e) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new EditAvatarFailureTask(this, e));
        }
    }

    @Override
    public void onResponse(Object response) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new EditAvatarResponseTask(this, response));
        }
    }
}
