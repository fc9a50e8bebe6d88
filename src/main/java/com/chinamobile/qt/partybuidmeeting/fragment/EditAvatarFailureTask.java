/*
 * Runs on the UI thread after EditAvatarCallback reports that the profile save request failed. It
 * logs the exception, shows the upload-failure toast and closes the loading dialog through
 * showUploadFailure, then passes the exception to the fragment's exceptionHandler.
 */
package com.chinamobile.qt.partybuidmeeting.fragment;

import unnamed.LogUtils;

public class EditAvatarFailureTask implements Runnable {
    private final EditAvatarCallback callback;
    private final Exception exception;

    public EditAvatarFailureTask(EditAvatarCallback callback, Exception exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public void run() {
        LogUtils.debug("edit4App", "edit4App onFailure" + exception.toString());
        MineFragment mineFragment = callback.fragment;
        mineFragment.showUploadFailure(callback.dialog);
        mineFragment.exceptionHandler.handleException(exception);
    }
}
