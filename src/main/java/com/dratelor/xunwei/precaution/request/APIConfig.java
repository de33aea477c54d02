/*
 * Mutable holder pairing an endpoint string with a flag for whether the call needs a logged-in
 * session, exposed through plain accessors.
 */
package com.dratelor.xunwei.precaution.request;

public class APIConfig {
    /**
     * Holds the endpoint, typically one of the API constants; it stays null until setApi is
     * called.
     */
    private String api;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    // 是否需要session
    private boolean needLogin;

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }
}
