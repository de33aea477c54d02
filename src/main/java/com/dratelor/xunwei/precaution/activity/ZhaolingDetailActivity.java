/*
 * Shows one lost-and-found item. The title and publish time come straight from the MicroBean
 * passed in the Intent, while the HTML body is fetched from the server by the bean's id and
 * rendered in a WebView. onCreate must read bean before calling initView and loadData, because
 * both dereference it. Unlike the list screen, no loading dialog is shown, and a failed request
 * only raises a toast.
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
import com.dratelor.xunwei.precaution.bean.MicroBean;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.ZhaolingDetailRequest;
import com.dratelor.xunwei.precaution.request.res.GetZhaolingDetailResult;
import com.dratelor.xunwei.precaution.util.Contants;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

public class ZhaolingDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ZhaolingDetailActivity.class.getSimpleName();

    private MicroBean bean;

    private TextView titleTV;
    private TextView typeTv;
    private TextView timeTv;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_zhaoling_detail);

        Intent intent = getIntent();
        if (intent != null) {
            // Casts back the Serializable extra that ZhaolingActivity stores under
            // Contants.BundleKey.MICRO.
            bean = (MicroBean) intent.getSerializableExtra(Contants.BundleKey.MICRO);
        }

        initView();

        loadData();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.失物招领).setLeftImg(R.mipmap.titlebar_back, this);

        titleTV = $(R.id.zhaoling_detail_title_tv);
        typeTv = $(R.id.zhaoling_detail_type_tv);
        timeTv = $(R.id.zhaoling_detail_time_tv);
        mWebView = $(R.id.wv_detail_content);

        // The header fields are filled from the passed bean at once, so they appear before the
        // detail request returns.
        titleTV.setText(bean.getTitle());
        // The type label is always the fixed lost-and-found string, not a value taken from the
        // bean.
        typeTv.setText(R.string.失物招领);

        // The publish time is shown exactly as the bean holds it, after a fixed prefix; nothing
        // here reformats it.
        timeTv.setText("时间: " + bean.getPublishTime());
    }

    private void loadData() {
        final ZhaolingDetailRequest req = new ZhaolingDetailRequest();

        // The session is read from the same "session" key the list screen uses, with an empty
        // string if none is stored.
        req.setSession(SpUtil.getSp().read("session", ""));

        // The server looks up the item by the id of the bean chosen on the list screen, so the
        // body always matches the header.
        req.setLostAndFoundId(bean.getId());

        Request.getRequest(this).post("https://service.example/hamipeople-rs/microPolice/lostAndFoundInfo",
                GetZhaolingDetailResult.class,
                req,
                true,
                CachePolicy.NONE,
                new SuccListener<GetZhaolingDetailResult>() {
                    @Override
                    public void onSuccess(IRequest<?> request, GetZhaolingDetailResult result) {
                        // A null payload is ignored, which leaves the WebView blank under the
                        // header already set in initView.
                        if (result.getLostAndFound() != null) {
                            ZhaolingDetailActivity.this.refresh(result.getLostAndFound());
                        }
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onError(IRequest<?> request, CubeError error) {
                        ToastUtils.show(ZhaolingDetailActivity.this, error.errmsg);
                    }
                }
        );
    }

    private void refresh(MicroBean microBean) {
        // With a null base URL, the content string is rendered as UTF-8 HTML with no host, so
        // relative links or image paths inside it have nothing to resolve against.
        mWebView.loadDataWithBaseURL(null, microBean.getContent(), "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left:
                finish();
                break;
        }
    }
}
