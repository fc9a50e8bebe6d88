/*
 * Wraps a list of FileList entries, serialized under the key fileList.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

import java.util.List;

public class UploadFiles {

    private List<FileList> fileList;

    public List<FileList> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileList> fileList) {
        this.fileList = fileList;
    }
}
