/*
 * Carries one organization record inside a response: the outer class holds a single DataDTO beside
 * whatever BaseR declares. DataDTO is a flat set of fields, each with a plain getter and setter,
 * and nothing validates, converts or links values. Dates stay as text, flags and categories stay
 * as raw ints, and several optional attributes are typed Object so that any value shape can be
 * stored.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

public class OrgInfoReaponse extends BaseR {

    /**
     * Stays null until set, so callers must check getData() before reading any field through it.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Declared static, so it needs no enclosing OrgInfoReaponse instance and can be built on its
     * own.
     */
    public static class DataDTO {

        private String address;
        private String area;
        private String city;
        private String createTime;
        private String creator;
        /**
         * delFlag, isTemp, partyDuesAccount and partyOrgType are raw ints with no meaning assigned
         * here. An unset value reads as 0, which cannot be told apart from an explicit 0.
         */
        private int delFlag;
        private String expiryDate;
        private String id;
        /**
         * Typed Object rather than boolean, so it can hold null, a number or text; callers must
         * test the runtime type before treating it as a flag.
         */
        private Object isLocalManagement;
        private int isTemp;
        private Object localManagementName;
        /**
         * The parent is referenced only by the parentId and parentName strings, with no object
         * link. Reaching the parent record needs a separate lookup by id, and nothing here keeps
         * the two strings in agreement.
         */
        private String parentId;
        private String parentName;
        private int partyDuesAccount;
        /**
         * partyOrgAbbr is Object here, while MineUserInfo.DataDTO declares a field of the same
         * name as String. Copying between them needs an explicit conversion; for example,
         * String.valueOf turns a null here into the four-character text "null".
         */
        private Object partyOrgAbbr;
        private String partyOrgCode;
        private String partyOrgContactPerson;
        private String partyOrgContactTele;
        private String partyOrgCreationDate;
        private Object partyOrgFax;
        private String partyOrgName;
        private String partyOrgSort;
        private int partyOrgType;
        private Object partyOrgZipCode;
        private String province;
        /**
         * reElectionDate and expiryDate are unparsed text, while reductionTime is Object, so these
         * date values differ in declared type within the same class.
         */
        private String reElectionDate;
        private Object reductionTime;
        private String updateTime;
        private String updater;

        public String getAddress() {
            return address;
        }

        public String getArea() {
            return area;
        }

        public String getCity() {
            return city;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreator() {
            return creator;
        }

        public int getDelFlag() {
            return delFlag;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public String getId() {
            return id;
        }

        /**
         * Returns whatever was stored, possibly null; no conversion to a boolean happens on read.
         */
        public Object getIsLocalManagement() {
            return isLocalManagement;
        }

        public int getIsTemp() {
            return isTemp;
        }

        public Object getLocalManagementName() {
            return localManagementName;
        }

        public String getParentId() {
            return parentId;
        }

        public String getParentName() {
            return parentName;
        }

        public int getPartyDuesAccount() {
            return partyDuesAccount;
        }

        public Object getPartyOrgAbbr() {
            return partyOrgAbbr;
        }

        public String getPartyOrgCode() {
            return partyOrgCode;
        }

        public String getPartyOrgContactPerson() {
            return partyOrgContactPerson;
        }

        public String getPartyOrgContactTele() {
            return partyOrgContactTele;
        }

        public String getPartyOrgCreationDate() {
            return partyOrgCreationDate;
        }

        public Object getPartyOrgFax() {
            return partyOrgFax;
        }

        public String getPartyOrgName() {
            return partyOrgName;
        }

        public String getPartyOrgSort() {
            return partyOrgSort;
        }

        public int getPartyOrgType() {
            return partyOrgType;
        }

        public Object getPartyOrgZipCode() {
            return partyOrgZipCode;
        }

        public String getProvince() {
            return province;
        }

        public String getReElectionDate() {
            return reElectionDate;
        }

        public Object getReductionTime() {
            return reductionTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUpdater() {
            return updater;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        /**
         * Setting delFlag changes only this field; nothing in this class hides, filters or removes
         * the record based on its value.
         */
        public void setDelFlag(int delFlag) {
            this.delFlag = delFlag;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsLocalManagement(Object isLocalManagement) {
            this.isLocalManagement = isLocalManagement;
        }

        public void setIsTemp(int isTemp) {
            this.isTemp = isTemp;
        }

        public void setLocalManagementName(Object localManagementName) {
            this.localManagementName = localManagementName;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public void setPartyDuesAccount(int partyDuesAccount) {
            this.partyDuesAccount = partyDuesAccount;
        }

        public void setPartyOrgAbbr(Object partyOrgAbbr) {
            this.partyOrgAbbr = partyOrgAbbr;
        }

        public void setPartyOrgCode(String partyOrgCode) {
            this.partyOrgCode = partyOrgCode;
        }

        public void setPartyOrgContactPerson(String partyOrgContactPerson) {
            this.partyOrgContactPerson = partyOrgContactPerson;
        }

        public void setPartyOrgContactTele(String partyOrgContactTele) {
            this.partyOrgContactTele = partyOrgContactTele;
        }

        public void setPartyOrgCreationDate(String partyOrgCreationDate) {
            this.partyOrgCreationDate = partyOrgCreationDate;
        }

        public void setPartyOrgFax(Object partyOrgFax) {
            this.partyOrgFax = partyOrgFax;
        }

        public void setPartyOrgName(String partyOrgName) {
            this.partyOrgName = partyOrgName;
        }

        public void setPartyOrgSort(String partyOrgSort) {
            this.partyOrgSort = partyOrgSort;
        }

        /**
         * Any int is accepted; no check ties it to a known set of organization types.
         */
        public void setPartyOrgType(int partyOrgType) {
            this.partyOrgType = partyOrgType;
        }

        public void setPartyOrgZipCode(Object partyOrgZipCode) {
            this.partyOrgZipCode = partyOrgZipCode;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setReElectionDate(String reElectionDate) {
            this.reElectionDate = reElectionDate;
        }

        /**
         * Stores any object reference as given; getReductionTime returns that same reference
         * unchanged.
         */
        public void setReductionTime(Object reductionTime) {
            this.reductionTime = reductionTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUpdater(String updater) {
            this.updater = updater;
        }
    }
}
