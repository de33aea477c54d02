/*
 * Lets a user finish handling a report. The report arrives as a serializable intent extra, the
 * user types feedback, and the confirm button submits it. checkInput rejects empty text with a
 * toast; otherwise processFinish posts the report id, the number 3 and the text, with the stored
 * session, under a loading dialog. Success shows a toast and closes the screen. Failure closes the
 * dialog and shows the server message, keeping the typed text for another try.
 */
package com.dratelor.xunwei.precaution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.ProcessReportFinishInfo;
import com.dratelor.xunwei.precaution.bean.ReportInfoBean;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.ProcessReportSubmitRequest;
import com.dratelor.xunwei.precaution.request.res.CommonResult;
import com.dratelor.xunwei.precaution.util.Contants;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

/**
 * 处理举报
 */
public class ProcessingReportActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = ProcessingReportActivity.class.getSimpleName();

    private EditText feedBackEt;
    private Button confimBtn;
    /**
     * The report being handled, read from the CLUES extra. It is null when the extra is absent,
     * and processFinish reads its id.
     */
    private ReportInfoBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_process_report);
        Intent intent = getIntent();
        if (intent != null) {
            bean = (ReportInfoBean) intent.getSerializableExtra(Contants.BundleKey.CLUES);
        }
        initView();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.处理举报).setLeftImg(R.mipmap.titlebar_back, this);
        feedBackEt = $(R.id.feedback_et);
        confimBtn = $(R.id.feedback_confirm);
        // initView gives this listener to the back image and the confirm button.
        confimBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The branches are separate ifs, but the ids differ, so a click runs at most one of them.
        int id = view.getId();
        if (id == R.id.title_bar_left) {
            finish();
        }

        if(id == R.id.title_bar_right){
            jump(FeedBackListActivity.class, false, new Bundle());
        }

        if(id == R.id.feedback_confirm){
            checkInput();
        }
    }

    private void checkInput() {
        String content = feedBackEt.getText().toString();
        // TextUtils.isEmpty counts only zero-length text as empty, so text of spaces alone passes
        // and is sent.
        if(TextUtils.isEmpty(content)){
            ToastUtils.show(this, R.string.feedback_empty);
        }else{
            processFinish();
        }
    }

    private void processFinish(){
        openLoadingDialog(null, true);
        ProcessReportSubmitRequest req = new ProcessReportSubmitRequest();
        req.setSession(SpUtil.getSp().read("session", ""));
        // ProcessReportFinishInfo takes the report id, the number 3 and the current feedback text,
        // in that order.
        req.setReportInfo(new ProcessReportFinishInfo(bean.getId(), 3, feedBackEt.getText().toString()));

        Request.getRequest(this).post("https://service.example/app-rs/report/endHandleReport", CommonResult.class, req, true, CachePolicy.NONE,
                new SuccListener<CommonResult>() {
                    @Override
                    public void onSuccess(IRequest<?> request, CommonResult result) {
                        // Both listeners close the loading dialog first.
                        dismissLoadingDialog();
                        ToastUtils.show(ProcessingReportActivity.this, "处理成功");
                        // Returns to the previous screen without setting a result.
                        finish();
                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(IRequest<?> request, CubeError error) {
                        dismissLoadingDialog();
                        // The feedback field keeps its text, so the user can submit again.
                        ToastUtils.show(ProcessingReportActivity.this, error.errmsg);
                    }
                });
    }

}
