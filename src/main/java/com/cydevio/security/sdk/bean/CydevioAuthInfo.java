/*
 * A public-field holder for one authentication request: token, auth type, user, serial number,
 * origin, app, push ttl, and the label/value rows to display.
 */
package com.cydevio.security.sdk.bean;

import java.util.List;

public class CydevioAuthInfo {
    public String token;//token,
    public String authtype;//认证方式,
    public String username;//用户账户
    public String dateTime;
    public String serialNumber;//"流水号",
    public String location;
    public String ip;
    public String appid; //应用id,
    public String appname;
    public int ttl;//推送时间
    public List<PushFetchDisplayFeild> displayFields;
}
