/*
 * Reads signInList as a String array, null if absent.
 */
package com.dratelor.xunwei.precaution.request.res;

public class GetSignListResult {
    private String[] signInList;

    public String[] getSignInList() {
        return signInList;
    }
}
