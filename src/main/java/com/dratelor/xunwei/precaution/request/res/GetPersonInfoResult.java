/*
 * Reads the account object into an AccountInfoBean; null when absent.
 */
package com.dratelor.xunwei.precaution.request.res;

import com.dratelor.xunwei.precaution.bean.AccountInfoBean;

public class GetPersonInfoResult {
    private AccountInfoBean account;

    public AccountInfoBean getAccount() {
        return account;
    }
}
