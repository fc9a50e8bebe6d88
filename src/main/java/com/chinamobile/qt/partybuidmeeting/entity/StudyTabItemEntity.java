package com.chinamobile.qt.partybuidmeeting.entity;

import java.io.Serializable;

/**
 * One row of a study tab: a course or a CMS article.
 */
public class StudyTabItemEntity implements Serializable {
    /**
     * Used as resourceId in getLink.
     */
    private String id;
    private String title;
    private String time;
    private String imgUrl;
    private String webUrl;

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * The article's detail page, built like LanbaoDzywEntity.getLink from id, title and webUrl.
     */
    public String getLink() {
        // Values are joined unencoded and null prints as "null". Example: id "5", title "A",
        // webUrl null gives "...resourceId=5&resourceName=A&url=null".
        return "https://party.example/partyApp/#/columnDetail?resourceId=" + id + "&resourceName=" + title + "&url=" + webUrl;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
