/*
 * Base body whose session field Gson writes into every subclass's JSON.
 */
package com.dratelor.xunwei.precaution.request.req;

public class CommonRequest {
    private String session;

    public void setSession(String session) {
        this.session = session;
    }
}
