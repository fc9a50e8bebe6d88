/*
 * Holds a version-check reply: the inherited code, message and success fields, plus a content
 * object describing one release and an options object with no fields. Gson, used by the client
 * setup in DataManager, fills these private fields by field name, so a JSON key must match a field
 * name exactly to be read.
 */
package com.chinamobile.qt.partybuidmeeting.http.response;

public class CheckVersionResponse extends BaseResponse {


    /**
     * Null when the reply has no content object; callers must check before reading release
     * details.
     */
    private ContentBean content;
    /**
     * Because OptionsBean declares no fields, whatever the server sends under options is
     * discarded, and only an empty instance or null remains.
     */
    private OptionsBean options;

    public ContentBean getContent() {
        return content;
    }

    public OptionsBean getOptions() {
        return options;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public void setOptions(OptionsBean options) {
        this.options = options;
    }

    /**
     * Release details for one published build; every field is a String except isForce, so times,
     * ids and paths arrive as raw text with no parsing here.
     */
    public static class ContentBean {

        private String releaseId;
        private String versionName;
        /**
         * A JSON boolean keyed isForce; it stays false when the key is absent, and the getter is
         * named isIsForce though the key stays isForce.
         */
        private boolean isForce;
        private String environmentName;
        private String updateTime;
        private String releaseNote;
        private String environmentTag;
        private String operatorName;
        /**
         * Kept as sent; nothing here checks whether it is a full link or a relative path.
         */
        private String filePath;
        private String platformType;
        private String packageName;
        private String releaseEnvironmentId;

        public String getReleaseId() {
            return releaseId;
        }

        public String getVersionName() {
            return versionName;
        }

        public boolean isIsForce() {
            return isForce;
        }

        public String getEnvironmentName() {
            return environmentName;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getReleaseNote() {
            return releaseNote;
        }

        public String getEnvironmentTag() {
            return environmentTag;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getPlatformType() {
            return platformType;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getReleaseEnvironmentId() {
            return releaseEnvironmentId;
        }

        public void setReleaseId(String releaseId) {
            this.releaseId = releaseId;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setIsForce(boolean isForce) {
            this.isForce = isForce;
        }

        public void setEnvironmentName(String environmentName) {
            this.environmentName = environmentName;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setReleaseNote(String releaseNote) {
            this.releaseNote = releaseNote;
        }

        public void setEnvironmentTag(String environmentTag) {
            this.environmentTag = environmentTag;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setPlatformType(String platformType) {
            this.platformType = platformType;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setReleaseEnvironmentId(String releaseEnvironmentId) {
            this.releaseEnvironmentId = releaseEnvironmentId;
        }
    }

    public static class OptionsBean {
    }
}
