/*
 * Shows a dialog that lets the user either continue the pending permission request through the
 * RequestExecutor or cancel it. The File argument is not used.
 */
package com.chinamobile.qt.partybuidmeeting.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;

/**
 * Asks the user before the app is sent to the "install unknown apps" setting to install an update.
 */
public class InstallRationale implements Rationale<File> {

    @Override
    public void showRationale(Context context, File data, final RequestExecutor executor) {
        // Because the dialog is not cancelable, back or an outside tap cannot close it, so it ends
        // through one of the two buttons and each of them settles the executor.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage("安装新版本需要允许本应用安装未知应用，是否前往设置？")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Continuing hands control back to the permission request, which carries
                        // on to the setting.
                        executor.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .show();
    }
}
