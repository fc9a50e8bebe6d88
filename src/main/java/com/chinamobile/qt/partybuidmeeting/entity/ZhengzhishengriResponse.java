/*
 * Holds a response that extends BaseR with one data object describing a single user: identifiers,
 * a party date in several string forms, a sign date, two wish times and a few loosely typed Object
 * fields. Every member is a plain getter or setter, so values go in and come out unchanged, and no
 * date form is derived from another.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

public class ZhengzhishengriResponse extends BaseR {

    /**
     * Null until setData runs, so check it before calling any DataDTO getter.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {

        /**
         * avatar, fromDays, isReceive, orgCode and orgName are Object and default to null, so each
         * needs a null check and a type check before use.
         */
        private Object avatar;
        private Object fromDays;
        /**
         * For the boolean isFirst the accessors are isIsFirst and setIsFirst, so JavaBeans
         * introspection sees a property named isFirst. It reads false until it is set.
         */
        private boolean isFirst;
        private Object isReceive;
        private String openId;
        private Object orgCode;
        private Object orgName;
        /**
         * partyDate, partyDateStr and the separate year, month and day Strings are five
         * independent fields. Setting one does not update the others, so a caller that wants them
         * consistent must set each one.
         */
        private String partyDate;
        private String partyDateDay;
        private String partyDateMonth;
        private String partyDateStr;
        private String partyDateYear;
        /**
         * A primitive int reads 0 when never set, which cannot be told apart from an explicit 0.
         */
        private int partyStanding;
        private String signDate;
        private String userName;
        /**
         * wishLastTime and wishTime are stored as plain Strings with no parsing or format check,
         * so any comparison between them is left to the caller.
         */
        private String wishLastTime;
        private String wishTime;

        public Object getAvatar() {
            return avatar;
        }

        public void setAvatar(Object avatar) {
            this.avatar = avatar;
        }

        public Object getFromDays() {
            return fromDays;
        }

        public void setFromDays(Object fromDays) {
            this.fromDays = fromDays;
        }

        public boolean isIsFirst() {
            return isFirst;
        }

        public void setIsFirst(boolean isFirst) {
            this.isFirst = isFirst;
        }

        public Object getIsReceive() {
            return isReceive;
        }

        public void setIsReceive(Object isReceive) {
            this.isReceive = isReceive;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public Object getOrgCode() {
            return orgCode;
        }

        public void setOrgCode(Object orgCode) {
            this.orgCode = orgCode;
        }

        public Object getOrgName() {
            return orgName;
        }

        public void setOrgName(Object orgName) {
            this.orgName = orgName;
        }

        public String getPartyDate() {
            return partyDate;
        }

        public void setPartyDate(String partyDate) {
            this.partyDate = partyDate;
        }

        public String getPartyDateDay() {
            return partyDateDay;
        }

        public void setPartyDateDay(String partyDateDay) {
            this.partyDateDay = partyDateDay;
        }

        public String getPartyDateMonth() {
            return partyDateMonth;
        }

        public void setPartyDateMonth(String partyDateMonth) {
            this.partyDateMonth = partyDateMonth;
        }

        public String getPartyDateStr() {
            return partyDateStr;
        }

        public void setPartyDateStr(String partyDateStr) {
            this.partyDateStr = partyDateStr;
        }

        public String getPartyDateYear() {
            return partyDateYear;
        }

        public void setPartyDateYear(String partyDateYear) {
            this.partyDateYear = partyDateYear;
        }

        public int getPartyStanding() {
            return partyStanding;
        }

        public void setPartyStanding(int partyStanding) {
            this.partyStanding = partyStanding;
        }

        public String getSignDate() {
            return signDate;
        }

        public void setSignDate(String signDate) {
            this.signDate = signDate;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getWishLastTime() {
            return wishLastTime;
        }

        public void setWishLastTime(String wishLastTime) {
            this.wishLastTime = wishLastTime;
        }

        public String getWishTime() {
            return wishTime;
        }

        public void setWishTime(String wishTime) {
            this.wishTime = wishTime;
        }
    }
}
