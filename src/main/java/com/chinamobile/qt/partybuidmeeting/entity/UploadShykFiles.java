/*
 * Holds the UploadFile entries in one list field; the setter stores the caller's list reference
 * and does not copy it.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

import java.util.List;

/**
 * 会议文件列表，以 {"uploadFile":[...]} 交给H5
 */
public class UploadShykFiles {

    private List<UploadFile> uploadFile;

    public List<UploadFile> getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(List<UploadFile> uploadFile) {
        this.uploadFile = uploadFile;
    }
}
