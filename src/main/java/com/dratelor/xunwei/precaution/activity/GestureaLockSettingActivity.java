/*
 * Sets a new gesture by asking for the pattern twice on two GestureLockView instances. The first
 * view stores its key in tmpGestureKey and hands over to the second. The second compares its key
 * with the stored one. On a match it saves the key under gesture_key and opens MainActivity; on a
 * mismatch it returns to the first view.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.view.GestureLockView;

public class GestureaLockSettingActivity extends BaseActivity {
    private GestureLockView gv1;
    private GestureLockView gv2;
    private TextView        infoText;
    private Animation       animation;
    /**
     * Holds the first pattern between the two steps, and is cleared to an empty string when the
     * confirmation does not match.
     */
    private String          tmpGestureKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_lock_setting);
        initView();

    }

    private void initView() {
        getTitleBar().setTitle(R.string.title_gesture_setting);
        gv1 = (GestureLockView) findViewById(R.id.gv1);
        gv2 = (GestureLockView) findViewById(R.id.gv2);
        infoText = (TextView) findViewById(R.id.gesture_textview);
        animation = new TranslateAnimation(-10, 10, 0, 0);
        animation.setDuration(50);
        animation.setRepeatCount(10);
        animation.setRepeatMode(Animation.REVERSE);
        gv1.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
            @Override
            public void OnGestureFinish(boolean success, String key) {
                tmpGestureKey = key;
                gv2.setVisibility(View.VISIBLE);
                gv1.setVisibility(View.GONE);
                infoText.setText(R.string.gesture_input_again);
            }
        });
        gv2.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
            @Override
            public void OnGestureFinish(boolean success, String key) {
                // Exact string equality decides the match, and on success the key is written under
                // the same preference name that GestureaLockActivity reads when unlocking.
                if (key.equals(tmpGestureKey)) {
                    ToastUtils.show(GestureaLockSettingActivity.this, "设置成功");
                    gv2.setVisibility(View.GONE);
                    SpUtil.getSp().write("gesture_key", key);
                    jump(MainActivity.class, true, new Bundle());
                } else {
                    ToastUtils.show(GestureaLockSettingActivity.this, "手势密码不相同，请重新设置");
                    // gv1 is shown again so the user restarts from the first entry rather than
                    // only retrying the confirmation.
                    gv1.setVisibility(View.VISIBLE);
                    gv2.setVisibility(View.GONE);
                    infoText.setText(R.string.gesture_input);
                    tmpGestureKey = "";
                }
            }
        });
    }
}
