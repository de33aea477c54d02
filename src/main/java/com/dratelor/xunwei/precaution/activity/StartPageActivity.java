/*
 * Shows the entry screen for signed-out users over a bundled video that repeats for as long as the
 * screen is open. Its three controls lead to login, registration and password recovery. Only the
 * login button forwards this activity's intent extras, which SplashActivity fills with the last
 * login name under Contants.BundleKey.MOBILE.
 */
package com.dratelor.xunwei.precaution.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;

public class StartPageActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = StartPageActivity.class.getSimpleName();

    private Button mConfirmBtn;
    private Button mRegister;
    private TextView mForgetPasswd;

    VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);
        initView();
    }

    private void initView() {
        getTitleBar().setVisibility(View.GONE);
        mConfirmBtn = (Button) $(R.id.login_confirm);
        mConfirmBtn.setOnClickListener(this);
        mRegister = (Button) $(R.id.login_reg);
        mRegister.setOnClickListener(this);
        mForgetPasswd = (TextView) $(R.id.login_forget_password);
        mForgetPasswd.setOnClickListener(this);

        // An android.resource URI built from the package name and the raw resource id lets
        // VideoView play the video bundled in the app.
        final String uriPath = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.start_page_video).toString();

        mVideoView = (VideoView) $(R.id.videoView);

        mVideoView.setVideoPath(uriPath);
        // start is called before the player is prepared, and onPrepared below starts it again once
        // the video is ready.
        mVideoView.start();

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                // Looping is switched on for the prepared player, so the video repeats without
                // rebuilding the view.
                mp.setLooping(true);
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // If playback does complete, the path is set again and started, which prepares a
                // player anew and passes through onPrepared again.
                mVideoView.setVideoPath(uriPath);
                mVideoView.start();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by comparing the view against the stored fields rather than by id.
        if (v == mConfirmBtn) {
            // Forwarding the extras lets the login screen receive the last login name that
            // SplashActivity passed here.
            jump(LoginActivity.class, false, getIntent().getExtras());
        } else if (v == mRegister) {
            jump(RegActivity.class, false, new Bundle());
        } else if (v == mForgetPasswd) {
            jump(ForgetPasswordActivity.class, false, new Bundle());
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
