/*
 * Two finger modes, setting and verifying; the empty constructor adds no state.
 */
package com.cydevio.security.sdk.exception;

public enum FingerType {
    SET_FINGER,VERIFY_FINGER;

    FingerType() {
    }
}
