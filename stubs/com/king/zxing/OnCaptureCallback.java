// Stand-in for zxing-lite 1.x (com.king.zxing) OnCaptureCallback: receives the decoded text of a scan.
package com.king.zxing;

public interface OnCaptureCallback {

    /** Returns true when the result was handled. */
    boolean onScanResult(String result);
}
