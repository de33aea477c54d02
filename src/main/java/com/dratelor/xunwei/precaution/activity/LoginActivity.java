/*
 * Login screen. The phone and password fields may be prefilled from the MOBILE and PASSWD extras.
 * Tapping the login button hashes the password and calls LoginUtil.doLogin against LOGIN_URL while
 * a loading dialog shows. On success it clears the manual_logout flag and jumps to gesture-lock
 * setup or gesture unlock, depending on whether a gesture_key is stored. On failure it shows the
 * server's message in a toast.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dratelor.xunwei.junior.lib.util.MD5Util;
import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.request.API;
import com.dratelor.xunwei.precaution.request.res.LoginResult;
import com.dratelor.xunwei.precaution.util.Contants;
import com.dratelor.xunwei.precaution.util.LoginUtil;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEt;
    private EditText pwdEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getTitleBar().setTitle(R.string.title_login).setLeftImg(R.mipmap.titlebar_back, this);
        phoneEt = $(R.id.login_phone_et);
        pwdEt = $(R.id.login_pwd_et);
        Button loginBtn = $(R.id.login_btn);
        loginBtn.setOnClickListener(this);
        phoneEt.setText(getIntent().getStringExtra(Contants.BundleKey.MOBILE));
        pwdEt.setText(getIntent().getStringExtra(Contants.BundleKey.PASSWD));
    }

    @Override
    public void onClick(View v) {
        // The title bar's back image and the login button both have this activity as their
        // listener (set in onCreate), so taps on either arrive here.
        if (v.getId() == R.id.title_bar_left) {
            finish();
        } else if (v.getId() == R.id.login_btn) {
            login();
        }
    }

    private void login() {
        String phone = phoneEt.getText().toString();
        String pwd = pwdEt.getText().toString();
        openLoadingDialog(null, false);
        // The password gets a fixed string prefixed to it and is then MD5-hashed, and only the
        // hash is passed on. Changing the prefix or the hash changes the value sent for every
        // account.
        LoginUtil.doLogin(this, API.LOGIN_URL, phone, MD5Util.string2MD5("SALT_PLACEHOLDER" + pwd),
                new LoginUtil.OnLoginListener() {
                    @Override
                    public void onLoginSuccess(String username, String passwordEncoded, LoginResult result) {
                        dismissLoadingDialog();
                        // Reset to false on every successful login.
                        SpUtil.getSp().write("manual_logout", false);
                        // The key is read with an empty default, so a missing gesture_key counts
                        // the same as an empty one and leads to the setup screen.
                        if (TextUtils.isEmpty(SpUtil.getSp().read("gesture_key", ""))) {
                            jump(GestureaLockSettingActivity.class, true, new Bundle());
                        } else {
                            jump(GestureaLockActivity.class, true, new Bundle());
                        }
                    }

                    @Override
                    public void onLoginFailure(int errcode, String errmsg) {
                        // The dialog is dismissed on both paths, so a failed login leaves the form
                        // usable for another try.
                        dismissLoadingDialog();
                        ToastUtils.show(LoginActivity.this, errmsg);
                    }
                });
    }
}
