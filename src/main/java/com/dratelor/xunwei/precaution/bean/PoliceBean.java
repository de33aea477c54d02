/*
 * Read-only officer entry holding a user id and a name.
 */
package com.dratelor.xunwei.precaution.bean;

public class PoliceBean {
    private String userId;
    private String name;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
