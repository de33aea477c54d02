/*
 * Collects a free-text feedback message and posts it to the account service. The title bar offers
 * back navigation and a link to the feedback history screen. checkInput rejects empty input before
 * feedBack builds the request from the stored session and the edit text. feedBack then shows a
 * loading dialog, which both the success and the error callback dismiss.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.FeedBackSubmitRequest;
import com.dratelor.xunwei.precaution.request.res.CommonResult;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

/**
 * Acts as the single click listener for the title bar buttons and the confirm button, so every
 * click in this screen is routed through onClick.
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG                  = FeedBackActivity.class.getSimpleName();


    private EditText            feedBackEt;

    private Button              confimBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_feedback);
        initView();
    }

    private void initView() {
        // The same activity is passed as listener for the left image and the right text, which is
        // why onClick has to tell them apart by view id.
        getTitleBar().setTitle(R.string.menu_feedback).setLeftImg(R.mipmap.titlebar_back, this).setRightText(R.string.feedback_history, this);
        feedBackEt = $(R.id.feedback_et);
        confimBtn = $(R.id.feedback_confirm);
        confimBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The checks are separate ifs rather than else-ifs, but since a view has exactly one id,
        // at most one branch runs per click.
        if (id == R.id.title_bar_left) {
            this.finish();
        }
        if (id == R.id.title_bar_right) {
            jump(FeedBackListActivity.class, false, new Bundle());
        }
        if (id == R.id.feedback_confirm) {
           checkInput();
        }

    }

    private void checkInput() {
        // Only a zero-length string is rejected; content made only of spaces passes this check and
        // is submitted.
        String content = feedBackEt.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, R.string.feedback_empty);
            return;
        }
        feedBack();
    }

    private void feedBack() {
        openLoadingDialog(null, true);
        FeedBackSubmitRequest req = new FeedBackSubmitRequest();
        // The session is read from shared preferences with an empty default, so a missing session
        // is sent as an empty string rather than null.
        req.setSession(SpUtil.getSp().read("session",""));
        // The text is read again here instead of being passed in from checkInput, so the submitted
        // value is whatever the field holds when the request is built.
        req.setAdvice(feedBackEt.getText().toString());
        Request.getRequest(this)
                    .post("https://api.example/hamipeople-rs/account/userAdvice", CommonResult.class, req, true,
                            CachePolicy.NONE, new SuccListener<CommonResult>() {
                                @Override
                                public void onSuccess(IRequest<?> request, CommonResult result) {
                                    // Both callbacks dismiss the dialog opened at the start of
                                    // feedBack; the field is left untouched, so tapping confirm
                                    // again resubmits the same text.
                                    dismissLoadingDialog();
                                    ToastUtils.show(FeedBackActivity.this, "提交成功");
                                }
                            }, new ErrorListener() {
                                @Override
                                public void onError(IRequest<?> request, CubeError cubeError) {
                                    dismissLoadingDialog();
                                    ToastUtils.show(FeedBackActivity.this, cubeError.errmsg);
                                }
                            });
    }

}
