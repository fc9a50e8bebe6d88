/*
 * Holds the parsed form of a user-info reply, a nested tree of plain holders that Gson can fill by
 * reflection from a JSON body. The outer response carries one `DataDTO` in `data`, which groups
 * two token strings, a role id, one `SysUserDTO` record and four lists of role, permission and
 * organisation records. Every type here only stores what it is given: no getter or setter checks,
 * copies or converts a value, so a field holds exactly what the parser or a caller last put there.
 * Every type implements `Serializable`, so a filled tree can go through Java serialization as one
 * object graph, as long as each value reached through it is serializable too.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Adds a single `data` payload to whatever `BaseR` declares, so a parser fills the inherited
 * fields and this one from the same JSON object.
 */
public class UserInfoResponse extends BaseR implements Serializable {

    /**
     * Stays null when the JSON has no `data` key, so code reading `getData()` must handle null
     * before reaching any nested field.
     */
    private DataDTO data;

    /**
     * Returns the stored reference itself, so changes made through it are seen by every other
     * holder of this response.
     */
    public DataDTO getData() {
        return data;
    }

    /**
     * Replaces the whole payload reference; nothing is merged with the previous `DataDTO`.
     */
    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO implements Serializable {

        /**
         * Kept as an opaque string; nothing in this class reads or checks its form. A missing key
         * leaves it null.
         */
        private String cmstoken;
        /**
         * Another opaque token, separate from `cmstoken`, and filled or left null on its own.
         */
        private String loginToken;
        /**
         * A single role id at this level, apart from the `roleId` inside each `MemberRoleListDTO`
         * entry. Nothing here keeps the two in step.
         */
        private String roleId;
        /**
         * Left null when the reply has no `sysUser` object, so callers must check it before
         * calling any of its getters.
         */
        private SysUserDTO sysUser;
        /**
         * A missing key gives null, not an empty list, so loops over `permissions` or `roles` need
         * a null check first. An empty JSON array gives an empty list.
         */
        private List<String> permissions;
        private List<String> roles;
        /**
         * Each list element becomes its own `MemberRoleListDTO`. Duplicates in the JSON array are
         * kept as separate entries in array order.
         */
        private List<MemberRoleListDTO> memberRoleList;
        private List<PartyOrgVosDTO> partyOrgVos;
        private List<RoleLisDTO> roleLis;

        public String getCmstoken() {
            return cmstoken;
        }

        public String getLoginToken() {
            return loginToken;
        }

        /**
         * Returns the live list held by this object, so sorting or removing items through the
         * result changes what every later caller sees.
         */
        public List<MemberRoleListDTO> getMemberRoleList() {
            return memberRoleList;
        }

        public List<PartyOrgVosDTO> getPartyOrgVos() {
            return partyOrgVos;
        }

        public List<String> getPermissions() {
            return permissions;
        }

        public String getRoleId() {
            return roleId;
        }

        public List<RoleLisDTO> getRoleLis() {
            return roleLis;
        }

        public List<String> getRoles() {
            return roles;
        }

        public SysUserDTO getSysUser() {
            return sysUser;
        }

        /**
         * Setters store the given reference as is. Passing null clears the field, and a list
         * passed in stays shared with the caller.
         */
        public void setCmstoken(String cmstoken) {
            this.cmstoken = cmstoken;
        }

        public void setLoginToken(String loginToken) {
            this.loginToken = loginToken;
        }

        /**
         * Later edits the caller makes to the list it passed in show up through
         * `getMemberRoleList()`, because no copy is taken.
         */
        public void setMemberRoleList(List<MemberRoleListDTO> memberRoleList) {
            this.memberRoleList = memberRoleList;
        }

        public void setPartyOrgVos(List<PartyOrgVosDTO> partyOrgVos) {
            this.partyOrgVos = partyOrgVos;
        }

        public void setPermissions(List<String> permissions) {
            this.permissions = permissions;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public void setRoleLis(List<RoleLisDTO> roleLis) {
            this.roleLis = roleLis;
        }

        public void setRoles(List<String> roles) {
            this.roles = roles;
        }

        public void setSysUser(SysUserDTO sysUser) {
            this.sysUser = sysUser;
        }


        /**
         * Mirrors one user record. `Object`-typed fields take whatever JSON shape arrives, while
         * `String`, `int` and `boolean` fields need matching JSON types or parsing fails.
         */
        public static class SysUserDTO implements Serializable{

            /**
             * Declared as `Object`, so Gson's default handling yields a `String`, `Double`,
             * `Boolean`, `List`, `Map` or null depending on the JSON value. Callers must check the
             * runtime type before casting.
             */
            private Object degree;
            /**
             * Binds the JSON key `code` to the Java field `codeX`. Without this annotation Gson
             * would look for a `codeX` key and leave the field null.
             */
            @SerializedName("code")
            private String codeX;
            /**
             * Timestamps here are kept as raw strings. Parsing or comparing them as dates is left
             * to callers, and no format is enforced.
             */
            private String updateTime;
            private String companyCode;
            private String nationality;
            private String identityCard;
            private String departmentCode;
            private Object email;
            private String name;
            private Object technicalPosition;
            private String password;
            private Object photo;
            /**
             * A primitive `boolean`, so an absent key reads as false. False from the getter cannot
             * tell a missing value apart from an explicit false.
             */
            private boolean changePwd;
            private String creator;
            private Object type;
            private Object address;
            /**
             * A primitive `int` that defaults to 0 when the key is absent, so 0 from
             * `getAccountType()` may mean either. A JSON value with a fraction, such as 1.5,
             * cannot be bound to it and fails the parse.
             */
            private int accountType;
            private String telephoneNum;
            private String birthday;
            private String city;
            private Object conversionDate;
            /**
             * `delFlag` is a primitive `int`, so it reads 0 when the key is missing. The same
             * applies to the `delFlag` fields in the other nested types.
             */
            private int delFlag;
            private Object landlineNum;
            private Object cscecWorkDate;
            /**
             * Kept as a `String` even though it is an id, so values compare by text: "10" and
             * "010" are different ids.
             */
            private String id;
            private String username;
            private Object nativePlace;
            private String gender;
            private Object job;
            private String province;
            private String createTime;
            private Object workDate;
            private String updater;
            private String education;

            /**
             * Returns the raw deserialized object. When the JSON held a number, it comes back as a
             * `Double` under Gson's default handling, so 3 arrives as 3.0.
             */
            public Object getDegree() {
                return degree;
            }

            /**
             * Getter and setter names do not affect binding. Gson reads and writes the field
             * directly, so this pair can be renamed freely while the annotation keeps the `code`
             * key.
             */
            public String getCodeX() {
                return codeX;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getCompanyCode() {
                return companyCode;
            }

            public String getNationality() {
                return nationality;
            }

            public String getIdentityCard() {
                return identityCard;
            }

            public String getDepartmentCode() {
                return departmentCode;
            }

            public Object getEmail() {
                return email;
            }

            public String getName() {
                return name;
            }

            public Object getTechnicalPosition() {
                return technicalPosition;
            }

            /**
             * Returns the string stored by parsing or by `setPassword`, with no change applied.
             */
            public String getPassword() {
                return password;
            }

            public Object getPhoto() {
                return photo;
            }

            /**
             * Uses the `is` prefix for the boolean field. Frameworks that bind through bean
             * accessors see the property as `changePwd`.
             */
            public boolean isChangePwd() {
                return changePwd;
            }

            public String getCreator() {
                return creator;
            }

            public Object getType() {
                return type;
            }

            public Object getAddress() {
                return address;
            }

            /**
             * Returns the stored primitive, so 0 here may come from a missing key, as noted on the
             * field.
             */
            public int getAccountType() {
                return accountType;
            }

            public String getTelephoneNum() {
                return telephoneNum;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getCity() {
                return city;
            }

            public Object getConversionDate() {
                return conversionDate;
            }

            public int getDelFlag() {
                return delFlag;
            }

            public Object getLandlineNum() {
                return landlineNum;
            }

            public Object getCscecWorkDate() {
                return cscecWorkDate;
            }

            public String getId() {
                return id;
            }

            public String getUsername() {
                return username;
            }

            public Object getNativePlace() {
                return nativePlace;
            }

            public String getGender() {
                return gender;
            }

            public Object getJob() {
                return job;
            }

            public String getProvince() {
                return province;
            }

            public String getCreateTime() {
                return createTime;
            }

            public Object getWorkDate() {
                return workDate;
            }

            public String getUpdater() {
                return updater;
            }

            public String getEducation() {
                return education;
            }

            public void setDegree(Object degree) {
                this.degree = degree;
            }

            /**
             * Sets the field that serializes under the key `code`, so writing this object back to
             * JSON with the same Gson setup emits `code`, not `codeX`.
             */
            public void setCodeX(String codeX) {
                this.codeX = codeX;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setCompanyCode(String companyCode) {
                this.companyCode = companyCode;
            }

            public void setNationality(String nationality) {
                this.nationality = nationality;
            }

            public void setIdentityCard(String identityCard) {
                this.identityCard = identityCard;
            }

            public void setDepartmentCode(String departmentCode) {
                this.departmentCode = departmentCode;
            }

            /**
             * Accepts any object. A value stored here travels with the record through Java
             * serialization, so it must itself be serializable or writing the graph throws
             * `NotSerializableException`.
             */
            public void setEmail(Object email) {
                this.email = email;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setTechnicalPosition(Object technicalPosition) {
                this.technicalPosition = technicalPosition;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public void setPhoto(Object photo) {
                this.photo = photo;
            }

            public void setChangePwd(boolean changePwd) {
                this.changePwd = changePwd;
            }

            public void setCreator(String creator) {
                this.creator = creator;
            }

            public void setType(Object type) {
                this.type = type;
            }

            public void setAddress(Object address) {
                this.address = address;
            }

            /**
             * No range check: any `int`, including negative values, is stored unchanged.
             */
            public void setAccountType(int accountType) {
                this.accountType = accountType;
            }

            public void setTelephoneNum(String telephoneNum) {
                this.telephoneNum = telephoneNum;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setConversionDate(Object conversionDate) {
                this.conversionDate = conversionDate;
            }

            public void setDelFlag(int delFlag) {
                this.delFlag = delFlag;
            }

            public void setLandlineNum(Object landlineNum) {
                this.landlineNum = landlineNum;
            }

            public void setCscecWorkDate(Object cscecWorkDate) {
                this.cscecWorkDate = cscecWorkDate;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public void setNativePlace(Object nativePlace) {
                this.nativePlace = nativePlace;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public void setJob(Object job) {
                this.job = job;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setWorkDate(Object workDate) {
                this.workDate = workDate;
            }

            public void setUpdater(String updater) {
                this.updater = updater;
            }

            public void setEducation(String education) {
                this.education = education;
            }
        }

        /**
         * One membership row linking a user to a role within an organisation. Its `roleId`,
         * `userId` and `orgId` are plain strings, and nothing here checks them against `roleLis`
         * or `partyOrgVos` entries.
         */
        public static class MemberRoleListDTO implements Serializable{

            /**
             * `orgName` and `orgId` are separate fields filled independently, so one can be
             * present while the other is null.
             */
            private String orgName;
            private String userId;
            private String userName;
            private String roleId;
            private String roleName;
            private String updateTime;
            private String createTime;
            private String creator;
            private String orgId;
            private String id;
            private String updater;
            /**
             * Primitive `int`, so 0 when the key is missing.
             */
            private int delFlag;
            /**
             * `orgType` is also primitive and reads 0 when absent. Its values are stored as
             * received, with no set of allowed values enforced here.
             */
            private int orgType;

            public String getOrgName() {
                return orgName;
            }

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getRoleId() {
                return roleId;
            }

            public String getRoleName() {
                return roleName;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getCreator() {
                return creator;
            }

            public String getOrgId() {
                return orgId;
            }

            public String getId() {
                return id;
            }

            public String getUpdater() {
                return updater;
            }

            public int getDelFlag() {
                return delFlag;
            }

            /**
             * Returns the stored `int` directly. Callers branching on specific `orgType` values
             * must also cope with the 0 produced by a missing key.
             */
            public int getOrgType() {
                return orgType;
            }

            public void setOrgName(String orgName) {
                this.orgName = orgName;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setRoleId(String roleId) {
                this.roleId = roleId;
            }

            public void setRoleName(String roleName) {
                this.roleName = roleName;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setCreator(String creator) {
                this.creator = creator;
            }

            public void setOrgId(String orgId) {
                this.orgId = orgId;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setUpdater(String updater) {
                this.updater = updater;
            }

            public void setDelFlag(int delFlag) {
                this.delFlag = delFlag;
            }

            public void setOrgType(int orgType) {
                this.orgType = orgType;
            }
        }

        /**
         * One organisation record. It mixes primitive `int` flags, which default to 0, with
         * `Object` fields that keep any JSON shape and `String` fields for dates and codes.
         */
        public static class PartyOrgVosDTO implements Serializable{

            /**
             * Primitive `int`, so 0 when absent.
             */
            private int partyOrgType;
            private String province;
            private String parentId;
            private String city;
            /**
             * `expiryDate`, `reElectionDate` and `partyOrgCreationDate` are raw strings. No date
             * parsing or ordering is applied here.
             */
            private String expiryDate;
            private int delFlag;
            /**
             * `Object`-typed like `parentName` and `localManagementName`, so each may hold a
             * `String`, number, map, list or null after parsing, and callers must check before
             * casting.
             */
            private Object reductionTime;
            private String id;
            private String updateTime;
            private String createTime;
            private String creator;
            private Object parentName;
            private String reElectionDate;
            /**
             * Primitive `int`s, so each reads 0 when its key is missing. A quoted value or number
             * that does not fit an `int`, such as 1.5, cannot be bound and fails the parse.
             */
            private int partyDuesAccount;
            /**
             * As an `int`, leading zeros are not kept: the digits 010010 would be held and
             * returned as 10010.
             */
            private int partyOrgZipCode;
            /**
             * An `int` rather than a `boolean`, so any integer is accepted and stored. Callers
             * deciding on it must pick their own test, such as non-zero versus equal to 1.
             */
            private int isLocalManagement;
            private String partyOrgContactPerson;
            private String partyOrgFax;
            private String partyOrgCreationDate;
            private String partyOrgAbbr;
            private String address;
            private String partyOrgCode;
            private String partyOrgName;
            private String area;
            private String updater;
            private String partyOrgContactTele;
            /**
             * `isTemp` follows the same `int` pattern as `isLocalManagement`. It is 0 when absent,
             * and the values it can take are not limited here.
             */
            private int isTemp;
            private Object localManagementName;

            public int getPartyOrgType() {
                return partyOrgType;
            }

            public String getProvince() {
                return province;
            }

            public String getParentId() {
                return parentId;
            }

            public String getCity() {
                return city;
            }

            public String getExpiryDate() {
                return expiryDate;
            }

            public int getDelFlag() {
                return delFlag;
            }

            public Object getReductionTime() {
                return reductionTime;
            }

            public String getId() {
                return id;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getCreator() {
                return creator;
            }

            public Object getParentName() {
                return parentName;
            }

            public String getReElectionDate() {
                return reElectionDate;
            }

            public int getPartyDuesAccount() {
                return partyDuesAccount;
            }

            public int getPartyOrgZipCode() {
                return partyOrgZipCode;
            }

            /**
             * Returns the raw `int`, not a boolean. Code written as `getIsLocalManagement() == 1`
             * treats 2 as false, while `!= 0` treats it as true.
             */
            public int getIsLocalManagement() {
                return isLocalManagement;
            }

            public String getPartyOrgContactPerson() {
                return partyOrgContactPerson;
            }

            public String getPartyOrgFax() {
                return partyOrgFax;
            }

            public String getPartyOrgCreationDate() {
                return partyOrgCreationDate;
            }

            public String getPartyOrgAbbr() {
                return partyOrgAbbr;
            }

            public String getAddress() {
                return address;
            }

            public String getPartyOrgCode() {
                return partyOrgCode;
            }

            public String getPartyOrgName() {
                return partyOrgName;
            }

            public String getArea() {
                return area;
            }

            public String getUpdater() {
                return updater;
            }

            public String getPartyOrgContactTele() {
                return partyOrgContactTele;
            }

            public int getIsTemp() {
                return isTemp;
            }

            /**
             * Returns the raw deserialized object, which may be null, so check for null and type
             * before use.
             */
            public Object getLocalManagementName() {
                return localManagementName;
            }

            public void setPartyOrgType(int partyOrgType) {
                this.partyOrgType = partyOrgType;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setParentId(String parentId) {
                this.parentId = parentId;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setExpiryDate(String expiryDate) {
                this.expiryDate = expiryDate;
            }

            public void setDelFlag(int delFlag) {
                this.delFlag = delFlag;
            }

            public void setReductionTime(Object reductionTime) {
                this.reductionTime = reductionTime;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setCreator(String creator) {
                this.creator = creator;
            }

            public void setParentName(Object parentName) {
                this.parentName = parentName;
            }

            public void setReElectionDate(String reElectionDate) {
                this.reElectionDate = reElectionDate;
            }

            public void setPartyDuesAccount(int partyDuesAccount) {
                this.partyDuesAccount = partyDuesAccount;
            }

            public void setPartyOrgZipCode(int partyOrgZipCode) {
                this.partyOrgZipCode = partyOrgZipCode;
            }

            public void setIsLocalManagement(int isLocalManagement) {
                this.isLocalManagement = isLocalManagement;
            }

            public void setPartyOrgContactPerson(String partyOrgContactPerson) {
                this.partyOrgContactPerson = partyOrgContactPerson;
            }

            public void setPartyOrgFax(String partyOrgFax) {
                this.partyOrgFax = partyOrgFax;
            }

            public void setPartyOrgCreationDate(String partyOrgCreationDate) {
                this.partyOrgCreationDate = partyOrgCreationDate;
            }

            public void setPartyOrgAbbr(String partyOrgAbbr) {
                this.partyOrgAbbr = partyOrgAbbr;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setPartyOrgCode(String partyOrgCode) {
                this.partyOrgCode = partyOrgCode;
            }

            public void setPartyOrgName(String partyOrgName) {
                this.partyOrgName = partyOrgName;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public void setUpdater(String updater) {
                this.updater = updater;
            }

            public void setPartyOrgContactTele(String partyOrgContactTele) {
                this.partyOrgContactTele = partyOrgContactTele;
            }

            public void setIsTemp(int isTemp) {
                this.isTemp = isTemp;
            }

            public void setLocalManagementName(Object localManagementName) {
                this.localManagementName = localManagementName;
            }
        }

        /**
         * One role definition. Every field except `delFlag` is a `String`, so its values compare
         * as text rather than as numbers.
         */
        public static class RoleLisDTO implements Serializable{

            private String roleName;
            private String createTime;
            /**
             * Primitive `int`, so 0 when absent.
             */
            private int delFlag;
            private String roleDesc;
            private String id;
            private String updateTime;
            private String roleCode;
            /**
             * `roleType` and `status` are free strings. Any text from the reply is kept, and
             * nothing checks it against a fixed set.
             */
            private String roleType;
            private String status;
            private String creator;
            /**
             * `orderNum` is a `String`, so sorting by it uses text order: "10" comes before "9".
             * Callers need to parse it to a number for numeric ordering.
             */
            private String orderNum;
            private String updater;

            public String getRoleName() {
                return roleName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getDelFlag() {
                return delFlag;
            }

            public String getRoleDesc() {
                return roleDesc;
            }

            public String getId() {
                return id;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getRoleCode() {
                return roleCode;
            }

            public String getRoleType() {
                return roleType;
            }

            public String getStatus() {
                return status;
            }

            public String getCreator() {
                return creator;
            }

            /**
             * Returns the raw string. It may be null, or not numeric at all, so a numeric parse
             * can throw `NumberFormatException`.
             */
            public String getOrderNum() {
                return orderNum;
            }

            public String getUpdater() {
                return updater;
            }

            /**
             * No check is made, so null or an empty name is stored as is.
             */
            public void setRoleName(String roleName) {
                this.roleName = roleName;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDelFlag(int delFlag) {
                this.delFlag = delFlag;
            }

            public void setRoleDesc(String roleDesc) {
                this.roleDesc = roleDesc;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setRoleCode(String roleCode) {
                this.roleCode = roleCode;
            }

            public void setRoleType(String roleType) {
                this.roleType = roleType;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setCreator(String creator) {
                this.creator = creator;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }

            /**
             * Stores the reference as is. As with every setter here, a later call simply
             * overwrites the earlier value.
             */
            public void setUpdater(String updater) {
                this.updater = updater;
            }
        }
    }
}
