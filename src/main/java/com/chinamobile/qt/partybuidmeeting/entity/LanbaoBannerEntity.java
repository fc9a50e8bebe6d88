/*
 * Describes one carousel slide with its title, picture, time and outgoing link, and builds the
 * article detail address from articleId, title and href through getLink.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

import java.io.Serializable;

/**
 * 轮播图：url 是图片地址，href 是外链
 */
public class LanbaoBannerEntity implements Serializable {
    private String title;
    private String url;
    private String time;
    private String href;
    /**
     * articleId has a setter but no getter; getLink is its only reader.
     */
    private String articleId;

    /**
     * 没有外链时打开的文章详情页，与 LanbaoDzywEntity.getLink() 同样拼接
     */
    public String getLink() {
        // The three values are appended exactly as stored, and a null field becomes the text null;
        // for example, articleId 42 and title News give resourceId=42&resourceName=News.
        return "https://party.example/partyApp/#/columnDetail?resourceId=" + articleId + "&resourceName=" + title + "&url=" + href;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
