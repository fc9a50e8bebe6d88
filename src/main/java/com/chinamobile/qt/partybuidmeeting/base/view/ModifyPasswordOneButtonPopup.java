/*
 * Shows a centered one-button popup on pop_one_button_dialog with a title, an optional content
 * line and a confirm button. Callers chain the text and callback setters, then show it through
 * XPopup. The popup's onCreate binds the views and fills them from the stored fields. A confirm
 * click runs the callback and closes according to autoDismiss.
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
 * One-button popup built on pop_one_button_dialog. onCreate() reads the fields, so the chained setters
 * must be called before onCreate() runs.
 */
public class ModifyPasswordOneButtonPopup extends CenterPopupView implements View.OnClickListener{
    public TextView confirmButton;
    /**
     * When null, a confirm click skips the callback and closes only if autoDismiss is on.
     */
    public OnConfirmListener confirmCallback; //操作回调的接口
    public String contentText, titleText, confirmText;
    public TextView contentView, titleView;


    public ModifyPasswordOneButtonPopup(@NonNull Context context) {
        super(context);

    }
    public ModifyPasswordOneButtonPopup setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public ModifyPasswordOneButtonPopup setConfirmCallback(OnConfirmListener confirmCallback) {
        this.confirmCallback = confirmCallback;
        return this;
    }
    public ModifyPasswordOneButtonPopup setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }
    public ModifyPasswordOneButtonPopup setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }
    @Override
    public int getImplLayoutId() {
        // onCreate looks up the pop_one_* ids, so this layout must define all three.
        return R.layout.pop_one_button_dialog;
    }
    @Override
    public void onClick(View v) {
        //这里隐藏窗体
        if (v.getId() == R.id.pop_one_btn_confirm) {
            //需要回调出去调用者再自己去执行操作
            if (confirmCallback != null) {
                // With a callback set, dismiss() runs before onConfirm. Without one, only the autoDismiss check
                // below decides.
                dismiss();  //这个方法是基类的方法，用来隐藏即弹出的窗口
                confirmCallback.onConfirm();
            }
            // If a callback ran and autoDismiss is also on, dismiss() is called a second time in
            // the same click.
            if (popupInfo.autoDismiss) {
                dismiss();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        titleView = findViewById(R.id.pop_one_full_ll_above_bg_tv);
        confirmButton = findViewById(R.id.pop_one_btn_confirm);
        contentView = findViewById(R.id.pop_one_btn_tv);

        confirmButton.setOnClickListener(this);
        // The title is applied even when unset, which shows an empty title.
        titleView.setText(titleText);
        // Null or "" content hides the line with GONE, so no empty gap remains under the title.
        if(!TextUtils.isEmpty(contentText)){
            contentView.setText(contentText);
        }else{
            contentView.setVisibility(GONE);
        }
        // There is no fallback text, so without setConfirmText the button is blank.
        confirmButton.setText(confirmText);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }
}
