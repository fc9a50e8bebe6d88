/*
 * Describes one entry with an image URL, an app URL and text, and maps an entry label to a bundled
 * drawable resource for its icon.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

import com.jianzhengzhihui.dangjianyun.release.R;

import java.io.Serializable;

public class MineAppEntity implements Serializable {
    private String imgUrl;
    public String getAppUrl() {
        return appUrl;
    }

    private String appUrl;
    private int imgSource;

    /**
     * Works from the argument alone, comparing it with five fixed labels and returning the
     * matching drawable id; any other label, including null, falls through to
     * R.drawable.defaul_pic, because equals is called on the literal.
     */
    public int getImgSource(String type) {
        if("我的支部".equals(type))
            return R.drawable.mine_zb;
        else if("组织生活".equals(type))
            return R.drawable.mine_zbsh;
        else if("问卷调查".equals(type))
            return R.drawable.mine_wjdy;
        else if("组织通讯".equals(type))
            return R.drawable.mine_txl;
        else if("党费缴纳".equals(type))
            return R.drawable.mine_dfjn;
        else
            return R.drawable.defaul_pic;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getText() {
        return text;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setImgSource(int imgSource) {
        this.imgSource = imgSource;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    private String text;
}
