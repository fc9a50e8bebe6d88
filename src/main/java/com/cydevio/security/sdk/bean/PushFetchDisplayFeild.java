/*
 * One label and value pair, shown by AuthAdapter as a list row and carried in
 * CydevioAuthInfo.displayFields.
 */
package com.cydevio.security.sdk.bean;

public class PushFetchDisplayFeild {
    public String displayName;
    public String value;

    public PushFetchDisplayFeild(String displayName, String value) {
        this.displayName = displayName;
        this.value = value;
    }
}
