/*
 * Session plus the userId and picUrl strings; Gson writes each one only when it is non-null.
 */
package com.dratelor.xunwei.precaution.request.req;

public class GetChangeHeadImgRequest extends CommonRequest {
    private String userId;
    private String picUrl;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
