/*
 * Shows a greeting card filled from a ZhengzhiEntity. The popup's onCreate writes the user name, a
 * sentence with the joining date and the party standing, and a signature date. It then attaches
 * click handling to a poem view and a close view. Tapping the poem view opens
 * ZhengZhiShengriShiciPopup with the same entity and then closes the card. Tapping close only
 * closes the card.
 */
package com.chinamobile.qt.partybuidmeeting.base.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.qt.partybuidmeeting.entity.ZhengzhiEntity;
import com.chinamobile.qt.partybuidmeeting.myapplication.MyApplication;
import com.chinamobile.qt.partybuidmeeting.utils.RxTextTool;
import com.jianzhengzhihui.dangjianyun.release.R;
import com.lxj.xpopup.core.CenterPopupView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class ZhengZhiShengriHekaPopup extends CenterPopupView implements View.OnClickListener{
    /**
     * Read in onCreate without a null check, and passed on unchanged to the poem popup.
     */
    public ZhengzhiEntity entity;
    public ImageView shiciView,closeView;
    public TextView userNameView,firstLineView,fiveLineView;
    /**
     * Stored so onClick can build the poem popup. A null value falls back to
     * MyApplication.getTopActivity().
     */
    public Context context ;
    public ZhengZhiShengriHekaPopup(@NonNull Context context) {
        super(context);
        this.context = context;
    }
    @Override
    public int getImplLayoutId() {
        return R.layout.zhengzhi_shengri_heka_2;
    }

    @Override
    public void onClick(View view) {
        // The poem popup is shown first, and the shared dismiss() at the end then closes this
        // card.
        if (view.getId() == R.id.heka_click_shici) {
            ZhengZhiShengriShiciPopup customCenterPopup = new
                    ZhengZhiShengriShiciPopup((context==null?MyApplication.getTopActivity():context));
            customCenterPopup.setEntity(entity);
            //展示诗词弹窗
            new XPopup.Builder((context==null?MyApplication.getTopActivity():context))
                    .dismissOnTouchOutside(false)
                    .hasShadowBg(false)
                    .setPopupCallback(new SimpleCallback())
                    .asCustom(customCenterPopup)
                    .show();
        }else if(view.getId() != R.id.heka_close){
            // Clicks on other views return without calling dismiss().
            return;
        }
        // Reached for both the poem and the close view, so this popup gets dismiss() after the poem
        // popup opens.
        dismiss();
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // All five ids must be present in zhengzhi_shengri_heka_2, or the text and listener calls
        // below throw.
        shiciView = findViewById(R.id.heka_click_shici);
        closeView = findViewById(R.id.heka_close);
        userNameView = findViewById(R.id.heka_user_name);
        firstLineView = findViewById(R.id.heka_zhengwen_first_line);
        fiveLineView = findViewById(R.id.heka_five_line);

        // entity must be set before onCreate() runs, otherwise these getters throw NullPointerException.
        // setUnderline is called right after the user name.
        RxTextTool.getBuilder("",context)
                .append(entity.getUserName()).setUnderline()
                .append("同志：").into(userNameView);
        RxTextTool.getBuilder("",context)
                .append("　　")
                .append(entity.getRuYear()).setUnderline()
                .append("年")
                .append(entity.getRuMonth()).setUnderline()
                .append("月")
                .append(entity.getRuDay()).setUnderline()
                .append("日您光荣加入中国共产党，今天是您入党")
                .append(entity.getPartyStanding()).setUnderline()
                .append("周年纪念日，向您表示由衷的问候和祝福！")
                .into(firstLineView);
        // The signature date goes in as plain text, without the builder or any underlining.
        fiveLineView.setText(entity.getSignRiqi());

        // Listeners are attached only after the text is filled, so a missing entity fails before
        // any click handling is set up.
        shiciView.setOnClickListener(this);
        closeView.setOnClickListener(this);

    }
    /**
     * Returns this for chaining. It must be called before the popup is shown, because onCreate
     * reads the entity.
     */
    public ZhengZhiShengriHekaPopup setEntity(ZhengzhiEntity entity){
        this.entity =entity;
        return this;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }
}
