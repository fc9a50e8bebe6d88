/*
 * Login request with five strings: username, password, grant_type, scope and authToken. Unlike the
 * inherited token and url, none of them is transient, so all five take part in serialization. Each
 * getter returns the stored value unchanged.
 */
package com.chinamobile.qt.partybuidmeeting.http.request;

public class LoginRequest extends BaseRequest {

    private String username;
    private String password;
    private String grant_type;
    private String scope;
    private String authToken;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGrant_type() {
        return grant_type;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
