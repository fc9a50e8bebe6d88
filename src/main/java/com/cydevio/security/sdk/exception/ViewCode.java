/*
 * Int codes for view interaction events. Gesture and finger open, close, pass and modify sit in
 * 8100 to 8107, while missing setup, back press, failure, forgotten gesture, error limit and scan
 * sit in 8003 to 8009.
 */
package com.cydevio.security.sdk.exception;

/**
 * Description: View交互控制参数
 */

public class ViewCode {

    /**
     * Gesture and finger codes interleave: open is 8100 and 8101, close is 8102 and 8103, pass is
     * 8104 and 8105.
     */
    public static final int OPEN_GESTURE = 8100;
    public static final int CLOSE_GESTURE = 8102;

    public static final int OPEN_FINGER = 8101;
    public static final int CLOSE_FINGER = 8103;

    public static final int FINGER_VERIFY_PASS = 8104;// 指纹验证通过
    public static final int GESTURE_VERIFY_PASS = 8105;// 手势验证通过

    public static final int FORGET_GESTURE = 8007;

    public static final int ON_BACK_PRESSED = 8005;// 手势验证时按返回键 8006-- 指纹验证时不通过

    public static final int NO_GESTURE = 8003;
    public static final int NO_FINGER = 8004;
    public static final int FINGER_NO_PASS = 8006;
    public static final int MODIFY_GESTURE = 8107;
    public static final int GESTURE_ERROR_NUM_MAX = 8008;

    public static final int SCAN_CLICK = 8009;
}
