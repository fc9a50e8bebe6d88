/*
 * Turns the upload response into the second step of the avatar change, on the UI thread. A code of
 * 0 with data passes the returned file path, prefixed with the file host, to updateAvatarOnServer
 * along with the same loading dialog. Any other outcome ends in showUploadFailure: a null
 * response, null data, a non-zero code or a parse exception.
 */
package com.chinamobile.qt.partybuidmeeting.fragment;

import com.chinamobile.qt.partybuidmeeting.entity.UploadAvatar;
import com.google.gson.Gson;

import unnamed.LogUtils;

public class UploadAvatarResponseTask implements Runnable {
    private final UploadAvatarCallback callback;
    private final Object response;

    public UploadAvatarResponseTask(UploadAvatarCallback callback, Object response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        if (response != null) {
            String resp = response.toString();
            LogUtils.debug("uploadAvatar", "uploadAvatar onResponse" + resp);
            UploadAvatar avatarResponse = new UploadAvatar();
            try {
                avatarResponse = new Gson().fromJson(resp, UploadAvatar.class);
                // Data is checked before the code, so a code of 0 with null data still counts as a
                // failure.
                if (avatarResponse != null && avatarResponse.getData() != null) {
                    if (avatarResponse.getCode() == 0) {
                        // The dialog stays open here; the profile save tasks close it later.
                        callback.fragment.updateAvatarOnServer(callback.dialog, "https://files.example" + avatarResponse.getData().getUrl());
                        return;
                    }
                    callback.fragment.showUploadFailure(callback.dialog);
                    return;
                } else {
                    callback.fragment.showUploadFailure(callback.dialog);
                    return;
                }
            } catch (Exception e) {
                LogUtils.debug("uploadAvatar", "uploadAvatar onFailure" + e.toString());
            }
        }
        // Reached for a null response, or after parsing throws.
        callback.fragment.showUploadFailure(callback.dialog);
    }
}
