/*
 * Body without session holding the user and newPwd strings; a null one is omitted.
 */
package com.dratelor.xunwei.precaution.request.req;

public class ResetPWDRequest {
    private String user;
    private String newPwd;

    public void setUser(String user) {
        this.user = user;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }
}
