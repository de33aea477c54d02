/*
 * Session plus the advice text; a null advice is left out.
 */
package com.dratelor.xunwei.precaution.request.req;

public class FeedBackSubmitRequest extends CommonRequest {
    private String advice;

    public void setAdvice(String advice) {
        this.advice = advice;
    }
}
