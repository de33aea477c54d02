/*
 * Reads session and userId; LoginUtil stores both in SpUtil after a successful login.
 */
package com.dratelor.xunwei.precaution.request.res;

public class LoginResult {
    private String session;
    private String userId;

    public String getSession() {
        return session;
    }

    public String getUserId() {
        return userId;
    }
}
