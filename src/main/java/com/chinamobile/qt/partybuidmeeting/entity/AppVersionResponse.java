package com.chinamobile.qt.partybuidmeeting.entity;

/**
 * Reply of the version detection (dwapi/app/appVersion/detection). data.check is 0 when the server
 * has a newer version; isForce is non-zero for an update that must be installed.
 */
public class AppVersionResponse extends BaseR {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * An unset check keeps Java's default 0, which reads the same as "newer version".
         */
        private int check;
        private String versionCode;
        /**
         * Also 0 when unset, which reads as not forced.
         */
        private int isForce;
        private String introduce;
        private String sourceUrl;

        public int getCheck() {
            return check;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public int getIsForce() {
            return isForce;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getSourceUrl() {
            return sourceUrl;
        }
    }
}
