package com.chinamobile.qt.partybuidmeeting.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class OrgDyfcEntity implements Serializable {
    private String imgUrl;
    private boolean isLast;

    public String getImgUrl() {
        return imgUrl;
    }

    // The last entry is marked by the "last" URL, not by the flag.
    public boolean isLast() {
        return "last".equals(imgUrl);
    }

    public void setImgUrl(String imgUrl) {
        // A null or empty URL is stored as "blank". After this setter runs, getImgUrl never
        // returns null or "".
        this.imgUrl = TextUtils.isEmpty(imgUrl) ? "blank" : imgUrl;
    }

    public void setLast(boolean last) {
        isLast = last;
    }
}
