/*
 * Common envelope for server replies that other response classes extend, merging two message
 * fields and two success signals.
 */
package com.chinamobile.qt.partybuidmeeting.http.response;

import android.text.TextUtils;

public class BaseResponse {


    private String code;
    private String msg;
    private String message;
    private boolean succ;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return TextUtils.isEmpty(msg)?message:msg;
    }

    /**
     * Success holds if the succ flag is set or code is exactly "200"; a null code just gives
     * false.
     */
    public boolean isSucc() {
        return succ||"200".equals(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "succ=" + succ +
                ", msg='" + msg + '\'' +
                '}';
    }
}
