/*
 * First registration step: createView inflates the form and keeps its three inputs. A tap on the
 * next button copies them into a new RegBean, which is handed to RegPersonInfoActivity in a
 * Bundle.
 */
package com.dratelor.xunwei.precaution.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.dratelor.xunwei.precaution.BaseFragment;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.activity.RegPersonInfoActivity;
import com.dratelor.xunwei.precaution.bean.RegBean;
import com.dratelor.xunwei.precaution.util.Contants;

/**
 * 注册：辅警，填姓名、性别、身份证号
 */
public class RegAuxiliaryFragment extends BaseFragment implements View.OnClickListener {
    private EditText nameEt;
    private RadioGroup sexRg;
    private EditText idEt;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_reg, container, false);
        nameEt = (EditText) view.findViewById(R.id.reg_name_et);
        sexRg = (RadioGroup) view.findViewById(R.id.reg_sex_rg);
        idEt = (EditText) view.findViewById(R.id.reg_id_et);
        view.findViewById(R.id.reg_next_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        RegBean bean = new RegBean();
        // Text is taken exactly as typed, with no trimming or validation here.
        bean.setName(nameEt.getText().toString());
        // Any checked id other than the male button gives 女, including -1 when no button is
        // selected, so an untouched group registers as female.
        bean.setSex(sexRg.getCheckedRadioButtonId() == R.id.reg_sex_male ? "男" : "女");
        bean.setId(idEt.getText().toString());
        Bundle bundle = new Bundle();
        bundle.putSerializable(Contants.BundleKey.REGBEAN, bean);
        mActivity.jump(RegPersonInfoActivity.class, false, bundle);
    }
}
