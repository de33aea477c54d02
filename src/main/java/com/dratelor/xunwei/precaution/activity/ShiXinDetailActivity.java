/*
 * Shows one break-faith record. The title and publish time come straight from the MicroBean passed
 * in the intent. The full HTML body is fetched from the server by that bean's id and rendered in a
 * WebView. onCreate reads the bean before initView and loadData, and both of them dereference it,
 * so the launching screen must supply it under Contants.BundleKey.MICRO.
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
import com.dratelor.xunwei.precaution.request.req.ShiXinDetailRequest;
import com.dratelor.xunwei.precaution.request.res.GetShixinDetailResult;
import com.dratelor.xunwei.precaution.util.Contants;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

public class ShiXinDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ShiXinDetailActivity.class.getSimpleName();

    private MicroBean bean;


    private TextView titleTV;
    private TextView typeTv;
    private TextView timeTv;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_shixin_detail);
        Intent intent = getIntent();
        if (intent != null) {
            // The extra was written with putSerializable by ShiXinActivity, so it comes back as a
            // Serializable and is cast to MicroBean.
            bean = (MicroBean) intent.getSerializableExtra(Contants.BundleKey.MICRO);
        }
        initView();
        loadData();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.失信名单).setLeftImg(R.mipmap.titlebar_back, this);
        titleTV = (TextView) $(R.id.shixin_detail_title_tv);
        typeTv = (TextView) $(R.id.shixin_detail_type_tv);
        timeTv = (TextView) $(R.id.shixin_detail_time_tv);
        mWebView = (WebView) $(R.id.wv_detail_content);

        titleTV.setText(bean.getTitle());
        // The type label is fixed text, because this screen only ever shows records from the
        // break-faith list.
        typeTv.setText("失信名单");
        timeTv.setText("时间: " + bean.getPublishTime());

    }


    private void loadData() {
        ShiXinDetailRequest req = new ShiXinDetailRequest();
        req.setSession(SpUtil.getSp().read("session", ""));
        // The request pairs the stored session with the id of the bean that was passed in; the
        // server answers with the same bean type, now including its content.
        req.setBreakFaithId(bean.getId());
        // Unlike the list screen, no loading dialog is opened here: the header fields are filled
        // right away, and the body appears whenever the response arrives.
        Request
                .getRequest(this)
                .post("https://service.example/hamipeople-rs/microPolice/breakFaithInfo",
                        GetShixinDetailResult.class, req, true, CachePolicy.NONE,
                        new SuccListener<GetShixinDetailResult>() {
                            @Override
                            public void onSuccess(IRequest<?> request,
                                                  GetShixinDetailResult result) {
                                // When the response carries no record, the WebView simply stays
                                // empty and no message is shown.
                                if (null != result.getBreakFaith()) {
                                    //请求详情成功
                                    refresh(result.getBreakFaith());
                                }
                            }
                        }, new ErrorListener() {

                            @Override
                            public void onError(IRequest<?> request,
                                                CubeError error) {
                                // Failures only show a toast, and the title and time set in
                                // initView stay on screen.
                                ToastUtils.show(ShiXinDetailActivity.this, error.errmsg);
                            }
                        });
    }


    private void refresh(MicroBean bean) {
        // loadDataWithBaseURL takes the HTML string as-is in UTF-8, whereas loadData would need
        // characters such as '#' and '%' to be encoded first.
        mWebView.loadDataWithBaseURL(null, bean.getContent(), "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.title_bar_left) {
            finish();
        }
    }

}
