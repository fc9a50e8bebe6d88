/*
 * Reply to a meeting-file upload, extending BaseResponse with a content object that carries the
 * stored file's address, its original name and its creation time.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

import com.chinamobile.qt.partybuidmeeting.http.response.BaseResponse;

/**
 * 会议文件上传的返回
 */
public class UploadFileResponse extends BaseResponse {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Read-only: with no setters, only deserialization fills these fields, and content is null
     * when the reply has none.
     */
    public static class ContentBean {
        private String createdTime;
        private String originFileName;
        private String fileUrl;

        public String getCreatedTime() {
            return createdTime;
        }

        public String getOriginFileName() {
            return originFileName;
        }

        public String getFileUrl() {
            return fileUrl;
        }
    }
}
