/*
 * Unlocks the app with a gesture pattern. The stored gesture_key is handed to the GestureLockView,
 * which reports whether the drawn pattern matched. A mismatch shows an error text shaken by a
 * short repeating animation, and a match moves on to MainActivity.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.view.GestureLockView;

public class GestureaLockActivity extends BaseActivity {

    private GestureLockView gv;
    private TextView        textView;
    private TextView        textView1;
    private Animation       animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before setContentView, which is the order Android requires for window features
        // to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_lock);
        initView();
    }

    private void initView() {
        String gesturekey = SpUtil.getSp().read("gesture_key", "");
        getTitleBar().setVisibility(View.GONE);
        gv = (GestureLockView) findViewById(R.id.gv);
        textView = (TextView) findViewById(R.id.textview);
        // Slides the text from 10 pixels left to 10 pixels right in 50 ms passes. One run plus 10
        // repeats, each reversed, gives a shake of about 550 ms.
        animation = new TranslateAnimation(-10, 10, 0, 0);
        animation.setDuration(50);
        animation.setRepeatCount(10);
        animation.setRepeatMode(Animation.REVERSE);

        gv.setKey(gesturekey);
        gv.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {

            @Override
            public void OnGestureFinish(boolean success, String key) {
                if (!success) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("密码错误");
                    textView.startAnimation(animation);
                } else {
                    textView.setText("密码正确");
                    jump(MainActivity.class, true, new Bundle());
                }

            }
        });
    }

}
