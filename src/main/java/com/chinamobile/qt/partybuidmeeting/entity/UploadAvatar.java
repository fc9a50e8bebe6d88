package com.chinamobile.qt.partybuidmeeting.entity;

/**
 * Reply of files-minio/file/updatefile. data.url is the stored file's path on the file host.
 */
public class UploadAvatar extends BaseR {

    /**
     * data.url is a path, not a full address.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
