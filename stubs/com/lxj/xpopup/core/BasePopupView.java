// Stand-in for XPopup (com.lxj.xpopup, not served): a popup is a full-window view added over the
// activity's decor view; its backdrop takes the touches outside the content, the back key closes it
// when allowed, and dismiss() removes it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupInfo.isDismissOnTouchOutside) dismiss();
            }
        });
    }

    /** Builds the content (the first child) once, before the first show. */
    protected abstract void initPopupContent();

    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    public BasePopupView show() {
        if (getParent() != null) return this;
        if (!created) {
            created = true;
            initPopupContent();
            onCreate();
        }
        setBackgroundColor(popupInfo.hasShadowBg ? 0x7F000000 : Color.TRANSPARENT);
        ViewGroup decor = (ViewGroup) activityOf(getContext()).getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setFocusableInTouchMode(true);
        requestFocus();
        if (popupInfo.customAnimator != null) {
            popupInfo.customAnimator.targetView = getChildAt(0);
            popupInfo.customAnimator.initAnimator();
            popupInfo.customAnimator.animateShow();
        }
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(this);
        return this;
    }

    public void dismiss() {
        if (getParent() == null) return;
        // The view is removed straight after the dismiss animation starts, so that animation has
        // no time to show, whereas XPopup removes the popup only after the animation has run.
        if (popupInfo.customAnimator != null) popupInfo.customAnimator.animateDismiss();
        ((ViewGroup) getParent()).removeView(this);
        onDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.isDismissOnBackPressed) dismiss();
        return true;
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return (Activity) context;
    }
}
