/*
 * Reads the accountList array as PoliceBean items; null when the key is missing.
 */
package com.dratelor.xunwei.precaution.request.res;

import com.dratelor.xunwei.precaution.bean.PoliceBean;
import java.util.List;

public class GetPoliceListResult {
    private List<PoliceBean> accountList;

    public List<PoliceBean> getAccountList() {
        return accountList;
    }
}
