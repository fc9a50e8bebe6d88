/*
 * One entry of a topic column: a cover image address, the page address it opens and its display
 * name, all plain strings with no checks.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

/**
 * 专题专栏的一项
 */
public class LanbaoZtzhEntity {
    private String imgUrl;
    private String pageUrl;
    private String name;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
