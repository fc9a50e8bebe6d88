/*
 * Inflates view_template_title into this RelativeLayout and keeps its back, title and more views.
 * Back finishes the hosting activity until setBackListener replaces that click listener.
 * setMoreImgAction makes the more image visible and gives it an action.
 */
package com.chinamobile.qt.partybuidmeeting.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jianzhengzhihui.dangjianyun.release.R;

/**
 * 通用标题栏：返回、标题、更多
 */
public class TemplateTitle extends RelativeLayout {

    private final ImageView backView;
    private final TextView titleView;
    private final ImageView moreView;

    public TemplateTitle(Context context) {
        // Passing null attrs leads to the two-argument constructor, where all the setup happens.
        this(context, null);
    }

    public TemplateTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_template_title, this);
        backView = findViewById(R.id.title_back);
        titleView = findViewById(R.id.title_text);
        moreView = findViewById(R.id.img_more);
        // 未设置返回监听时，返回关闭所在页面
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext() may be a wrapper rather than the activity itself, and in that case
                // the click does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setBackListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setMoreImgAction(OnClickListener listener) {
        moreView.setVisibility(VISIBLE);
        moreView.setOnClickListener(listener);
    }
}
