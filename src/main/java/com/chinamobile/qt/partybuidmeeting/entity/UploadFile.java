/*
 * A meeting file entry with a name, path, type and creation time, all kept as plain strings with
 * no format checks.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

/**
 * 会议文件：上传前是本地路径，上传后是服务器地址
 */
public class UploadFile {

    private String name;
    /**
     * Nothing marks which of the two values the field holds, so callers tell them apart by the
     * upload stage.
     */
    private String path;
    private String type;
    private String createdTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
