/*
 * A public-field holder for activation fields: init status, user id, and a VPN account with its
 * password.
 */
package com.cydevio.security.sdk.bean;

public class ActiveInfo {
    public String initstatus;
    public String userid;
    public String vpnAccount;
    public String vpnPassWord;
}
