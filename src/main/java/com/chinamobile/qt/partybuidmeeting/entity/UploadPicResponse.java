/*
 * Reply to an interaction picture upload, extending BaseResponse with the stored file's address
 * and original name.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

import com.chinamobile.qt.partybuidmeeting.http.response.BaseResponse;

/**
 * 互动图片上传的返回，content.fileUrl 为加密后的文件地址
 */
public class UploadPicResponse extends BaseResponse {

    /**
     * There is no setter; deserialization fills this field, and it stays null when absent.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String fileUrl;
        private String originFileName;

        public String getFileUrl() {
            return fileUrl;
        }

        public String getOriginFileName() {
            return originFileName;
        }
    }
}
