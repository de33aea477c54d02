/*
 * Shows the points-exchange page by reusing the points-rules layout and filling only its first two
 * text views with exchange text.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;

public class IntegralRewardActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = IntegralRewardActivity.class.getSimpleName();
    private TextView desTv, tv1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as the points-rules page; text views past integral_des_tv1 keep whatever the
        // layout defines.
        setContentView(R.layout.activiy_integral_des);
        initView();

    }

    private void initView() {
        getTitleBar().setTitle(R.string.积分兑换)
                .setLeftImg(R.mipmap.titlebar_back, this);
        desTv = $(R.id.integral_des_tv);
        tv1 = $(R.id.integral_des_tv1);
        desTv.setText(R.string.积分兑换翼支付红包);
        tv1.setText(R.string.积分兑换流量);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the back arrow is wired to this listener, and it closes the screen.
        if (i == R.id.title_bar_left) {
            finish();
        }
    }
}
