/*
 * A spinner adapter over NoticeTypeBean items whose whole behaviour comes from
 * AbstractSpinerAdapter.
 */
package com.dratelor.xunwei.precaution.adapter;

import android.content.Context;

import com.dratelor.xunwei.precaution.bean.NoticeTypeBean;

public class CustemSpinerAdapter extends AbstractSpinerAdapter<NoticeTypeBean> {


    public CustemSpinerAdapter(Context context) {
        super(context);
    }
}
