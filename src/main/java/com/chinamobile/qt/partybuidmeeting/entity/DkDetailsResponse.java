package com.chinamobile.qt.partybuidmeeting.entity;

/**
 * Reply of screen/eNetApp/enter/{id}: data is the course page's address.
 */
public class DkDetailsResponse extends BaseR {

    /**
     * A plain string, not an object as in the other replies.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
