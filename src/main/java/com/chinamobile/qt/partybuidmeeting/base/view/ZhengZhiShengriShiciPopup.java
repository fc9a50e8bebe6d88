package com.chinamobile.qt.partybuidmeeting.base.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.qt.partybuidmeeting.entity.ZhengzhiEntity;
import com.chinamobile.qt.partybuidmeeting.myapplication.MyApplication;
import com.jianzhengzhihui.dangjianyun.release.R;
import com.lxj.xpopup.core.CenterPopupView;

import com.lxj.xpopup.XPopup;
import unnamed.PopupAnimator;

/**
 * @Description: 诗词
 */
public class ZhengZhiShengriShiciPopup extends CenterPopupView implements View.OnClickListener {

    public Context context;
    public  TextView backButton;
    public  ImageView closeButton;
    public ZhengzhiEntity entity;

    public ZhengZhiShengriShiciPopup(Context context) {
        super(context);
        this.context = context;
    }



    @Override
    public int getImplLayoutId() {
        return R.layout.zhengzhi_shengri_rudangshiyan;
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons bound in onCreate() reach this handler; any other view id is ignored.
        if (v.getId() == R.id.zhengzhi_shici_back) {

            // When context is null, the top activity from MyApplication is used instead, both here
            // and for the builder below.
            ZhengZhiShengriHekaPopup zhengzhiPopup=new ZhengZhiShengriHekaPopup(context==null? MyApplication.getTopActivity():context);
            // The same entity is handed on, so it is null here if setEntity was never called.
            zhengzhiPopup.setEntity(entity);
            // Outside touches and the back key do not dismiss the new popup, so only its own
            // controls can leave it. It is shown before dismiss() is called.
            new XPopup.Builder(context==null? MyApplication.getTopActivity():context).dismissOnTouchOutside(false).dismissOnBackPressed(false).customAnimator(new PopupAnimator()).asCustom(
                    zhengzhiPopup)
                    .show();
            dismiss();
        } else if (v.getId() == R.id.shici_close) {
            dismiss();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
         // Both views are looked up here, so they are null and no clicks are handled until onCreate() has
         // run.
         backButton=findViewById(R.id.zhengzhi_shici_back);
         closeButton=findViewById(R.id.shici_close);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();


    }



    /**
     * Returns this so it can be chained after the constructor.
     */
    public ZhengZhiShengriShiciPopup setEntity(ZhengzhiEntity entity) {
        this.entity = entity;
        return this;
    }



}
