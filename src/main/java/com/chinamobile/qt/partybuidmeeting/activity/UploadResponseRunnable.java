/*
 * Parses one upload reply on the UI thread and folds it into the batch state shared through
 * UploadCallback. Every outcome increments failureCounter, which therefore counts finished
 * uploads. A successful reply also increments successCounter and appends an UploadFile built from
 * the reply plus the file type stored by the uploadMeetingFile bridge handler. When successes
 * equal the batch size, the collected list goes to the page through notifyH5Refresh; otherwise
 * WebViewActivity.handleUploadError reports failure once every upload has finished.
 */
package com.chinamobile.qt.partybuidmeeting.activity;

import android.text.TextUtils;

import com.chinamobile.qt.partybuidmeeting.entity.UploadFile;
import com.chinamobile.qt.partybuidmeeting.entity.UploadFileResponse;
import com.chinamobile.qt.partybuidmeeting.utils.PrefUtils;
import com.chinamobile.qt.partybuidmeeting.utils.WeiboDialogUtils;
import com.google.gson.Gson;

import com.vincent.filepicker.ToastUtil;
import unnamed.LogUtils;

public class UploadResponseRunnable implements Runnable {
    public final UploadCallback owner;

    public UploadResponseRunnable(UploadCallback callback, Object body) {
        this.owner = callback;
        this.body = body;
    }

    public final Object body;

    @Override
    public void run() {
        if (this.body != null) {
            String body = this.body.toString();
            LogUtils.debug("uploadFile onFailure==", "uploadFile onResponse" + body);
            UploadFileResponse response = new UploadFileResponse();
            try {
                // A malformed body makes Gson throw, which lands in the catch below and is counted
                // like any other failed upload.
                response = new Gson().fromJson(body, UploadFileResponse.class);
                if (response != null && response.getContent() != null) {
                    if (response.isSucc()) {
                        this.owner.failureCounter[0]++;
                        this.owner.successCounter[0]++;
                        UploadFile file = new UploadFile();
                        file.setCreatedTime(response.getContent().getCreatedTime());
                        file.setName(response.getContent().getOriginFileName());
                        file.setPath(response.getContent().getFileUrl());
                        file.setType(PrefUtils.getString(this.owner.activity, "meeting_file_type", ""));
                        this.owner.uploadedFiles.add(file);
                        // Example with three files: the third success makes successCounter 3,
                        // equal to the batch size, so the dialog closes and the page receives all
                        // three entries.
                        if (this.owner.successCounter[0] == this.owner.files.getUploadFile().size()) {
                            this.owner.resultFiles.setUploadFile(this.owner.uploadedFiles);
                            ToastUtil.getInstance(this.owner.activity).showToast("文件上传成功");
                            WeiboDialogUtils.closeDialog(this.owner.dialog);
                            this.owner.activity.notifyH5Refresh(this.owner.resultFiles);
                            return;
                        }
                        // Reached by a success when not every upload has succeeded yet.
                        // handleUploadError reports failure only if failureCounter shows this was
                        // the last upload to finish, which means an earlier one failed.
                        this.owner.activity.handleUploadError(this.owner.failureCounter, this.owner.files, this.owner.dialog, null);
                        return;
                    }
                    this.owner.failureCounter[0]++;
                    if (TextUtils.isEmpty(response.getMsg())) {
                        this.owner.activity.handleUploadError(this.owner.failureCounter, this.owner.files, this.owner.dialog, null);
                    } else if (this.owner.failureCounter[0] == this.owner.files.getUploadFile().size()) {
                        // On the batch's last reply, a message containing "token" in any letter
                        // case is handled by TokenExpiredRunnable instead of the generic failure
                        // toast.
                        if (response.getMsg().toLowerCase().contains("token")) {
                            this.owner.activity.runOnUiThread(new TokenExpiredRunnable(this));
                        } else {
                            this.owner.activity.handleUploadError(this.owner.failureCounter, this.owner.files, this.owner.dialog, null);
                        }
                    } else {
                        this.owner.activity.handleUploadError(this.owner.failureCounter, this.owner.files, this.owner.dialog, null);
                    }
                } else {
                    this.owner.failureCounter[0]++;
                    this.owner.activity.handleUploadError(this.owner.failureCounter, this.owner.files, this.owner.dialog, null);
                }
            } catch (Exception e) {
                this.owner.failureCounter[0]++;
                this.owner.activity.handleUploadError(this.owner.failureCounter, this.owner.files, this.owner.dialog, null);
            }
        } else {
            this.owner.failureCounter[0]++;
            this.owner.activity.handleUploadError(this.owner.failureCounter, this.owner.files, this.owner.dialog, null);
        }

    }

}
