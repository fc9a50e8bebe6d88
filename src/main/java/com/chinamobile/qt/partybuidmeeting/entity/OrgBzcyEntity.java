/*
 * Pairs a leader's portrait address with the text shown under it; both are plain strings with no
 * checks.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

/**
 * 党组领导：头像和名字
 */
public class OrgBzcyEntity {
    private String imgUrl;
    private String text;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
