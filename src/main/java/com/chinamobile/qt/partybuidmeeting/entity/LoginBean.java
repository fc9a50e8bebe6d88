/*
 * Holds a user's id, name, mobile type and user type, filled either all at once by the
 * four-argument constructor or one by one through setters.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

public class LoginBean {
    private String userName;

    public LoginBean() {
    }

    /**
     * The id is a boxed Long, so it can be null, which is its value after the no-argument
     * constructor; getId hands that null straight back.
     */
    private Long id;

    public LoginBean(Long id, String userName, String mobileType, String userType) {
        this.id = id;
        this.userName = userName;
        this.mobileType = mobileType;
        this.userType = userType;
    }

    public Long getId() {
        return id;
    }

    public String getMobileType() {
        return mobileType;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    private String mobileType;
    private String userType;

}
