/*
 * Reads unReadCount; a missing key leaves it at 0.
 */
package com.dratelor.xunwei.precaution.request.res;

public class GetMSGUnreadCountResult {
    private int unReadCount;

    public int getUnReadCount() {
        return unReadCount;
    }
}
