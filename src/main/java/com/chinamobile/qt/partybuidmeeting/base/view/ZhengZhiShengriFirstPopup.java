/*
 * Shows a first-step popup with an image and a close view. Tapping the image builds a
 * ZhengZhiShengriHekaPopup with this popup's entity, shows it through XPopup, and then closes this
 * one. Tapping the close view only closes this popup. The constructor context is kept for building
 * the next popup. When that context is null, MyApplication.getTopActivity() is used instead.
 */
package com.chinamobile.qt.partybuidmeeting.base.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.chinamobile.qt.partybuidmeeting.entity.ZhengzhiEntity;
import com.chinamobile.qt.partybuidmeeting.myapplication.MyApplication;
import com.jianzhengzhihui.dangjianyun.release.R;
import com.lxj.xpopup.core.CenterPopupView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class ZhengZhiShengriFirstPopup extends CenterPopupView implements View.OnClickListener{

    public ImageView imageView,closeView;
    /**
     * Handed unchanged to the card popup. It must be non-null before the image is tapped, because
     * the card reads it in its own onCreate.
     */
    public ZhengzhiEntity entity;
    /**
     * Kept so onClick can create the next popup. The null checks in onClick fall back to the top
     * activity.
     */
    public Context context ;

    public ZhengZhiShengriFirstPopup(@NonNull Context context) {
        super(context);
        this.context = context;

    }

    @Override
    public int getImplLayoutId() {
        return R.layout.zhengzhi_shengri_first_dialog;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.zhenghzhi_first_img_img) {
            // The new popup is built with the same context the XPopup.Builder below uses.
            ZhengZhiShengriHekaPopup customCenterPopup = new
                    ZhengZhiShengriHekaPopup(context==null?MyApplication.getTopActivity():context);
            // The card's onCreate() reads entity directly, so a non-null entity must be set here first.
            customCenterPopup.setEntity(entity);
            //展示贺卡
            new XPopup.Builder(context==null?MyApplication.getTopActivity():context)
                    .dismissOnTouchOutside(false)
                    .hasShadowBg(false)
                    .setPopupCallback(new SimpleCallback())
                    .asCustom(customCenterPopup)
                    .show();
        }else if(view.getId() != R.id.zhenghzhi_first_img_close){
            // Clicks on any other view return without calling dismiss().
            return;
        }
        // Reached for both the image and the close view, so this popup gets dismiss() even after the
        // card is opened.
        dismiss();
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Only these two views get this listener, so in practice onClick sees only the image id or
        // the close id.
        imageView = findViewById(R.id.zhenghzhi_first_img_img);
        closeView = findViewById(R.id.zhenghzhi_first_img_close);
        imageView.setOnClickListener(this);
        closeView.setOnClickListener(this);

    }
    /**
     * Returns this so it can be chained before the popup is shown.
     */
    public ZhengZhiShengriFirstPopup setEntity(ZhengzhiEntity entity){
        this.entity = entity;
        return this;
    }
    @Override
    public void onDismiss() {
        super.onDismiss();
    }
}
