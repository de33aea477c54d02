/*
 * Session plus month, sent as whatever string the caller sets.
 */
package com.dratelor.xunwei.precaution.request.req;

public class GetSignListRequest extends CommonRequest {
    private String month;

    public void setMonth(String month) {
        this.month = month;
    }
}
