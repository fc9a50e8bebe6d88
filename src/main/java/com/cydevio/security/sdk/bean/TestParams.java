/*
 * Wraps a single string, which the constructor sets in a public field.
 */
package com.cydevio.security.sdk.bean;

public class TestParams {
    public String params;

    public TestParams(String params){
        this.params=params;
    }
}
