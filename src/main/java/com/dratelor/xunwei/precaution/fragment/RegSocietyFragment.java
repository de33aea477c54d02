/*
 * Extends the auxiliary police form and reuses its layout and next-button handling, adding a list
 * of person categories built from a string array resource, with one unchecked SocietyBean per
 * string.
 */
package com.dratelor.xunwei.precaution.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.adapter.RegSocietyAdapter;
import com.dratelor.xunwei.precaution.bean.SocietyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册：社会人员，另选人员类别
 */
public class RegSocietyFragment extends RegAuxiliaryFragment {

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Calling super first inflates the shared layout and wires the inputs, so the list can be
        // found in the returned view.
        View view = super.createView(inflater, container, savedInstanceState);
        List<SocietyBean> list = new ArrayList<>();
        for (String name : getResources().getStringArray(R.array.society_types)) {
            list.add(new SocietyBean(name));
        }
        ListView listView = (ListView) view.findViewById(R.id.reg_society_list);
        // Only this subclass makes the list visible.
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(new RegSocietyAdapter(mActivity, list));
        return view;
    }
}
