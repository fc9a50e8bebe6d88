/*
 * Describes one article entry with its id, title, time text, image URL and page URL, plus a list
 * position. getLink joins id, title and page URL into a fixed detail address, and isHasImg derives
 * its answer from the image URL.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class LanbaoDzywEntity implements Serializable {
    private String articleId;
    private String title;
    private String time;
    private String imgUrl;
    private String pageUrl;

    private boolean isHasImg;//是否有图片
    private int currentPosition; //当前列表中的位置

    public String getArticleId() {
        return articleId;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Fields are appended as raw text without URL encoding, and a null field becomes the four
     * letters null in the result.
     */
    public String getLink() {
        return "https://party.example/partyApp/#/columnDetail?resourceId=" + articleId + "&resourceName=" + title + "&url=" + pageUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Computed from imgUrl alone: true only when it is neither null nor empty, so null or "" gives
     * false.
     */
    public boolean isHasImg() {
        return !TextUtils.isEmpty(imgUrl);
    }


    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setHasImg(boolean hasImg) {
        isHasImg = hasImg;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
