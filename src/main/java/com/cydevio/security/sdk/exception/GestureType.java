/*
 * Three gesture modes. The declared order puts MODIFY before VERIFY, so ordinal() gives SET 0,
 * MODIFY 1 and VERIFY 2.
 */
package com.cydevio.security.sdk.exception;

/**
 * 手势密码设置，修改，验证
 */

public enum GestureType{
    SET_GESTURE,
    MODIFY_GESTURE,
    VERIFY_GESTURE;
    GestureType(){}
}
