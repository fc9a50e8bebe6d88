/*
 * Ends an upload batch whose server reply mentioned a token. It closes the batch's loading dialog
 * and shows a toast asking the user to log in again.
 */
package com.chinamobile.qt.partybuidmeeting.activity;

import com.chinamobile.qt.partybuidmeeting.utils.WeiboDialogUtils;

import com.vincent.filepicker.ToastUtil;

public class TokenExpiredRunnable implements Runnable {
    public final UploadResponseRunnable owner;

    public TokenExpiredRunnable(UploadResponseRunnable uploadResponseRunnable) {
        this.owner = uploadResponseRunnable;
    }

    @Override
    public void run() {
        WeiboDialogUtils.closeDialog(this.owner.owner.dialog);
        ToastUtil.getInstance(this.owner.owner.activity).showToast("token已过期,请重新登录");
    }
}
