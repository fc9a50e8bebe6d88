// Stand-in for XPopup (com.lxj.xpopup, not served): the title, text, cancel and confirm popup of
// XPopup.Builder.asConfirm, built in code.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView {
    final String title, content, cancelText, confirmText;
    final OnConfirmListener confirmListener;
    final OnCancelListener cancelListener;
    final boolean isHideCancel;
    public TextView tvTitle, tvContent, tvCancel, tvConfirm;

    public ConfirmPopupView(Context context, String title, String content, String cancelText,
                            String confirmText, OnConfirmListener confirmListener,
                            OnCancelListener cancelListener, boolean isHideCancel) {
        super(context);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.isHideCancel = isHideCancel;
    }

    @Override
    protected void initPopupContent() {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(dp(20), dp(16), dp(20), dp(8));
        // The title and content rows stay visible even when empty, whereas XPopup hides an empty
        // title or content.
        tvTitle = text(title, 18);
        tvContent = text(content, 15);
        box.addView(tvTitle);
        box.addView(tvContent);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        // A null text gets fixed labels here, whereas XPopup takes its default labels from string
        // resources.
        tvCancel = text(cancelText == null ? "取消" : cancelText, 15);
        tvConfirm = text(confirmText == null ? "确定" : confirmText, 15);
        // The confirm colour is fixed here, whereas XPopup uses its settable primary colour.
        tvConfirm.setTextColor(0xFFDB2315);
        if (isHideCancel) tvCancel.setVisibility(GONE);
        buttons.addView(tvCancel);
        buttons.addView(tvConfirm);
        box.addView(buttons);
        centerPopupContainer.addView(box, new LayoutParams(dp(280), LayoutParams.WRAP_CONTENT));
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) cancelListener.onCancel();
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) confirmListener.onConfirm();
                if (popupInfo.autoDismiss) dismiss();
            }
        });
    }

    private TextView text(String s, int sp) {
        TextView view = new TextView(getContext());
        view.setText(s);
        view.setTextSize(sp);
        view.setTextColor(Color.BLACK);
        view.setPadding(dp(8), dp(8), dp(8), dp(8));
        return view;
    }
}
