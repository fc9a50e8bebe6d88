package com.chinamobile.qt.partybuidmeeting.activity;

import com.chinamobile.qt.partybuidmeeting.utils.WeiboDialogUtils;

import unnamed.Toaster;

public class TokenExpiredRunnable implements Runnable {
    public final UploadResponseRunnable owner;

    public TokenExpiredRunnable(UploadResponseRunnable uploadResponseRunnable) {
        this.owner = uploadResponseRunnable;
    }

    @Override
    public void run() {
        WeiboDialogUtils.closeDialog(this.owner.owner.dialog);
        Toaster.with(this.owner.owner.activity).show("token已过期,请重新登录");
    }
}
