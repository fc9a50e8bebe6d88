/*
 * A public-field holder pairing a token with a user's employee number, phone and email.
 */
package com.cydevio.security.sdk.bean;

public class CydevioCheckUserInfo {

    public String token;
    public String employeenum;
    public String phone;
    public String email;
}
