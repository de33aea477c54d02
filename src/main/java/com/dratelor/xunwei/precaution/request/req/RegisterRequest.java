/*
 * Body without session that nests a RegAccountBean under the account key.
 */
package com.dratelor.xunwei.precaution.request.req;

import com.dratelor.xunwei.precaution.bean.RegAccountBean;

public class RegisterRequest {
    private RegAccountBean account;

    public void setAccount(RegAccountBean account) {
        this.account = account;
    }
}
