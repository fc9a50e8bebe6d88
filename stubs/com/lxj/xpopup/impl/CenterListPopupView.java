// Stand-in for XPopup (com.lxj.xpopup, not served): the title and item list popup of
// XPopup.Builder.asCenterList, built in code.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class CenterListPopupView extends CenterPopupView {
    final String title;
    final String[] data;
    final OnSelectListener selectListener;

    public CenterListPopupView(Context context, String title, String[] data, OnSelectListener selectListener) {
        super(context);
        this.title = title;
        this.data = data;
        this.selectListener = selectListener;
    }

    @Override
    protected void initPopupContent() {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(dp(20), dp(12), dp(20), dp(12));
        // The title row is added even when the title is null or empty, whereas XPopup hides an
        // empty title.
        box.addView(row(title));
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            TextView item = row(data[i]);
            box.addView(item);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectListener != null) selectListener.onSelect(position, data[position]);
                    if (popupInfo.autoDismiss) dismiss();
                }
            });
        }
        centerPopupContainer.addView(box, new LayoutParams(dp(280), LayoutParams.WRAP_CONTENT));
    }

    private TextView row(String s) {
        TextView view = new TextView(getContext());
        view.setText(s);
        view.setTextSize(16);
        view.setTextColor(Color.BLACK);
        view.setPadding(0, dp(10), 0, dp(10));
        return view;
    }
}
