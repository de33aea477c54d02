/*
 * Runs the launch screen: two animated captions, a background auto-login, then a jump to the main
 * screen or to the start page. onCreate schedules four steps on mSuperHandler at 200, 1600, 2300
 * and 3000 ms. The login started at 2300 ms reports its outcome through a one-count latch.
 * JumpTask at 3000 ms reads mLoginSucc and the latch count to choose the target screen. If the
 * login has not answered by then, laterJump waits up to two more seconds off the main thread
 * before deciding.
 */
package com.dratelor.xunwei.precaution.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.VideoView;

import com.hanks.htextview.HTextView;
import com.hanks.htextview.HTextViewType;
import com.dratelor.xunwei.junior.lib.util.LogUtil;
import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.request.res.LoginResult;
import com.dratelor.xunwei.precaution.util.Contants;
import com.dratelor.xunwei.precaution.util.LoginUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();

    VideoView mVideoView;

    //自动登录结果
    private CountDownLatch mLacth = new CountDownLatch(1);

    private boolean mLoginSucc = false;

    private LoginResult mLoginResult;

    private HTextView hTextView;

    private HTextView hTextView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_splash);
        hTextView = (HTextView) findViewById(R.id.text2);
        hTextView2 = (HTextView) findViewById(R.id.text3);
        mSuperHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                show1();
            }
        }, 200);
        mSuperHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                show2();
            }
        }, 1600);
        mSuperHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                autoLogin();
            }
        }, 2300);
        mSuperHandler.postDelayed(new JumpTask(), 3000);
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    private void show1() {
        hTextView.setTextColor(Color.WHITE);
        hTextView.setBackgroundColor(Color.BLACK);
        hTextView.setTypeface(null);
        hTextView.setAnimateType(HTextViewType.TYPER);
        hTextView.animateText("平  安  哈  密");
    }

    private void show2() {
        hTextView2.setTextColor(Color.WHITE);
        hTextView2.setBackgroundColor(Color.BLACK);
        hTextView2.setTypeface(null);
        hTextView2.setAnimateType(HTextViewType.ANVIL);
        hTextView2.animateText("百  姓  无  忧");

    }


    /**
     * 自动登录
     */
    private void autoLogin() {
        String username = SpUtil.getSp().read("last_login_name", "");
        // The password is stored already encoded and is passed to LoginUtil unchanged.
        String passwordEncoded = SpUtil.getSp().read("last_login_pwd", "");
        //是否手动退出登录
        boolean isManualLogout = SpUtil.getSp().read("manual_logout", false);
        // With a manual logout or no stored user name, no request is made and the latch is
        // released at once. JumpTask therefore goes straight to the start page without waiting.
        if (isManualLogout || TextUtils.isEmpty(username)) {
            mLoginSucc = false;
            mLacth.countDown();
        } else {
            LoginUtil.doLogin(
                    this,
                    "https://service.example/hamipeople-rs/account/login",
                    username,
                    passwordEncoded,
                    new LoginUtil.OnLoginListener() {

                        @Override
                        public void onLoginSuccess(String username,
                                                   String passwordEncoded,
                                                   LoginResult result) {
                            mLacth.countDown();
                            mLoginSucc = true;
                            mLoginResult = result;
                            LogUtil.d("autoLogin, onLoginSuccess");
                        }

                        @Override
                        public void onLoginFailure(int errcode, String errmsg) {
                            mLacth.countDown();
                            mLoginSucc = false;
                            LogUtil.d("autoLogin, onLoginFailure");
                            if (errcode == 1002) {
                                dismissNetErrorDialog();
                            }
                        }
                    });
        }
    }


    /**
     * Waits on a background thread for at most 2 s and ignores whether the wait timed out.
     * Example: the login starts at 2300 ms and JumpTask runs at 3000 ms. If the answer comes at
     * 3500 ms, the await returns early and mLoginSucc picks the target. With no answer by 5000 ms,
     * mLoginSucc is still false and the user goes to the start page.
     */
    private void laterJump() {
        openLoadingDialog(null, false);
        new AsyncTask<Integer, Integer, Integer>() {

            @Override
            protected Integer doInBackground(Integer... params) {
                try {
                    // An interrupted wait is only logged and then handled exactly like a timeout.
                    mLacth.await(2, TimeUnit.SECONDS);
                } catch (Exception e) {
                    LogUtil.e(TAG, e);
                }
                return 0;
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (mLoginSucc) {
                    jump(MainActivity.class, true, new Bundle());
                } else {
                    Bundle bundle = new Bundle();
                    // The last login name is handed on under MOBILE so the start page can forward
                    // it to the login screen.
                    bundle.putString(Contants.BundleKey.MOBILE, SpUtil.getSp().read("last_login_name", ""));
                    jump(StartPageActivity.class, true, bundle);
                }
                dismissLoadingDialog();
            }
        }.execute(0);
    }




    /**
     * Decides where to go once the splash delay has passed. A known success goes to the main
     * screen, a pending login is deferred to laterJump, and a finished failure goes to the start
     * page.
     */
    private class JumpTask implements Runnable {

        @Override
        public void run() {
            if (mLoginSucc) {
                jump(MainActivity.class, true, new Bundle());
            } else if (mLacth.getCount() > 0) {
                //登录结果还没有回来
                laterJump();
            } else {
                Bundle extras = new Bundle();
                extras.putString(Contants.BundleKey.MOBILE, SpUtil.getSp().read("last_login_name", ""));
                jump(StartPageActivity.class, true, extras);
            }
        }
    }

}
