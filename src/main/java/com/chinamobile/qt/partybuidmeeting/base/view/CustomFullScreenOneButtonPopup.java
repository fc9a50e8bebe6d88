/*
 * Shows a centered popup with a title, an optional content line and one confirm button. The caller
 * chains the setters and then shows the popup through XPopup. The popup's onCreate finds the three
 * views, attaches the click listener and copies the stored texts into them. Clicking confirm runs
 * the optional callback, and the popup's autoDismiss flag decides whether it closes.
 */
package com.chinamobile.qt.partybuidmeeting.base.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jianzhengzhihui.dangjianyun.release.R;
import com.lxj.xpopup.core.CenterPopupView;

import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Centered popup with a title, optional content and one confirm button. onCreate() reads the fields, so
 * the chained setters must be called before onCreate() runs.
 */
public class CustomFullScreenOneButtonPopup extends CenterPopupView implements View.OnClickListener{
    public TextView confirmButton;
    /**
     * May stay null. onClick then skips the callback and closes only when autoDismiss is on.
     */
    public OnConfirmListener confirmCallback; //操作回调的接口
    public String contentText,titleText,confirmText;
    public TextView contentView,titleView;


    public CustomFullScreenOneButtonPopup(@NonNull Context context) {
        super(context);

    }
    public CustomFullScreenOneButtonPopup setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public CustomFullScreenOneButtonPopup setConfirmCallback(OnConfirmListener confirmCallback) {
        this.confirmCallback = confirmCallback;
        return this;
    }
    public CustomFullScreenOneButtonPopup setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }
    public CustomFullScreenOneButtonPopup setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }
    @Override
    public int getImplLayoutId() {
        // This layout must contain the three ids looked up in onCreate. If one is missing,
        // findViewById returns null and onCreate throws.
        return R.layout.full_screen_one_button_dialog;
    }
    @Override
    public void onClick(View v) {
        //这里隐藏窗体
        if (v.getId() == R.id.full_screen_onebtn_confirm) {
            //需要回调出去调用者再自己去执行操作
            if (confirmCallback != null) {
                // With a callback set, dismiss() runs before onConfirm. Without one, only the autoDismiss check
                // below decides.
                dismiss();  //这个方法是基类的方法，用来隐藏即弹出的窗口
                confirmCallback.onConfirm();
            }
            // With a callback set and autoDismiss on, one click reaches dismiss() twice.
            if (popupInfo.autoDismiss) {
                dismiss();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        titleView = findViewById(R.id.full_screen_one_full_ll_above_bg_tv);
        confirmButton = findViewById(R.id.full_screen_onebtn_confirm);
        contentView = findViewById(R.id.full_screen_one_btn_tv);

        confirmButton.setOnClickListener(this);
        // Title and confirm label are set without any check, so an unset value leaves that
        // TextView empty.
        titleView.setText(titleText);
        // TextUtils.isEmpty is true for both null and "". GONE then removes the content line from
        // the layout instead of leaving blank space.
        if(!TextUtils.isEmpty(contentText)){
            contentView.setText(contentText);
        }else{
            contentView.setVisibility(GONE);
        }
        // Unlike the two-button popup, there is no default label here, so a null confirmText shows
        // an empty button.
        confirmButton.setText(confirmText);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }
}
