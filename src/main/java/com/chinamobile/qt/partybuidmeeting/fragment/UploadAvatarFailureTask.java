/*
 * Runs on the UI thread after UploadAvatarCallback reports that the avatar file upload failed. It
 * logs the exception, shows the upload-failure toast and closes the loading dialog through
 * showUploadFailure, then hands the exception to the fragment's exceptionHandler.
 */
package com.chinamobile.qt.partybuidmeeting.fragment;

import unnamed.LogUtils;

public class UploadAvatarFailureTask implements Runnable {
    private final UploadAvatarCallback callback;
    private final Exception exception;

    public UploadAvatarFailureTask(UploadAvatarCallback callback, Exception exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public void run() {
        LogUtils.debug("uploadAvatar", "uploadAvatar onFailure" + exception.toString());
        MineFragment mineFragment = callback.fragment;
        mineFragment.showUploadFailure(callback.dialog);
        mineFragment.exceptionHandler.handleException(exception);
    }
}
