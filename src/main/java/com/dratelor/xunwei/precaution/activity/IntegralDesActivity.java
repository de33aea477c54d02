/*
 * Shows a fixed points-rules page: eleven text views are filled with string resources, and the
 * title-bar back arrow closes the screen.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;

public class IntegralDesActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = IntegralDesActivity.class.getSimpleName();
    /**
     * Each view is paired one to one with a resource, from integral_des to integral_des10, in
     * initView.
     */
    private TextView desTv, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_integral_des);
        initView();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.积分说明)
                .setLeftImg(R.mipmap.titlebar_back, this);
        desTv = $(R.id.integral_des_tv);
        tv1 = $(R.id.integral_des_tv1);
        tv2 = $(R.id.integral_des_tv2);
        tv3 = $(R.id.integral_des_tv3);
        tv4 = $(R.id.integral_des_tv4);
        tv5 = $(R.id.integral_des_tv5);
        tv6 = $(R.id.integral_des_tv6);
        tv7 = $(R.id.integral_des_tv7);
        tv8 = $(R.id.integral_des_tv8);
        tv9 = $(R.id.integral_des_tv9);
        tv10 = $(R.id.integral_des_tv10);
        // The views are filled from string resources, so changing the wording needs no code
        // change.
        desTv.setText(R.string.integral_des);
        tv1.setText(R.string.integral_des1);
        tv2.setText(R.string.integral_des2);
        tv3.setText(R.string.integral_des3);
        tv4.setText(R.string.integral_des4);
        tv5.setText(R.string.integral_des5);
        tv6.setText(R.string.integral_des6);
        tv7.setText(R.string.integral_des7);
        tv8.setText(R.string.integral_des8);
        tv9.setText(R.string.integral_des9);
        tv10.setText(R.string.integral_des10);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the left title-bar button is registered with this listener, so every other click is
        // ignored.
        if (i == R.id.title_bar_left) {
            finish();
        }
    }
}
