/*
 * Describes the latest release for each platform, with one entry for Android and one for iOS, each
 * giving a version name, download path, release note and force flag. Unlike the other reply types,
 * it does not extend BaseResponse, so it has no code, message or success fields to check.
 */
package com.chinamobile.qt.partybuidmeeting.http.response;

public class VersionResponse {


    /**
     * Either platform entry is null when its key is missing from the JSON.
     */
    private AndroidBean android;
    private IosBean ios;

    public AndroidBean getAndroid() {
        return android;
    }

    public IosBean getIos() {
        return ios;
    }

    public void setAndroid(AndroidBean android) {
        this.android = android;
    }

    public void setIos(IosBean ios) {
        this.ios = ios;
    }

    /**
     * AndroidBean and IosBean declare the same four fields, so the JSON for both platforms is read
     * with the same keys.
     */
    public static class AndroidBean {

        private String versionName;
        private String filePath;
        private String releaseNote;
        /**
         * Defaults to false when the key is absent; the JSON key is isForce, while the getter is
         * isIsForce.
         */
        private boolean isForce;

        public String getVersionName() {
            return versionName;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getReleaseNote() {
            return releaseNote;
        }

        public boolean isIsForce() {
            return isForce;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setReleaseNote(String releaseNote) {
            this.releaseNote = releaseNote;
        }

        public void setIsForce(boolean isForce) {
            this.isForce = isForce;
        }
    }

    public static class IosBean {

        private String versionName;
        private String filePath;
        private String releaseNote;
        private boolean isForce;

        public String getVersionName() {
            return versionName;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getReleaseNote() {
            return releaseNote;
        }

        public boolean isIsForce() {
            return isForce;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setReleaseNote(String releaseNote) {
            this.releaseNote = releaseNote;
        }

        public void setIsForce(boolean isForce) {
            this.isForce = isForce;
        }
    }
}
