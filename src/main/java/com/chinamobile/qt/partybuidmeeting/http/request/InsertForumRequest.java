/*
 * Body of a new forum post: company id, title, content and attached files.
 */
package com.chinamobile.qt.partybuidmeeting.http.request;

import com.chinamobile.qt.partybuidmeeting.entity.FileList;

/**
 * 发布论坛帖子的请求体
 */
public class InsertForumRequest extends BaseRequest {

    private String companyId;
    private String tieziTitle;
    private String tieziContent;
    private FileList[] fileList;

    /**
     * The fields are set only here and have no getters, so serialization is their only reader; the
     * array is kept as passed, not copied.
     */
    public InsertForumRequest(String companyId, String tieziTitle, String tieziContent, FileList[] fileList) {
        this.companyId = companyId;
        this.tieziTitle = tieziTitle;
        this.tieziContent = tieziContent;
        this.fileList = fileList;
    }
}
