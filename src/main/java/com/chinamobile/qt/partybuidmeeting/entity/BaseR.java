/*
 * Shared base of the response classes, with a numeric code, a message and an error text. It is
 * Serializable, so subclasses such as DfjmResponse can be put in a Bundle.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

import java.io.Serializable;

/**
 * 接口返回的公共部分
 */
public class BaseR implements Serializable {

    private int code;
    private String msg;
    private String error;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
