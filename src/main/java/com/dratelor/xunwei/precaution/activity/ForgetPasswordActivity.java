/*
 * Resets a forgotten password in three stages: confirm the phone is registered, verify an SMS code
 * through SMSSDK, then post the new hashed password. Leaving the phone field with a valid mobile
 * number runs checkoutPhoneIsReg, which sets phoneIsReg. doCheck refuses to continue until that
 * flag is true and the code and password pass local checks, then submits the code. The handler
 * registered in regSMS calls resetPWD only when that submit event completes. On a successful reset
 * every tracked activity is closed and the login screen opens with the phone number and the
 * password as typed.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.dratelor.xunwei.junior.lib.util.MD5Util;
import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.dratelor.xunwei.precaution.ActivityTaskManager;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.RegBean;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.CheckPhoneRegRequest;
import com.dratelor.xunwei.precaution.request.req.ResetPWDRequest;
import com.dratelor.xunwei.precaution.request.res.CommonResult;
import com.dratelor.xunwei.precaution.request.res.GetCheckPhoneRegResult;
import com.dratelor.xunwei.precaution.util.Contants;
import com.dratelor.xunwei.precaution.util.MyCountTime;
import com.dratelor.xunwei.precaution.util.TelUtil;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ForgetPasswordActivity.class.getSimpleName();

    private EditText            phoneEt;

    private EditText            yanzhengmaEt;

    private EditText            newPwdEt;

    private TextView            sureIdTv;
    private TextView            showPw1;

    private Button              changePaswdBtn;

    private RegBean             bean;

    /**
     * Written only by the registration check's success callback; it stays false until the phone
     * field loses focus holding a valid number and the server reports the user exists.
     */
    private boolean             phoneIsReg;

    /**
     * Tracks whether the new password is currently shown as plain text; flipped each time the
     * show_passwd_1 view is tapped.
     */
    private boolean             isPwd1Show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_forget_password);
        initView();
        // Registration of the SMS handler happens once per creation and is paired with the
        // unregister call in onDestroy.
        regSMS();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.str_lognin_forget_password).setLeftImg(R.mipmap.titlebar_back, this);
        phoneEt = $(R.id.reg_phone_tv);
        yanzhengmaEt = $(R.id.reg_sure_id_tv);
        newPwdEt = $(R.id.reg_new_pwd_tv);
        sureIdTv = $(R.id.creg_sure_id_tv);
        showPw1 = $(R.id.show_passwd_1);
        changePaswdBtn = $(R.id.change_passwd_btn);
        sureIdTv.setOnClickListener(this);
        changePaswdBtn.setOnClickListener(this);
        showPw1.setOnClickListener(this);

        phoneEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The check runs only when focus leaves the field and the text is a valid mobile
                // number; an invalid number leaves phoneIsReg at its previous value.
                if (!hasFocus) {
                    if (TelUtil.isMobileNum(phoneEt.getText().toString())) {
                        checkoutPhoneIsReg();
                    }
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SMSSDK.unregisterAllEventHandler();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_bar_left) {
            this.finish();
        }

        if (id == R.id.creg_sure_id_tv) {
            // A new countdown is created on every tap and started only for a valid number, while
            // getSureCode below still runs and reports an empty or malformed number on its own.
            MyCountTime timeCount = new MyCountTime(sureIdTv, R.color.main_color, R.color.gray);
            if (TelUtil.isMobileNum(phoneEt.getText().toString())) {
                timeCount.start();
            }

            // 获取验证码
            getSureCode();
        }

        if (id == R.id.change_passwd_btn) {
            doCheck();
        }
        if (id == R.id.show_passwd_1) {
            // Swapping the transformation method toggles between visible text and masked
            // characters, and the label text changes in step with isPwd1Show.
            if (!isPwd1Show) {
                newPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                isPwd1Show = true;
                showPw1.setText("隐藏");

            } else {
                newPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                isPwd1Show = false;
                showPw1.setText("查看");
            }
        }
    }

    private void getSureCode() {
        String phone = phoneEt.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(ForgetPasswordActivity.this, R.string.toast_mobile_empty);
            return;
        }
        if (!TelUtil.isMobileNum(phone)) {
            ToastUtils.show(ForgetPasswordActivity.this, R.string.toast_mobile_format_error);
            return;
        }
        // 获取验证码
        SMSSDK.getVerificationCode("+86", phone);
    }

    private void doCheck() {
        String phone = phoneEt.getText().toString();
        String surecode = yanzhengmaEt.getText().toString();
        String passwd = newPwdEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(ForgetPasswordActivity.this, R.string.toast_mobile_empty);
            return;
        }
        if (!TelUtil.isMobileNum(phone)) {
            ToastUtils.show(ForgetPasswordActivity.this, R.string.toast_mobile_format_error);
            return;
        }

        // Relies on the earlier focus-change check; if the phone field never lost focus,
        // phoneIsReg is still false and the reset is refused even for a registered number.
        if (!phoneIsReg) {
            ToastUtils.show(ForgetPasswordActivity.this, R.string.手机号没有注册);
            return;
        }

        if (TextUtils.isEmpty(surecode)) {
            ToastUtils.show(ForgetPasswordActivity.this, R.string.验证码不能为空);
            return;
        }

        if (TextUtils.isEmpty(passwd)) {
            ToastUtils.show(ForgetPasswordActivity.this, R.string.新密码不能为空);
            return;
        }
        // Only length is enforced, for example a 5-character password is rejected and a
        // 6-character one passes.
        if (passwd.length() < 6) {
            ToastUtils.show(ForgetPasswordActivity.this, R.string.密码长度不能小于6);
            return;
        }
        // Submitting the code does not reset the password directly; resetPWD runs later from the
        // SMS event handler once verification completes.
        checkSmsCode();
    }

    private void regSMS() {
        EventHandler eh = new EventHandler() {

            @Override
            public void afterEvent(int event, int result, Object data) {
                // A complete result for any other event, such as sending the code, does nothing
                // here; every non-complete result is reported as a failed verification, with its
                // data cast to Throwable.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    // 回调完成
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        // 提交验证码成功
                        resetPWD();
                    }
                } else {
                    ((Throwable) data).printStackTrace();
                    ToastUtils.show(ForgetPasswordActivity.this, R.string.验证码校验失败);
                }
            }

        };
        SMSSDK.registerEventHandler(eh);

    }

    private void checkSmsCode() {
        SMSSDK.submitVerificationCode("+86", phoneEt.getText().toString(), yanzhengmaEt.getText()
                .toString());
    }

    private void checkoutPhoneIsReg() {
        CheckPhoneRegRequest req = new CheckPhoneRegRequest();
        req.setUser(phoneEt.getText().toString());
        openLoadingDialog(null, true);
        Request.getRequest(this).post(
                "https://api.example/hamipeople-rs/account/checkUserName", GetCheckPhoneRegResult.class, req,
                true, CachePolicy.NONE, new SuccListener<GetCheckPhoneRegResult>() {
                    @Override
                    public void onSuccess(IRequest<?> request, GetCheckPhoneRegResult result) {
                        dismissLoadingDialog();
                        if (result.isUserNameExist()) {
                            phoneIsReg = true;
                        } else {
                            phoneIsReg = false;
                            ToastUtils.show(ForgetPasswordActivity.this, "该手机号没有注册，请重新注册");
                        }
                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(IRequest<?> request, CubeError cubeError) {
                        dismissLoadingDialog();
                        ToastUtils.show(ForgetPasswordActivity.this, cubeError.errmsg);
                    }
                });
    }

    /**
     * Prefixes the password with a fixed key and hashes the result with MD5Util, so resetPWD sends
     * this hash rather than the typed password.
     */
    private String createPwd(String password) {
        String key = "SALT_PLACEHOLDER";
        return MD5Util.string2MD5(key + password);

    }

    private void resetPWD() {
        ResetPWDRequest req = new ResetPWDRequest();
        req.setUser(phoneEt.getText().toString());
        // The password is read from the field again at reset time, so any edits made after the
        // code was submitted are what get hashed.
        req.setNewPwd(createPwd(newPwdEt.getText().toString()));
        openLoadingDialog(null, true);
        Request.getRequest(this)
                .post("https://api.example/hamipeople-rs/account/resetpwd", CommonResult.class, req, true,
                        CachePolicy.NONE, new SuccListener<CommonResult>() {
                            @Override
                            public void onSuccess(IRequest<?> request, CommonResult result) {
                                dismissLoadingDialog();
                                ToastUtils.show(ForgetPasswordActivity.this, "修改密码成功");
                                // Closes every activity tracked by ActivityTaskManager before
                                // opening the login screen, and jump is also told to finish this
                                // one.
                                ActivityTaskManager.getInstance().closeAllActivity();
                                Bundle bundle = new Bundle();
                                // The login screen receives the phone and the new password as
                                // typed, not the hash, under the MOBILE and PASSWD bundle keys.
                                bundle.putString(Contants.BundleKey.MOBILE, phoneEt.getText()
                                        .toString());
                                bundle.putString(Contants.BundleKey.PASSWD, newPwdEt.getText()
                                        .toString());
                                jump(LoginActivity.class, true, bundle);
                            }
                        }, new ErrorListener() {
                            @Override
                            public void onError(IRequest<?> request, CubeError cubeError) {
                                dismissLoadingDialog();
                                ToastUtils.show(ForgetPasswordActivity.this, cubeError.errmsg);
                            }
                        });
    }

}
