/*
 * JSON body with a single user key and, unlike CommonRequest subclasses, no session.
 */
package com.dratelor.xunwei.precaution.request.req;

public class CheckPhoneRegRequest {
    private String user;

    public void setUser(String user) {
        this.user = user;
    }
}
