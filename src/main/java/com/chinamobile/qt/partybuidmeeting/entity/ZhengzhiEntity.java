/*
 * Holds a user name and two dates, each split into separate year, month and day Strings, plus
 * signRiqi and partyStanding, with one setter and one getter per field. Setters store values
 * unchanged and no method checks or combines them. Nothing keeps signRiqi in step with signYear,
 * signMonth and signDay, so a caller that sets one form must set the other itself.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

public class ZhengzhiEntity {
    private String userName;
    private String ruYear;  //入党年
    private String ruMonth;
    private String ruDay;

    private String signYear;  //更新年
    private String signMonth;
    private String signDay;

    /**
     * partyStanding is a String here, while ZhengzhishengriResponse.DataDTO declares an int field
     * of the same name, so moving a value between them needs an explicit conversion.
     */
    private String signRiqi;
    private String partyStanding;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setRuYear(String ruYear) {
        this.ruYear = ruYear;
    }

    public void setRuMonth(String ruMonth) {
        this.ruMonth = ruMonth;
    }

    public void setRuDay(String ruDay) {
        this.ruDay = ruDay;
    }

    public void setSignDay(String signDay) {
        this.signDay = signDay;
    }

    public void setSignMonth(String signMonth) {
        this.signMonth = signMonth;
    }

    public void setSignYear(String signYear) {
        this.signYear = signYear;
    }

    public void setSignRiqi(String signRiqi) {
        this.signRiqi = signRiqi;
    }

    public void setPartyStanding(String partyStanding) {
        this.partyStanding = partyStanding;
    }

    public String getUserName() {
        return userName;
    }

    public String getRuYear() {
        return ruYear;
    }

    public String getRuMonth() {
        return ruMonth;
    }

    public String getRuDay() {
        return ruDay;
    }

    public String getSignDay() {
        return signDay;
    }

    public String getSignMonth() {
        return signMonth;
    }

    public String getSignYear() {
        return signYear;
    }

    public String getSignRiqi() {
        return signRiqi;
    }

    public String getPartyStanding() {
        return partyStanding;
    }
}
