/*
 * Models a login result: a success flag, message and code, with the access token nested in
 * ContentBean and an OptionsBean that declares no fields.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

public class LoginToken {

    private ContentBean content;
    private String msg;
    private String code;
    private OptionsBean options;
    /**
     * Defaults to false, so a result whose flag was never set reads as a failure.
     */
    private boolean succ;

    /**
     * The stored value is a String but comes back typed as Object, so a caller wanting text must
     * cast it or call toString.
     */
    public Object getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public String getMsg() {
        return msg;
    }

    public OptionsBean getOptions() {
        return options;
    }

    public boolean isSucc() {
        return succ;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOptions(OptionsBean options) {
        this.options = options;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public static class ContentBean {
        private String accessToken;

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }
    }

    public static class OptionsBean {
    }
}
