/*
 * Session plus the oldPwd, newPwd and user strings, each omitted when null; only newPwd has a
 * getter, so that value can be read back.
 */
package com.dratelor.xunwei.precaution.request.req;

public class ModifyPwdRequest extends CommonRequest {
    private String oldPwd;
    private String newPwd;
    private String user;

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
