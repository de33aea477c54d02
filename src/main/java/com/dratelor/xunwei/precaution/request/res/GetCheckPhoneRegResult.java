/*
 * Reads userNameExist; if the key is absent it stays false.
 */
package com.dratelor.xunwei.precaution.request.res;

public class GetCheckPhoneRegResult {
    private boolean userNameExist;

    public boolean isUserNameExist() {
        return userNameExist;
    }
}
