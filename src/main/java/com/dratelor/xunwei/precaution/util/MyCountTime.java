/*
 * Counts down 60 seconds in 1-second ticks on a TextView, disabling it and showing the seconds
 * left, then re-enabling it with the normal color at the end; the caller starts it with start().
 */
package com.dratelor.xunwei.precaution.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的 60 秒倒计时
 */
public class MyCountTime extends CountDownTimer {
    private final TextView mView;
    private final int mNormalColorRes;
    private final int mCountingColorRes;

    public MyCountTime(TextView view, int normalColorRes, int countingColorRes) {
        super(60000, 1000);
        mView = view;
        mNormalColorRes = normalColorRes;
        mCountingColorRes = countingColorRes;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mView.setEnabled(false);
        mView.setTextColor(mView.getResources().getColor(mCountingColorRes));
        // Integer division floors the value, so 59400 ms left shows "59秒后重发".
        mView.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        mView.setEnabled(true);
        mView.setTextColor(mView.getResources().getColor(mNormalColorRes));
        mView.setText("重新获取");
    }
}
