package com.cydevio.security.sdk.bean;

public class TrusfrotEtoken {
    /**
     * Read alongside time, which says how far into its window this token is.
     */
    public String eToken;
    /**
     * Seconds already gone in the current window.
     */
    public int time;
}
