/*
 * Shows and closes a modal loading dialog built from dialog_loading with the given message. The
 * caller keeps the returned Dialog and later passes it to closeDialog.
 */
package com.chinamobile.qt.partybuidmeeting.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jianzhengzhihui.dangjianyun.release.R;

/**
 * 加载中对话框
 */
public class WeiboDialogUtils {

    /**
     * 创建并显示不可取消的加载对话框
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        View view = View.inflate(context, R.layout.dialog_loading, null);
        ((TextView) view.findViewById(R.id.dialog_loading_tv)).setText(msg);
        Dialog dialog = new Dialog(context, R.style.loadingDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        // A null or already hidden dialog is skipped, so closing twice does no harm.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
