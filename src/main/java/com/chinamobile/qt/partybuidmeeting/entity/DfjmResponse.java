/*
 * Reply of the party-fee order request. HebaoWebViewActivity reads it from an intent bundle and
 * posts its fields as a form, in the order merchantId, orderId, userId, userName, partyOrgName,
 * amount, feeMonth, sign. Amount and month are kept as text and sent unchanged.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

import java.io.Serializable;

/**
 * Reply of cm/partyFee/getAppData: the signed order of the member's party fee that
 * HebaoWebViewActivity posts to the payment page. It travels in a Bundle, so every part is Serializable.
 */
public class DfjmResponse extends BaseR implements Serializable {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Must be Serializable too, because Java serialization writes the nested order along with the
     * reply when the bundle is built. A non-serializable field here would fail at that point.
     */
    public static class DataDTO implements Serializable {
        private String merchantId;
        private String orderId;
        private String userId;
        private String userName;
        private String partyOrgName;
        private String amount;
        private String feeMonth;
        /**
         * Sent as-is together with the other fields. The client never computes or checks it.
         */
        private String sign;

        public String getMerchantId() {
            return merchantId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getPartyOrgName() {
            return partyOrgName;
        }

        public String getAmount() {
            return amount;
        }

        public String getFeeMonth() {
            return feeMonth;
        }

        public String getSign() {
            return sign;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setPartyOrgName(String partyOrgName) {
            this.partyOrgName = partyOrgName;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setFeeMonth(String feeMonth) {
            this.feeMonth = feeMonth;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
