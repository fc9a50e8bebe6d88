package com.cydevio.security.sdk.exception;

/**
 * OTPtime的两种可选值
 */

public enum OTPTIME {

    /**
     * The constants carry no number; the period comes only from the name, so map each one
     * explicitly.
     */
    TIME_30, // 30秒
    TIME_60; // 60秒

    OTPTIME() {}
}
