package com.chinamobile.qt.partybuidmeeting.entity;

import java.io.Serializable;

/**
 * Reply of cm/partyFee/getAppData: the signed sign-in data that HebaoWebViewActivity posts to the
 * payment page. It travels in a Bundle, so every part is Serializable.
 */
public class DfjmResponse extends BaseR implements Serializable {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO implements Serializable {
        /** The member's sign-in data as the server wrote it. */
        private String signData;
        /** The server's signature over signData. */
        private String sign;

        public String getSign() {
            return sign;
        }

        public String getSignData() {
            return signData;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setSignData(String signData) {
            this.signData = signData;
        }
    }
}
