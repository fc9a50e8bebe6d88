/*
 * Shows a centered popup with an optional message, a cancel button and a confirm button. Callers
 * chain setMessageText, setConfirmText and setCallbacks, then show it through XPopup. The popup's
 * onCreate binds the views and applies the texts, falling back to a default confirm label. Cancel
 * runs its callback and always closes the popup. Confirm runs its callback and closes only when
 * autoDismiss is set.
 */
package com.chinamobile.qt.partybuidmeeting.base.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jianzhengzhihui.dangjianyun.release.R;
import com.lxj.xpopup.core.CenterPopupView;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Centered popup with a message, a cancel button and a confirm button. onCreate() reads the fields, so
 * set them before onCreate() runs.
 */
public class CustomFullScreenTwoButtonPopup extends CenterPopupView implements View.OnClickListener{
    public TextView confirmButton;
    public TextView cancelButton;
    public TextView messageView;
    public OnConfirmListener confirmCallback;
    public OnCancelListener cancelCallback;
    public String messageText;
    /**
     * When this is null or "", onCreate shows "确定" on the confirm button instead.
     */
    public String confirmText;


    public CustomFullScreenTwoButtonPopup(@NonNull Context context) {
        super(context);

    }
    public CustomFullScreenTwoButtonPopup setMessageText(String messageText) {
        this.messageText = messageText;
        return this;
    }
    public CustomFullScreenTwoButtonPopup setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }
    /**
     * Either listener may be null. onClick checks each one separately before calling it.
     */
    public CustomFullScreenTwoButtonPopup setCallbacks(OnConfirmListener confirmCallback, OnCancelListener cancelCallback) {
        this.cancelCallback = cancelCallback;
        this.confirmCallback = confirmCallback;
        return this;
    }
    @Override
    public int getImplLayoutId() {
        return R.layout.full_screen_two_button_dialog;
    }
    @Override
    public void onClick(View v) {
        //这里隐藏窗体
        if (v.getId() == R.id.full_screen_twobtn_cancel) {
            if (cancelCallback != null) {
                cancelCallback.onCancel();
            }
            // Cancel always runs dismiss() after the callback, whether or not a callback was set.
            dismiss();
        } else if (v.getId() == R.id.full_screen_twobtn_confirm) {
            //需要回调出去调用者再自己去执行操作
            if (confirmCallback != null) {
                // Confirm never calls dismiss() itself. Only the autoDismiss check below does.
                confirmCallback.onConfirm();
            }
            // autoDismiss comes from XPopup's popupInfo. When it is false, a confirm click leaves
            // the popup open and the callback has to dismiss it.
            if (popupInfo.autoDismiss) {
                dismiss();
            }
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // All three ids must exist in full_screen_two_button_dialog, or the listener and text
        // calls below throw NullPointerException.
        confirmButton = findViewById(R.id.full_screen_twobtn_confirm);
        cancelButton = findViewById(R.id.full_screen_twobtn_cancel);
        messageView = findViewById(R.id.full_screen_two_btn_tv);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // A null or empty message hides the message view with GONE, leaving only the two buttons.
        if(!TextUtils.isEmpty(messageText)){
            messageView.setText(messageText);
        }else{
            messageView.setVisibility(GONE);
        }
        // Only the confirm label is configurable. The cancel button keeps whatever text the layout
        // gives it.
        if(!TextUtils.isEmpty(confirmText)){
            confirmButton.setText(confirmText);
        }else{
            confirmButton.setText("确定");
        }

    }
    @Override
    public void onDismiss() {
        super.onDismiss();
    }

}
