/*
 * Session plus content and pictureUrl; Gson omits either one when it is null, so a post without a
 * picture has no pictureUrl key.
 */
package com.dratelor.xunwei.precaution.request.req;

public class GetPublishDiscussRequest extends CommonRequest {
    private String content;
    private String pictureUrl;

    public void setContent(String content) {
        this.content = content;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
