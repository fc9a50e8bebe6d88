/*
 * Handles the profile save response on the UI thread, after EditAvatarCallback posts it there. A
 * parsed code of 0 shows a success toast, closes the loading dialog and reloads the header through
 * loadUserInfo. Every other outcome ends in showSaveAvatarFailure, which also closes the dialog: a
 * non-zero code, a null parse result, a null response or a parse exception.
 */
package com.chinamobile.qt.partybuidmeeting.fragment;

import com.chinamobile.qt.partybuidmeeting.entity.UploadAvatar;
import com.chinamobile.qt.partybuidmeeting.utils.WeiboDialogUtils;
import com.google.gson.Gson;

import unnamed.LogUtils;
import unnamed.ToastUtils;

public class EditAvatarResponseTask implements Runnable {
    private final EditAvatarCallback callback;
    private final Object response;

    public EditAvatarResponseTask(EditAvatarCallback callback, Object response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        if (response != null) {
            String resp = response.toString();
            LogUtils.debug("edit4App", "edit4App onResponse" + resp);
            UploadAvatar avatarResponse = new UploadAvatar();
            try {
                // A body Gson cannot parse throws into the catch, which only logs. Control then
                // falls through to the final failure call, so the dialog still closes.
                avatarResponse = new Gson().fromJson(resp, UploadAvatar.class);
                if (avatarResponse != null) {
                    if (avatarResponse.getCode() == 0) {
                        ToastUtils.getInstance().showToast("用户头像保存成功");
                        WeiboDialogUtils.closeDialog(callback.dialog);
                        /*重新获取界面信息*/
                        callback.fragment.loadUserInfo();
                        return;
                    }
                    callback.fragment.showSaveAvatarFailure(callback.dialog);
                } else {
                    callback.fragment.showSaveAvatarFailure(callback.dialog);
                }
                return;
            } catch (Exception e) {
                LogUtils.debug("edit4App", "edit4App onFailure" + e.toString());
            }
        }
        // Reached for a null response, or after a parse exception.
        callback.fragment.showSaveAvatarFailure(callback.dialog);
    }
}
