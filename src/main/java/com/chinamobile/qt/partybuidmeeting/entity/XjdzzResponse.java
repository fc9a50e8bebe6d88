/*
 * Holds a response that extends BaseR and adds one data object: one page position (current, size),
 * three int counts and three lists of records, each list with its own record class. Each nested
 * class is a mutable holder with a getter and setter per field, so an instance is filled field by
 * field through its setters and read back through its getters. No method computes, checks or
 * copies anything, so each getter returns exactly the reference or number last set, or the field's
 * default when nothing was set.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

import java.util.List;

/**
 * Adds only the data property to whatever BaseR carries, so every value specific to this response
 * is reached through getData.
 */
public class XjdzzResponse extends BaseR {

    /**
     * Null until setData is called, so a chain such as getData().getCurrent() throws
     * NullPointerException unless the caller checks getData() first.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * The three int counts and the three lists are set independently, so nothing here keeps any
     * count equal to any list's size. For example, after setOrgTotal(12) and a list of 5 items
     * passed to setPartyOrgRewardVoIPage, both 12 and 5 are returned unchanged.
     */
    public static class DataDTO {

        /**
         * A primitive int reads 0 until it is set, so a 0 from getCurrent looks the same as a
         * value that was never set.
         */
        private int current;
        /**
         * The accessor pair getMemeberTotal/setMemeberTotal forms the bean property name
         * memeberTotal. Renaming only the field changes nothing a caller sees, but renaming the
         * accessors changes the property name for anything that binds by JavaBeans names.
         */
        private int memeberTotal;
        private int orgTotal;
        /**
         * List fields start null, not empty. The setter stores the caller's list reference itself,
         * so any later change the caller makes to that list shows through the getter.
         */
        private List<PartyMemberRewardVoIPageDTO> partyMemberRewardVoIPage;
        /**
         * Each list has its own element class, so a record of one kind cannot be put into another
         * list without building a new object of the other class.
         */
        private List<PartyOrgRewardVoIPageDTO> partyOrgRewardVoIPage;
        private List<PartyWorkerRewardVoIPageDTO> partyWorkerRewardVoIPage;
        /**
         * Also a primitive int defaulting to 0, and nothing here relates size to the length of any
         * list.
         */
        private int size;
        private int workerTotal;

        public int getCurrent() {
            return current;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public int getMemeberTotal() {
            return memeberTotal;
        }

        public void setMemeberTotal(int memeberTotal) {
            this.memeberTotal = memeberTotal;
        }

        public int getOrgTotal() {
            return orgTotal;
        }

        public void setOrgTotal(int orgTotal) {
            this.orgTotal = orgTotal;
        }

        public List<PartyMemberRewardVoIPageDTO> getPartyMemberRewardVoIPage() {
            return partyMemberRewardVoIPage;
        }

        public void setPartyMemberRewardVoIPage(List<PartyMemberRewardVoIPageDTO> partyMemberRewardVoIPage) {
            this.partyMemberRewardVoIPage = partyMemberRewardVoIPage;
        }

        public List<PartyOrgRewardVoIPageDTO> getPartyOrgRewardVoIPage() {
            return partyOrgRewardVoIPage;
        }

        public void setPartyOrgRewardVoIPage(List<PartyOrgRewardVoIPageDTO> partyOrgRewardVoIPage) {
            this.partyOrgRewardVoIPage = partyOrgRewardVoIPage;
        }

        public List<PartyWorkerRewardVoIPageDTO> getPartyWorkerRewardVoIPage() {
            return partyWorkerRewardVoIPage;
        }

        public void setPartyWorkerRewardVoIPage(List<PartyWorkerRewardVoIPageDTO> partyWorkerRewardVoIPage) {
            this.partyWorkerRewardVoIPage = partyWorkerRewardVoIPage;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getWorkerTotal() {
            return workerTotal;
        }

        public void setWorkerTotal(int workerTotal) {
            this.workerTotal = workerTotal;
        }

        /**
         * One record of the member list. The names, photo and user id are Strings, but partyOrgId
         * is Object: any object can be stored there, so casting it to a specific type without an
         * instanceof check can throw ClassCastException.
         */
        public static class PartyMemberRewardVoIPageDTO {

            private Object partyOrgId;
            private String partyOrgName;
            private String photo;
            private String userId;
            private String userName;

            public Object getPartyOrgId() {
                return partyOrgId;
            }

            public void setPartyOrgId(Object partyOrgId) {
                this.partyOrgId = partyOrgId;
            }

            public String getPartyOrgName() {
                return partyOrgName;
            }

            public void setPartyOrgName(String partyOrgName) {
                this.partyOrgName = partyOrgName;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }
        }

        /**
         * Only id and partyOrgName are typed as String, and children is a List<?>. Every other
         * field is Object and starts null, so reading any of them as a concrete type needs a null
         * check and a cast.
         */
        public static class PartyOrgRewardVoIPageDTO {

            private Object address;
            private Object area;
            private Object areaName;
            /**
             * With List<?>, a list of any element type can be set, elements come back only as
             * Object, and nothing except null can be added through this reference.
             */
            private List<?> children;
            private Object city;
            private Object cityName;
            /**
             * delFlag, isLocalManagement and isTemp are Object rather than boolean, so they start
             * null. A caller needs a null check and a cast before any true/false test on them.
             */
            private Object delFlag;
            private Object expiryDate;
            private String id;
            private Object isLocalManagement;
            private Object isTemp;
            private Object localManagementName;
            private Object parentId;
            private Object parentName;
            private Object partyDuesAccount;
            private Object partyOrgAbbr;
            private Object partyOrgCode;
            private Object partyOrgContactPerson;
            private Object partyOrgContactTele;
            private Object partyOrgCreationDate;
            private Object partyOrgFax;
            private String partyOrgName;
            private Object partyOrgType;
            private Object partyOrgZipCode;
            private Object partyPosition;
            /**
             * No numeric type is imposed here, so a caller that needs arithmetic on percentage
             * must test and convert the stored value first.
             */
            private Object percentage;
            private Object province;
            private Object provinceName;
            private Object reElectionDate;
            private Object teamMemberId;
            private Object teamMemberName;

            public Object getAddress() {
                return address;
            }

            public void setAddress(Object address) {
                this.address = address;
            }

            public Object getArea() {
                return area;
            }

            public void setArea(Object area) {
                this.area = area;
            }

            public Object getAreaName() {
                return areaName;
            }

            public void setAreaName(Object areaName) {
                this.areaName = areaName;
            }

            public List<?> getChildren() {
                return children;
            }

            public void setChildren(List<?> children) {
                this.children = children;
            }

            public Object getCity() {
                return city;
            }

            public void setCity(Object city) {
                this.city = city;
            }

            public Object getCityName() {
                return cityName;
            }

            public void setCityName(Object cityName) {
                this.cityName = cityName;
            }

            public Object getDelFlag() {
                return delFlag;
            }

            public void setDelFlag(Object delFlag) {
                this.delFlag = delFlag;
            }

            public Object getExpiryDate() {
                return expiryDate;
            }

            public void setExpiryDate(Object expiryDate) {
                this.expiryDate = expiryDate;
            }

            /**
             * id is one of only two String fields in this class, so it can be read without a cast,
             * but it is still null until setId is called.
             */
            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public Object getIsLocalManagement() {
                return isLocalManagement;
            }

            public void setIsLocalManagement(Object isLocalManagement) {
                this.isLocalManagement = isLocalManagement;
            }

            public Object getIsTemp() {
                return isTemp;
            }

            public void setIsTemp(Object isTemp) {
                this.isTemp = isTemp;
            }

            public Object getLocalManagementName() {
                return localManagementName;
            }

            public void setLocalManagementName(Object localManagementName) {
                this.localManagementName = localManagementName;
            }

            public Object getParentId() {
                return parentId;
            }

            public void setParentId(Object parentId) {
                this.parentId = parentId;
            }

            public Object getParentName() {
                return parentName;
            }

            public void setParentName(Object parentName) {
                this.parentName = parentName;
            }

            public Object getPartyDuesAccount() {
                return partyDuesAccount;
            }

            public void setPartyDuesAccount(Object partyDuesAccount) {
                this.partyDuesAccount = partyDuesAccount;
            }

            public Object getPartyOrgAbbr() {
                return partyOrgAbbr;
            }

            public void setPartyOrgAbbr(Object partyOrgAbbr) {
                this.partyOrgAbbr = partyOrgAbbr;
            }

            public Object getPartyOrgCode() {
                return partyOrgCode;
            }

            public void setPartyOrgCode(Object partyOrgCode) {
                this.partyOrgCode = partyOrgCode;
            }

            public Object getPartyOrgContactPerson() {
                return partyOrgContactPerson;
            }

            public void setPartyOrgContactPerson(Object partyOrgContactPerson) {
                this.partyOrgContactPerson = partyOrgContactPerson;
            }

            public Object getPartyOrgContactTele() {
                return partyOrgContactTele;
            }

            public void setPartyOrgContactTele(Object partyOrgContactTele) {
                this.partyOrgContactTele = partyOrgContactTele;
            }

            public Object getPartyOrgCreationDate() {
                return partyOrgCreationDate;
            }

            public void setPartyOrgCreationDate(Object partyOrgCreationDate) {
                this.partyOrgCreationDate = partyOrgCreationDate;
            }

            public Object getPartyOrgFax() {
                return partyOrgFax;
            }

            public void setPartyOrgFax(Object partyOrgFax) {
                this.partyOrgFax = partyOrgFax;
            }

            public String getPartyOrgName() {
                return partyOrgName;
            }

            public void setPartyOrgName(String partyOrgName) {
                this.partyOrgName = partyOrgName;
            }

            public Object getPartyOrgType() {
                return partyOrgType;
            }

            public void setPartyOrgType(Object partyOrgType) {
                this.partyOrgType = partyOrgType;
            }

            public Object getPartyOrgZipCode() {
                return partyOrgZipCode;
            }

            public void setPartyOrgZipCode(Object partyOrgZipCode) {
                this.partyOrgZipCode = partyOrgZipCode;
            }

            public Object getPartyPosition() {
                return partyPosition;
            }

            public void setPartyPosition(Object partyPosition) {
                this.partyPosition = partyPosition;
            }

            public Object getPercentage() {
                return percentage;
            }

            public void setPercentage(Object percentage) {
                this.percentage = percentage;
            }

            public Object getProvince() {
                return province;
            }

            public void setProvince(Object province) {
                this.province = province;
            }

            public Object getProvinceName() {
                return provinceName;
            }

            public void setProvinceName(Object provinceName) {
                this.provinceName = provinceName;
            }

            public Object getReElectionDate() {
                return reElectionDate;
            }

            public void setReElectionDate(Object reElectionDate) {
                this.reElectionDate = reElectionDate;
            }

            public Object getTeamMemberId() {
                return teamMemberId;
            }

            public void setTeamMemberId(Object teamMemberId) {
                this.teamMemberId = teamMemberId;
            }

            public Object getTeamMemberName() {
                return teamMemberName;
            }

            public void setTeamMemberName(Object teamMemberName) {
                this.teamMemberName = teamMemberName;
            }
        }

        /**
         * Has the same five fields as PartyMemberRewardVoIPageDTO, except that photo is Object
         * here rather than String. Code that handles both record kinds therefore cannot share one
         * typed read of photo.
         */
        public static class PartyWorkerRewardVoIPageDTO {

            private Object partyOrgId;
            private String partyOrgName;
            /**
             * Object-typed, unlike the String photo of member records, so cast it only after an
             * instanceof check.
             */
            private Object photo;
            private String userId;
            private String userName;

            public Object getPartyOrgId() {
                return partyOrgId;
            }

            public void setPartyOrgId(Object partyOrgId) {
                this.partyOrgId = partyOrgId;
            }

            public String getPartyOrgName() {
                return partyOrgName;
            }

            public void setPartyOrgName(String partyOrgName) {
                this.partyOrgName = partyOrgName;
            }

            public Object getPhoto() {
                return photo;
            }

            /**
             * Accepts any object, so a String from a member record's getPhoto can be stored here
             * directly. Going the other way needs a check and a cast.
             */
            public void setPhoto(Object photo) {
                this.photo = photo;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }
        }
    }
}
