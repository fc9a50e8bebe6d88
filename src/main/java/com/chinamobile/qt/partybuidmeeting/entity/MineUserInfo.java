/*
 * Holds one user record carried in a response: the outer class adds a single DataDTO payload to
 * whatever BaseR declares, and DataDTO keeps each attribute in its own field with a plain getter
 * and setter. The Gson annotation shows the fields are filled from JSON, and only the key "code"
 * is redirected, to codeX. No method computes, validates or links values; each getter returns
 * exactly what was last set or deserialized, and each setter overwrites without checks.
 * Object-typed fields accept any JSON value, while String and int fields fix their type.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Extends BaseR, so an instance also carries whatever BaseR declares; the only member added here
 * is the data payload.
 */
public class MineUserInfo extends BaseR{

    /**
     * Stays null until it is set or deserialized, so callers must check getData() before reading
     * any field through it, or a NullPointerException follows.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Declared static so it can be created without an enclosing MineUserInfo instance, which lets
     * a reflective deserializer such as Gson build it on its own.
     */
    public static class DataDTO {

        /**
         * accountType, partyAge and status are primitive ints, so an absent key leaves them at 0
         * and a real 0 cannot be told apart from a missing value.
         */
        private int accountType;
        /**
         * Object-typed fields take whatever JSON value arrives. Under Gson's default handling a
         * number becomes a Double, text a String, an object a map, and JSON null stays null.
         * Callers must test the runtime type before casting; for example, a value sent as 3 comes
         * back as the Double 3.0, not an Integer.
         */
        private Object activistDate;
        private Object address;
        private Object applyDate;
        /**
         * birthday and the other String date fields are kept as raw text. Nothing parses them or
         * checks their format, so sorting or comparing them compares characters, not dates.
         */
        private String birthday;
        private String city;
        /**
         * The JSON key "code" fills codeX, in both directions. Renaming the field keeps the wire
         * key, but removing the annotation would make Gson use the field name instead. Example:
         * {"code":"A1"} makes getCodeX() return "A1".
         */
        @SerializedName("code")
        private String codeX;
        private String companyCode;
        private String companyName;
        private String completeness;
        private Object conversionDate;
        private Object createBy;
        private String createTime;
        private String creator;
        private Object cscecWorkDate;
        private Object degree;
        private Object delTypeName;
        private Object departmentCode;
        private Object developerDate;
        private String education;
        private Object email;
        private Object fullTime;
        private String gender;
        private String id;
        private String identityCard;
        private Object isMissing;
        private Object isMobile;
        private Object job;
        private Object joinDate;
        private String joinPartyDate;
        private Object landlineNum;
        private String memberIdCard;
        private Object missingDate;
        private Object mobileDirection;
        private String name;
        private String nationality;
        private String nativePlace;
        /**
         * partyAge is stored as received. Nothing here derives it from joinPartyDate, so the two
         * can disagree if only one is changed through the setters.
         */
        private int partyAge;
        private Object partyCode;
        private String partyConversion;
        private Object partyConversionInfo;
        private String partyOrg;
        private String partyOrgAbbr;
        private String partyOrgName;
        private Object partyOrgPosition;
        private String partyStatus;
        private Object partyWorkerOrg;
        private Object partyWorkerType;
        private String password;
        private String photo;
        private String province;
        private String reduceTime;
        private String reductionType;
        private String startTime;
        private Object starter;
        private String starterName;
        private int status;
        private Object technicalPosition;
        private String telephoneNum;
        private Object transType;
        private Object type;
        private Object updateBy;
        private String updateTime;
        private String updater;
        private String username;
        private Object workDate;

        /**
         * Getters hand back the stored value or reference directly, with no defaulting: an Object
         * or String getter returns null when its key was absent, and an int getter returns 0.
         */
        public int getAccountType() {
            return accountType;
        }

        public Object getActivistDate() {
            return activistDate;
        }

        public Object getAddress() {
            return address;
        }

        public Object getApplyDate() {
            return applyDate;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCity() {
            return city;
        }

        /**
         * The accessor name follows the field, not the JSON key, so code that needs the "code"
         * value must call getCodeX().
         */
        public String getCodeX() {
            return codeX;
        }

        public String getCompanyCode() {
            return companyCode;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCompleteness() {
            return completeness;
        }

        public Object getConversionDate() {
            return conversionDate;
        }

        public Object getCreateBy() {
            return createBy;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreator() {
            return creator;
        }

        public Object getCscecWorkDate() {
            return cscecWorkDate;
        }

        public Object getDegree() {
            return degree;
        }

        public Object getDelTypeName() {
            return delTypeName;
        }

        public Object getDepartmentCode() {
            return departmentCode;
        }

        public Object getDeveloperDate() {
            return developerDate;
        }

        public String getEducation() {
            return education;
        }

        public Object getEmail() {
            return email;
        }

        public Object getFullTime() {
            return fullTime;
        }

        public String getGender() {
            return gender;
        }

        public String getId() {
            return id;
        }

        public String getIdentityCard() {
            return identityCard;
        }

        public Object getIsMissing() {
            return isMissing;
        }

        public Object getIsMobile() {
            return isMobile;
        }

        public Object getJob() {
            return job;
        }

        public Object getJoinDate() {
            return joinDate;
        }

        public String getJoinPartyDate() {
            return joinPartyDate;
        }

        public Object getLandlineNum() {
            return landlineNum;
        }

        public String getMemberIdCard() {
            return memberIdCard;
        }

        public Object getMissingDate() {
            return missingDate;
        }

        public Object getMobileDirection() {
            return mobileDirection;
        }

        public String getName() {
            return name;
        }

        public String getNationality() {
            return nationality;
        }

        public String getNativePlace() {
            return nativePlace;
        }

        /**
         * Returns the raw count exactly as stored; no recalculation happens on read.
         */
        public int getPartyAge() {
            return partyAge;
        }

        public Object getPartyCode() {
            return partyCode;
        }

        public String getPartyConversion() {
            return partyConversion;
        }

        public Object getPartyConversionInfo() {
            return partyConversionInfo;
        }

        public String getPartyOrg() {
            return partyOrg;
        }

        public String getPartyOrgAbbr() {
            return partyOrgAbbr;
        }

        public String getPartyOrgName() {
            return partyOrgName;
        }

        public Object getPartyOrgPosition() {
            return partyOrgPosition;
        }

        public String getPartyStatus() {
            return partyStatus;
        }

        public Object getPartyWorkerOrg() {
            return partyWorkerOrg;
        }

        public Object getPartyWorkerType() {
            return partyWorkerType;
        }

        public String getPassword() {
            return password;
        }

        public String getPhoto() {
            return photo;
        }

        public String getProvince() {
            return province;
        }

        public String getReduceTime() {
            return reduceTime;
        }

        public String getReductionType() {
            return reductionType;
        }

        public String getStartTime() {
            return startTime;
        }

        public Object getStarter() {
            return starter;
        }

        public String getStarterName() {
            return starterName;
        }

        /**
         * status carries no meaning or range check here, so any int the sender supplied, including
         * a negative one, comes back unchanged.
         */
        public int getStatus() {
            return status;
        }

        public Object getTechnicalPosition() {
            return technicalPosition;
        }

        public String getTelephoneNum() {
            return telephoneNum;
        }

        public Object getTransType() {
            return transType;
        }

        public Object getType() {
            return type;
        }

        public Object getUpdateBy() {
            return updateBy;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUpdater() {
            return updater;
        }

        public String getUsername() {
            return username;
        }

        public Object getWorkDate() {
            return workDate;
        }

        /**
         * Setters store the given value or reference as is, without validation or copying. A map
         * passed to an Object setter therefore stays shared with the caller, and passing null to
         * an Object or String setter clears the field.
         */
        public void setAccountType(int accountType) {
            this.accountType = accountType;
        }

        public void setActivistDate(Object activistDate) {
            this.activistDate = activistDate;
        }

        public void setAddress(Object address) {
            this.address = address;
        }

        public void setApplyDate(Object applyDate) {
            this.applyDate = applyDate;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setCity(String city) {
            this.city = city;
        }

        /**
         * Writes the field bound to the JSON key "code", so if this object is serialized again
         * with Gson the value is written under "code", not "codeX".
         */
        public void setCodeX(String codeX) {
            this.codeX = codeX;
        }

        public void setCompanyCode(String companyCode) {
            this.companyCode = companyCode;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setCompleteness(String completeness) {
            this.completeness = completeness;
        }

        public void setConversionDate(Object conversionDate) {
            this.conversionDate = conversionDate;
        }

        public void setCreateBy(Object createBy) {
            this.createBy = createBy;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public void setCscecWorkDate(Object cscecWorkDate) {
            this.cscecWorkDate = cscecWorkDate;
        }

        public void setDegree(Object degree) {
            this.degree = degree;
        }

        public void setDelTypeName(Object delTypeName) {
            this.delTypeName = delTypeName;
        }

        public void setDepartmentCode(Object departmentCode) {
            this.departmentCode = departmentCode;
        }

        public void setDeveloperDate(Object developerDate) {
            this.developerDate = developerDate;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public void setFullTime(Object fullTime) {
            this.fullTime = fullTime;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIdentityCard(String identityCard) {
            this.identityCard = identityCard;
        }

        public void setIsMissing(Object isMissing) {
            this.isMissing = isMissing;
        }

        public void setIsMobile(Object isMobile) {
            this.isMobile = isMobile;
        }

        public void setJob(Object job) {
            this.job = job;
        }

        public void setJoinDate(Object joinDate) {
            this.joinDate = joinDate;
        }

        public void setJoinPartyDate(String joinPartyDate) {
            this.joinPartyDate = joinPartyDate;
        }

        public void setLandlineNum(Object landlineNum) {
            this.landlineNum = landlineNum;
        }

        public void setMemberIdCard(String memberIdCard) {
            this.memberIdCard = memberIdCard;
        }

        public void setMissingDate(Object missingDate) {
            this.missingDate = missingDate;
        }

        public void setMobileDirection(Object mobileDirection) {
            this.mobileDirection = mobileDirection;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }

        public void setNativePlace(String nativePlace) {
            this.nativePlace = nativePlace;
        }

        /**
         * Any int is accepted, including one that contradicts joinPartyDate; no cross-field check
         * is made.
         */
        public void setPartyAge(int partyAge) {
            this.partyAge = partyAge;
        }

        public void setPartyCode(Object partyCode) {
            this.partyCode = partyCode;
        }

        public void setPartyConversion(String partyConversion) {
            this.partyConversion = partyConversion;
        }

        public void setPartyConversionInfo(Object partyConversionInfo) {
            this.partyConversionInfo = partyConversionInfo;
        }

        public void setPartyOrg(String partyOrg) {
            this.partyOrg = partyOrg;
        }

        public void setPartyOrgAbbr(String partyOrgAbbr) {
            this.partyOrgAbbr = partyOrgAbbr;
        }

        public void setPartyOrgName(String partyOrgName) {
            this.partyOrgName = partyOrgName;
        }

        public void setPartyOrgPosition(Object partyOrgPosition) {
            this.partyOrgPosition = partyOrgPosition;
        }

        public void setPartyStatus(String partyStatus) {
            this.partyStatus = partyStatus;
        }

        public void setPartyWorkerOrg(Object partyWorkerOrg) {
            this.partyWorkerOrg = partyWorkerOrg;
        }

        public void setPartyWorkerType(Object partyWorkerType) {
            this.partyWorkerType = partyWorkerType;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setReduceTime(String reduceTime) {
            this.reduceTime = reduceTime;
        }

        public void setReductionType(String reductionType) {
            this.reductionType = reductionType;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStarter(Object starter) {
            this.starter = starter;
        }

        public void setStarterName(String starterName) {
            this.starterName = starterName;
        }

        /**
         * Like accountType, status is an unconstrained int; whatever is passed replaces the
         * previous value outright.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public void setTechnicalPosition(Object technicalPosition) {
            this.technicalPosition = technicalPosition;
        }

        public void setTelephoneNum(String telephoneNum) {
            this.telephoneNum = telephoneNum;
        }

        public void setTransType(Object transType) {
            this.transType = transType;
        }

        public void setType(Object type) {
            this.type = type;
        }

        public void setUpdateBy(Object updateBy) {
            this.updateBy = updateBy;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUpdater(String updater) {
            this.updater = updater;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * workDate is declared Object, unlike the String-typed birthday and joinPartyDate. Date
         * fields in this class therefore differ in runtime type depending on their declaration,
         * and callers must handle both cases.
         */
        public void setWorkDate(Object workDate) {
            this.workDate = workDate;
        }
    }
}
