/*
 * Holds the text, pixel size and numeric ids of one image, each field read and written only
 * through its own getter and setter with no checks or conversion; an instance starts with null
 * strings, zero numbers and false, and keeps whatever the setters last stored.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

public class ImagesBean {
    private String description;
    private String excerpt;
    /**
     * Width and height are plain ints with no range check, so zero is both the default and a legal
     * stored value and cannot tell an unset size from an empty one.
     */
    private int height;
    private int img_id;
    private boolean isAuthorTK;




    private String title;
    private int user_id;

    private int width;

    public String getDescription() {
        return description;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public int getHeight() {
        return height;
    }

    public int getImg_id() {
        return img_id;
    }

    public String getTitle() {
        return title;
    }
    public int getUser_id() {
        return user_id;
    }


    public int getWidth() {
        return width;
    }

    public boolean isIsAuthorTK() {
        return isAuthorTK;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImg_id(int img_id) {
        this.img_id = img_id;
    }

    public void setIsAuthorTK(boolean isAuthorTK) {
        this.isAuthorTK = isAuthorTK;
    }



    public void setTitle(String title) {
        this.title = title;
    }


    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
