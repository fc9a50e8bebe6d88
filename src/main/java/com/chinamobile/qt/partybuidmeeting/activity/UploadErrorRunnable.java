/*
 * Counts a failed request as one finished upload of the batch and logs the exception.
 * WebViewActivity.handleUploadError then reports failure and closes the dialog once the count
 * reaches the batch size.
 */
package com.chinamobile.qt.partybuidmeeting.activity;

import unnamed.LogUtils;

public class UploadErrorRunnable implements Runnable {
    public final UploadCallback owner;

    public UploadErrorRunnable(UploadCallback callback, Exception exception) {
        this.owner = callback;
        this.exception = exception;
    }

    public final Exception exception;

    @Override
    public void run() {
        this.owner.failureCounter[0]++;
        LogUtils.debug("uploadFile onFailure==", "uploadFile onFailure" + this.exception.toString());
        this.owner.activity.handleUploadError(this.owner.failureCounter, this.owner.files, this.owner.dialog, this.exception);
    }
}
