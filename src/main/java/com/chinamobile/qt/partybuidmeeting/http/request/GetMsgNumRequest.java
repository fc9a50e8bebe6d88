/*
 * Request body for the message count query, combining role and organization ids with the current,
 * size and type numbers. GetMsgNumUseCase copies all five values in before each call, and unset
 * numbers stay 0.
 */
package com.chinamobile.qt.partybuidmeeting.http.request;

public class GetMsgNumRequest extends BaseRequest {

    private String roleId;
    private String orgId;
    private int current;
    private int size;
    private int type;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
