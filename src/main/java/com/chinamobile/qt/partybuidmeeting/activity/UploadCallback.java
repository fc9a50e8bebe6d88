/*
 * Receives the outcome of one multipart upload request and hands it to the UI thread: an error
 * goes to UploadErrorRunnable and a reply body to UploadResponseRunnable. One callback is built
 * per file, but all callbacks of a batch share the same counters, result list and dialog, so the
 * runnables can tell when the last file has finished.
 */
package com.chinamobile.qt.partybuidmeeting.activity;

import android.app.Dialog;

import com.chinamobile.qt.partybuidmeeting.entity.UploadShykFiles;
import com.chinamobile.qt.partybuidmeeting.utils.OkHttpCallBack;

import java.util.List;

import okhttp3.Call;

public class UploadCallback extends OkHttpCallBack {
    public final WebViewActivity activity;
    /**
     * One-element array shared by the whole batch. It is incremented on every finished upload,
     * successes included, so it counts completions.
     */
    public final int[] failureCounter;
    public final UploadShykFiles files;
    public final Dialog dialog;
    public final int[] successCounter;
    public final List uploadedFiles;
    public final UploadShykFiles resultFiles;

    public UploadCallback(WebViewActivity activity, int[] failureCounter, UploadShykFiles files, Dialog dialog, int[] successCounter, List uploadedFiles, UploadShykFiles resultFiles) {
        this.activity = activity;
        this.failureCounter = failureCounter;
        this.files = files;
        this.dialog = dialog;
        this.successCounter = successCounter;
        this.uploadedFiles = uploadedFiles;
        this.resultFiles = resultFiles;
    }

    @Override
    public void onError(Call call, Exception e) {
        this.activity.runOnUiThread(new UploadErrorRunnable(this, e));
    }

    @Override
    public void onResponse(Object response) {
        this.activity.runOnUiThread(new UploadResponseRunnable(this, response));
    }

}
