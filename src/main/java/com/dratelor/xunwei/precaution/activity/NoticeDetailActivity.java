/*
 * Shows one notice handed over by the list page. The title, type and publish time come straight
 * from the passed NoticeBean. The HTML body is fetched from the server by notice id and shown in a
 * WebView. On creation a separate request reports the notice as read. The two requests are
 * independent, and only the detail response changes the screen. initView and both requests read
 * notice directly, so the intent must carry it.
 */
package com.dratelor.xunwei.precaution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.NoticeBean;
import com.dratelor.xunwei.precaution.bean.NoticeDetailBean;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.NoticeDetailRequest;
import com.dratelor.xunwei.precaution.request.res.CommonResult;
import com.dratelor.xunwei.precaution.request.res.GetNoticeDetailResult;
import com.dratelor.xunwei.precaution.util.Contants;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

/**
 * 消息详情页面
 */
public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = NoticeDetailActivity.class.getSimpleName();


    private NoticeBean notice;

    //UI
    private TextView titleTV,typeTv,timeTv; //消息标题、类型、时间
    private WebView mWebView; //消息内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_notice_detail);

        Intent intent = getIntent();
        if(intent != null){
            // The notice is deserialized from the extra that NoticeActivity.OnNoticeItemClick put
            // under Contants.BundleKey.NOTICE.
            notice = (NoticeBean)intent.getSerializableExtra(Contants.BundleKey.NOTICE);
        }
        initView();

        //加载消息详情数据
        loadData();

        // The read report's success handler is empty; only a failure produces a toast.
        noticeRead();
    }

    private void initView(){
        getTitleBar().setTitle(R.string.notice_detail)
                .setLeftImg(R.mipmap.titlebar_back, this);

        titleTV = $(R.id.notice_detail_title_tv);
        typeTv = $(R.id.notice_detail_type_tv);
        timeTv = $(R.id.notice_detail_time_tv);
        mWebView = $(R.id.wv_detail_content);

        titleTV.setText(notice.getTitle());
        typeTv.setText(notice.getNoticeTypeName());
        // The publish time is shown as stored in the bean, after a label prefix.
        timeTv.setText("时间: "+notice.getPublishTime());
    }

    private void noticeRead(){
        NoticeDetailRequest req = new NoticeDetailRequest();
        req.setSession(SpUtil.getSp().read("session", ""));
        // The request body carries only the session and the notice id, the same pair the detail
        // request sends.
        req.setNoticeId(notice.getId());
        Request.getRequest(this).post("https://service.example/app-rs/notice/noticeRead",
                CommonResult.class, req, true, CachePolicy.NONE,
                new SuccListener<CommonResult>() {
                    @Override
                    public void onSuccess(IRequest<?> request,
                                          CommonResult result) {
                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(IRequest<?> request, CubeError error) {
                        ToastUtils.show(NoticeDetailActivity.this, error.errmsg);
                    }
                });
    }

    /**
     * 加载数据
     */
    private void loadData(){
        NoticeDetailRequest req = new NoticeDetailRequest();
        req.setSession(SpUtil.getSp().read("session", ""));
        req.setNoticeId(notice.getId());
        Request.getRequest(this).post("https://service.example/app-rs/notice/noticeInfo",
                GetNoticeDetailResult.class, req, true, CachePolicy.NONE,
                new SuccListener<GetNoticeDetailResult>() {
                    @Override
                    public void onSuccess(IRequest<?> request,
                                          GetNoticeDetailResult result) {
                        // If the response carries no notice, the WebView stays blank while the
                        // header fields keep the values from the passed bean.
                        if(result.getNotice() != null){
                            refresh(result.getNotice());
                        }
                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(IRequest<?> request, CubeError error) {
                        ToastUtils.show(NoticeDetailActivity.this, error.errmsg);

                    }
                });
    }

    /**
     * 刷新界面
     * @param bean
     */
    private void refresh(NoticeDetailBean bean){
        // The content string is rendered as HTML in UTF-8, with no base URL and no history URL.
        mWebView.loadDataWithBaseURL(null,bean.getContent(), "text/html", "utf-8",null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_bar_left) {
            finish();
        }
    }
}
