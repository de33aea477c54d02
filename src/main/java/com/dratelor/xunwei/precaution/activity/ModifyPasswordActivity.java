/*
 * Changes the logged-in user's password. The old password typed in is hashed with a fixed prefix
 * and compared to the hash stored at the last login; only when it matches are the stored login
 * name and the new password pair validated. The request sends both passwords hashed the same way,
 * and on success the new hash replaces the stored one so a later change compares against the new
 * password. Launched with FROM set to "activate", the screen hides the old-password field and the
 * confirm button calls activate() instead.
 */
package com.dratelor.xunwei.precaution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dratelor.xunwei.junior.lib.util.MD5Util;
import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.util.StringUtil;
import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.dratelor.xunwei.junior.lib.util.ValidateUtil;
import com.dratelor.xunwei.junior.lib.view.ClearEditText;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.ModifyPwdRequest;
import com.dratelor.xunwei.precaution.request.res.ModifyPwdResult;
import com.dratelor.xunwei.precaution.util.Contants;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

public class ModifyPasswordActivity extends BaseActivity implements
        View.OnClickListener, ClearEditText.OnCEFocusChangeListener {

    private ClearEditText mOldPwd, mNewPwd, mConfirmPwd;

    private View mOldPwdLine, mNewPwdLine, mConfirmPwdLine;

    private Button mBtnConfirm;

    /**
     * Chooses which action the confirm button runs; stays false when the FROM extra is missing or
     * empty.
     */
    private boolean mIsFromActivate;

    private String mActivateMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initView();

    }

    private void initView() {
        getTitleBar().setTitle(R.string.title_modify_pwd)
                .setLeftImg(R.mipmap.titlebar_back, this);
        mOldPwd = $(R.id.et_old_pwd);
        mOldPwd.setOnCEFocusChangeListener(this);
        mNewPwd = $(R.id.et_new_pwd);
        mNewPwd.setOnCEFocusChangeListener(this);
        mConfirmPwd = $(R.id.et_confirm_pwd);
        mConfirmPwd.setOnCEFocusChangeListener(this);
        mBtnConfirm = $(R.id.btn_confirm);
        mOldPwdLine = $(R.id.old_pwd_line);
        mNewPwdLine = $(R.id.new_pwd_line);
        mConfirmPwdLine = $(R.id.confirm_pwd_line);
        mBtnConfirm.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            String mobile = intent.getStringExtra(Contants.BundleKey.MOBILE);
            String from = intent.getStringExtra(Contants.BundleKey.FROM);
            // A missing or empty FROM extra leaves the old-password field visible and the normal
            // change path selected.
            if (!TextUtils.isEmpty(from)) {
                if (from.equals("activate")) {
                    mIsFromActivate = true;
                    mActivateMobile = mobile;
                    mOldPwd.setVisibility(View.GONE);
                } else {
                    mIsFromActivate = false;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnConfirm) {
            if (mIsFromActivate) {
                activate();
            } else {
                modifyPwd();
            }
        } else if (v.getId() == R.id.title_bar_left) {
            finish();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each field swaps its own underline image between the pressed and normal look as it gains
        // or loses focus.
        if (v == mOldPwd) {
            if (hasFocus) {
                mOldPwdLine
                        .setBackgroundResource(R.mipmap.ic_login_input_btm_line_pressed);
            } else {
                mOldPwdLine
                        .setBackgroundResource(R.mipmap.ic_login_input_btm_line_normal);
            }
        } else if (v == mNewPwd) {
            if (hasFocus) {
                mNewPwdLine
                        .setBackgroundResource(R.mipmap.ic_login_input_btm_line_pressed);
            } else {
                mNewPwdLine
                        .setBackgroundResource(R.mipmap.ic_login_input_btm_line_normal);
            }
        } else if (v == mConfirmPwd) {
            if (hasFocus) {
                mConfirmPwdLine
                        .setBackgroundResource(R.mipmap.ic_login_input_btm_line_pressed);
            } else {
                mConfirmPwdLine
                        .setBackgroundResource(R.mipmap.ic_login_input_btm_line_normal);
            }
        }
    }

    /**
     * Stops at the first failing check and shows its toast, so only one message appears; e.g. new
     * "abc12" and confirm "abc12" pass the match test but fail the 6 to 20 character length rule.
     */
    private boolean checkInput(String mobile, String newPwd, String confirmPwd) {
        boolean valid = false;
        if (StringUtil.isEmpty(mobile)) {
            ToastUtils.show(this, R.string.toast_mobile_empty);
        } else if (!ValidateUtil.isValidMobile(mobile)) {
            ToastUtils.show(this, R.string.toast_mobile_format_error);
        } else if (StringUtil.isEmpty(newPwd)) {
            ToastUtils.show(this, R.string.input_hint_new_pwd);
        } else if (StringUtil.isEmpty(confirmPwd)) {
            ToastUtils.show(this, R.string.input_hint_confirm_pwd);
        } else if (!newPwd.equals(confirmPwd)) {
            ToastUtils.show(this, R.string.toast_pwd_mismatch);
        } else if (newPwd.length() < 6 || newPwd.length() > 20) {
            ToastUtils.show(this, R.string.toast_pwd_length_error);
        } else {
            valid = true;
        }
        return valid;
    }

    private void activate() {}

    private void modifyPwd() {
        // Login name saved at the last login; here it is only validated, and the request reads it
        // again below.
        String mobile = SpUtil.getSp().read("last_login_name", "");
        // Hash of the password stored at the last login, compared against the hashed old-password
        // input.
        String pass = SpUtil.getSp().read("last_login_pwd", "");

        String oldPwd = mOldPwd.getText().toString();
        String newPwd = mNewPwd.getText().toString();
        String confirmPwd = mConfirmPwd.getText().toString();
        // 旧密码输入错误时，提示toast
        String tempOldPassword = MD5Util.string2MD5("SALT_PLACEHOLDER" + oldPwd);
        // This check runs before checkInput, so a wrong old password is reported even when the
        // new-password fields are empty.
        if (!tempOldPassword.equals(pass)) {
            ToastUtils.show(this, R.string.toast_old_pwd_error);
            return;
        }
        // The request is sent only when every input check passes; otherwise checkInput has already
        // shown the reason.
        if (checkInput(mobile, newPwd, confirmPwd)) {
            openLoadingDialog(null, true);
            final ModifyPwdRequest req = new ModifyPwdRequest();
            // Same hash as tempOldPassword, computed again for the request body.
            req.setOldPwd(MD5Util.string2MD5("SALT_PLACEHOLDER" + oldPwd));
            req.setNewPwd(MD5Util.string2MD5("SALT_PLACEHOLDER" + newPwd));
            req.setUser(SpUtil.getSp().read("last_login_name", ""));
            req.setSession(SpUtil.getSp().read("session", ""));
            Request.getRequest(ModifyPasswordActivity.this).post(
                    "https://api.example/hamipeople-rs/account/changepwd",
                    ModifyPwdResult.class, req, true, CachePolicy.NONE,
                    new SuccListener<ModifyPwdResult>() {
                        @Override
                        public void onSuccess(IRequest< ? > iRequest,
                                ModifyPwdResult result) {
                            dismissLoadingDialog();
                            ToastUtils.show(ModifyPasswordActivity.this,
                                    R.string.toast_modify_pwd_succ);
                            // Stores the new hash in the same form as the old one, so the
                            // old-password check here matches the new password next time.
                            SpUtil.getSp().write("last_login_pwd",
                                    req.getNewPwd());
                            finish();
                        }
                    }, new ErrorListener() {
                        @Override
                        public void onError(IRequest< ? > iRequest,
                                CubeError cubeError) {
                            // On failure the stored hash stays unchanged and the screen stays open
                            // with the server's message.
                            dismissLoadingDialog();
                            ToastUtils.show(ModifyPasswordActivity.this,
                                    cubeError.getErrmsg());
                        }
                    });

        }
    }
}
