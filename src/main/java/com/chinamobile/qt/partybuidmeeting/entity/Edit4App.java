package com.chinamobile.qt.partybuidmeeting.entity;

/**
 * Body of pm/pm/edit4App: the member's id and the new photo address.
 */
public class Edit4App {
    /**
     * Both values are plain strings sent as the request body.
     */
    private String id;
    private String photo;

    public String getId() {
        return id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
