/*
 * File entry pairing a file's address with the name it was uploaded under, both as plain strings.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

public class FileList {

    private String fileUrl;
    private String originalName;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }
}
