/*
 * Body without session, carrying userName and password; LoginUtil fills the password with the
 * already encoded value.
 */
package com.dratelor.xunwei.precaution.request.req;

public class LoginRequest {
    private String userName;
    private String password;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
