/*
 * Final registration step: verifies the phone by SMS code, takes a password and sends the complete
 * account to the server. onCreate reads the RegBean from the previous step and registers an SMSSDK
 * event handler. The code button asks SMSSDK to text a code; the register button validates the
 * form and submits the code, and only a completed submit event in the handler calls reg. Leaving
 * the phone field with a valid mobile number starts a server check that sets phoneIsReg, which
 * doCheck consults. After a successful registration every open activity closes and the login
 * screen opens with phone and password filled in.
 */
package com.dratelor.xunwei.precaution.activity;

import android.content.Intent;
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
import com.dratelor.xunwei.precaution.bean.RegAccountBean;
import com.dratelor.xunwei.precaution.bean.RegBean;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.CheckPhoneRegRequest;
import com.dratelor.xunwei.precaution.request.req.RegisterRequest;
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

/**
 * 手机认证
 *
 */
public class RegPhoneAuthActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = RegPhoneAuthActivity.class.getSimpleName();
    private EditText phoneEt;           //手机号
    private EditText yanzhengmaEt;      //验证码编辑框
    private EditText newPwdEt;          //密码编辑框
    private EditText surePwdEt;         //确认密码编辑框
    private TextView sureIdTv;          //点击获取验证码按钮
    private TextView showPw1;            //点击显示或隐藏密码1
    private TextView showPw2;            //点击显示或隐藏密码2
    private Button regBtn;              //注册按钮
    /**
     * Each flag records whether its password field currently shows plain text. Both start false,
     * matching masked input, and each tap on the paired toggle flips one of them.
     */
    private boolean isPwd1Show;         //是否显示密码1
    private boolean isPwd2Show;         //是否显示密码2
    private RegBean bean;
    /**
     * Set only by checkoutPhoneIsReg. It is false until a check reports the name as taken, and a
     * later check that finds a number free resets it to false.
     */
    private boolean phoneIsReg;         //手机号码是否被注册

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_reg_phone_auth);
        Intent intent = getIntent();
        if (intent != null){
            bean = (RegBean) intent.getSerializableExtra(Contants.BundleKey.REGBEAN);
        }
        initView();
        // The handler must be registered before any code is submitted; without it, the submit
        // result would reach no listener and reg would never run.
        regSMS();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.reg_phone_auth_info)
                .setLeftImg(R.mipmap.titlebar_back,this);

        phoneEt = (EditText) $(R.id.reg_phone_tv);
        yanzhengmaEt = (EditText) $(R.id.reg_sure_id_tv);
        newPwdEt = (EditText) $(R.id.reg_new_pwd_tv);
        surePwdEt = (EditText) $(R.id.reg_sure_pwd_tv);
        sureIdTv = (TextView) $(R.id.creg_sure_id_tv);
        showPw1 = (TextView) $(R.id.show_passwd_1);
        showPw2 = (TextView) $(R.id.show_passwd_2);
        regBtn = (Button) $(R.id.reg_btn);

        sureIdTv.setOnClickListener(this);
        regBtn.setOnClickListener(this);
        showPw1.setOnClickListener(this);
        showPw2.setOnClickListener(this);

        phoneEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The check runs when focus leaves the phone field holding a valid mobile number,
                // so phoneIsReg reflects the last number checked this way.
                if (!hasFocus){
                    if (TelUtil.isMobileNum(phoneEt.getText().toString())){
                        checkoutPhoneIsReg();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every SMSSDK handler, including the one added in regSMS, so a late SMS result
        // cannot call reg after the activity is destroyed.
        SMSSDK.unregisterAllEventHandler();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_bar_left:
                finish();
                break;
            case R.id.creg_sure_id_tv:
                // A new MyCountTime is built on sureIdTv for every tap. It starts only for a valid
                // number, while getSureCode runs in every case and shows the toast for an empty or
                // malformed one.
                MyCountTime timeCount = new MyCountTime(sureIdTv, R.color.main_color, R.color.gray);
                //开始计时
                if (TelUtil.isMobileNum(phoneEt.getText().toString())) {
                    timeCount.start();
                }
                getSureCode();
                break;
            case R.id.reg_btn:
                doCheck();
                break;
            case R.id.show_passwd_1:
                // HideReturnsTransformationMethod shows the characters as typed and
                // PasswordTransformationMethod masks them; the label switches to name the next
                // action.
                if (!isPwd1Show){
                    newPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isPwd1Show = true;
                    showPw1.setText("隐藏");
                } else {
                    newPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isPwd1Show = false;
                    showPw1.setText("查看");
                }
                break;
            case R.id.show_passwd_2:
                // Same toggle for the confirmation field, using its own flag and label.
                if (!isPwd2Show){
                    surePwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isPwd2Show = true;
                    showPw2.setText("隐藏");
                } else {
                    surePwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isPwd2Show = false;
                    showPw2.setText("查看");
                }
                break;
        }

    }

    /** 获取手机验证码**/
    private void getSureCode() {
        String phone = phoneEt.getText().toString();
        String yan = yanzhengmaEt.getText().toString();
        String pwd = newPwdEt.getText().toString();
        String surepwd = surePwdEt.getText().toString();
        // The code is requested with the fixed +86 country code. The regSMS handler reacts only to
        // submit events, so a successful send triggers nothing there, while a failed send reaches
        // its else branch and shows the code-check failure toast.
        if (TextUtils.isEmpty(phone)){
            ToastUtils.show(this, R.string.toast_mobile_empty);
        } else if (!TelUtil.isMobileNum(phone)){
            ToastUtils.show(this, R.string.toast_mobile_format_error);
        } else {
            SMSSDK.getVerificationCode("+86", phone);
        }
    }


    /** 手机号注册**/
    private void doCheck() {
        String phone = phoneEt.getText().toString();
        String surecode = yanzhengmaEt.getText().toString();
        String passwd = newPwdEt.getText().toString();
        String surepwd = surePwdEt.getText().toString();
        // Checks run in a fixed order and stop at the first failure, so only one toast appears.
        // Example: a free number, a code, and passwords "abc123" and "abc124" pass the 6-character
        // length test and stop at the mismatch. Only when every check passes is the code
        // submitted; registration itself waits for the SMS callback.
        if (TextUtils.isEmpty(phone)){
            ToastUtils.show(this, R.string.toast_mobile_empty);
        } else if (!TelUtil.isMobileNum(phone)){
            ToastUtils.show(this, R.string.toast_mobile_format_error);
        } else if (phoneIsReg){
            ToastUtils.show(this, R.string.手机号已经被注册);
        } else if (TextUtils.isEmpty(surecode)){
            ToastUtils.show(this, R.string.验证码不能为空);
        } else if (TextUtils.isEmpty(passwd)){
            ToastUtils.show(this, R.string.新密码不能为空);
        } else if (passwd.length() < 6){
            ToastUtils.show(this, R.string.密码长度不能小于6);
        } else if (TextUtils.isEmpty(surepwd)){
            ToastUtils.show(this, R.string.确认密码不能为空);
        } else if (!passwd.equals(surepwd)){
            ToastUtils.show(this, R.string.新密码和确认密码不一致);
        } else {
            checkSmsCode();
        }
    }

    //注册短信回调，验证码校验成功后执行注册
    private void regSMS() {
        EventHandler eh = new EventHandler(){
            @Override
            public void afterEvent(int event, int result, Object data) {
                //如果状态为complete，说明接口执行成功
                if (result == SMSSDK.RESULT_COMPLETE){
                    //提交验证码成功
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){
                        reg();
                    }
                }else{
                    ((Throwable)data).printStackTrace();
                    ToastUtils.show(RegPhoneAuthActivity.this, R.string.验证码校验失败);
                }
            }
        };
        SMSSDK.registerEventHandler(eh);
    }

    /** 核对验证码**/
    private void checkSmsCode() {
        SMSSDK.submitVerificationCode("+86",phoneEt.getText().toString(),yanzhengmaEt.getText().toString());
    }

    private void checkoutPhoneIsReg() {
        CheckPhoneRegRequest req = new CheckPhoneRegRequest();
        // The phone text is read at call time. When the number is taken, success also clears the
        // field, so doCheck then stops at the empty-phone check.
        req.setUser(phoneEt.getText().toString());
        // Opens the loading dialog, which both callbacks close before reporting.
        openLoadingDialog(null, true);
        Request.getRequest(this).post(
                "https://api.example/hamipeople-rs/account/checkUserName"
                , GetCheckPhoneRegResult.class, req, true, CachePolicy.NONE,
                new SuccListener<GetCheckPhoneRegResult>() {

                    @Override
                    public void onSuccess(IRequest<?> request, GetCheckPhoneRegResult result) {
                        dismissLoadingDialog();
                        if (result.isUserNameExist()){
                            phoneIsReg = true;
                            ToastUtils.show(RegPhoneAuthActivity.this,"该手机号已经被注册，请更换手机号");
                            phoneEt.setText("");
                        } else {
                            phoneIsReg = false;
                        }
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onError(IRequest<?> request, CubeError error) {
                        dismissLoadingDialog();
                        ToastUtils.show(RegPhoneAuthActivity.this,error.errmsg);
                    }
                });
    }

    /**
     * Hashes a fixed prefix joined to the password with MD5Util.string2MD5; the register request
     * carries only this hash, not the typed password.
     */
    private String createPwd(String password) {
        return MD5Util.string2MD5("SALT_PLACEHOLDER" + password);
    }

    /**
     * Runs from the SMS callback once the code is accepted. It combines the bean's area, station,
     * name, sex, photo path and ID with the phone field, which serves as both user name and phone,
     * and sends email, birthday and position as null.
     */
    private void reg() {
        RegisterRequest req = new RegisterRequest();
        RegAccountBean regbean = new RegAccountBean();
        regbean.setAreaId(bean.getAreaId());
        regbean.setPoliceStationId(bean.getPoliceStationId());
        regbean.setUserName(phoneEt.getText().toString());
        regbean.setPassword(createPwd(newPwdEt.getText().toString()));
        regbean.setName(bean.getName());
        regbean.setSex(bean.getSex());
        regbean.setPhone(phoneEt.getText().toString());
        regbean.setEmail(null);
        regbean.setPhotoUrl(bean.getPhotoPath());
        regbean.setIdNumber(bean.getId());
        regbean.setBirthday(null);
        regbean.setPosition(null);
        req.setAccount(regbean);
        openLoadingDialog(null, true);

        Request.getRequest(this).post(
                "https://api.example/hamipeople-rs/account/register"
                , CommonResult.class, req, true, CachePolicy.NONE,
                new SuccListener<CommonResult>() {

                    @Override
                    public void onSuccess(IRequest<?> request, CommonResult result) {
                        dismissLoadingDialog();
                        ToastUtils.show(RegPhoneAuthActivity.this,"注册成功");
                        // All open activities close before the login screen opens, so back cannot
                        // return to the registration screens. The login screen receives the
                        // password as typed, not the hash.
                        ActivityTaskManager.getInstance().closeAllActivity();
                        Bundle bundle = new Bundle();
                        bundle.putString(Contants.BundleKey.MOBILE,phoneEt.getText().toString());
                        bundle.putString(Contants.BundleKey.PASSWD,newPwdEt.getText().toString());
                        jump(LoginActivity.class, true, bundle);
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onError(IRequest<?> request, CubeError error) {
                        dismissLoadingDialog();
                        ToastUtils.show(RegPhoneAuthActivity.this,error.errmsg);
                    }
                });
    }
}
