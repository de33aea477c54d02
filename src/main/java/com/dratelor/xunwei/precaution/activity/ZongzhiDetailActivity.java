/*
 * Shows one comprehensive-governance item in detail. onCreate takes the MicroBean serialized into
 * the launching Intent. initView then fills the title bar, the title, a fixed type label and the
 * publish time from it. loadData posts the item's id with the stored session and, on success,
 * renders the returned HTML in the WebView through refresh; on failure it shows the error message
 * as a toast. Both initView and loadData read the bean field, so it has to be set before they run.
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
import com.dratelor.xunwei.precaution.request.req.ZongzhiDetailRequest;
import com.dratelor.xunwei.precaution.request.res.GetZongzhiDetailResult;
import com.dratelor.xunwei.precaution.util.Contants;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

public class ZongzhiDetailActivity extends BaseActivity implements View.OnClickListener{


    private static final String TAG = ZongzhiDetailActivity.class.getSimpleName();

    private TextView titleTV, typeTv, timeTv;
    private WebView mWebView;
    private MicroBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_zongzhi_detail);
        Intent intent = getIntent();
        if (intent != null) {
            // The extra is read before initView and loadData because both dereference bean.
            bean = (MicroBean) intent.getSerializableExtra(Contants.BundleKey.MICRO);
        }
        initView();
        loadData();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.综治详情).setLeftImg(R.mipmap.titlebar_back, this);
        titleTV = (TextView) $(R.id.zongzhi_detail_title_tv);
        typeTv = (TextView) $(R.id.zongzhi_detail_type_tv);
        timeTv = (TextView) $(R.id.zongzhi_detail_time_tv);
        mWebView = (WebView)$(R.id.wv_detail_content);

        titleTV.setText(bean.getTitle());
        typeTv.setText("综治清单");
        timeTv.setText("时间: " + bean.getPublishTime());
    }

    private void loadData() {
        ZongzhiDetailRequest req = new ZongzhiDetailRequest();
        // The session is read under the key "session" and falls back to an empty string when
        // nothing is stored.
        req.setSession(SpUtil.getSp().read("session", ""));
        req.setComprehensiveGovernId(bean.getId());
        Request.getRequest(this).post("https://service.example/hamipeople-rs/microPolice/comprehensiveGovernInfo", GetZongzhiDetailResult.class, req, true, CachePolicy.NONE, new SuccListener<GetZongzhiDetailResult>() {
            @Override
            public void onSuccess(IRequest<?> request, GetZongzhiDetailResult result) {
                // A response without a comprehensiveGovern object leaves the WebView blank and
                // shows no message.
                if (result.getComprehensiveGovern() != null) {
                    refresh(result.getComprehensiveGovern());
                }
            }
        }, new ErrorListener() {
            @Override
            public void onError(IRequest<?> request, CubeError error) {
                ToastUtils.show(ZongzhiDetailActivity.this, error.errmsg);
            }
        });

    }

    /**
     * The parameter shadows the bean field, so the HTML comes from the server response, not from
     * the Intent.
     */
    private void refresh(MicroBean bean){
        // The content is loaded as an HTML string with a null base URL, so relative links inside
        // it have no page to resolve against.
        mWebView.loadDataWithBaseURL(null,bean.getContent(),"text/html", "utf-8",null);
    }


    @Override
    public void onClick(View view) {
        // Only the title bar's back image, registered with this listener in initView, closes the
        // screen.
        if (view.getId() == R.id.title_bar_left) {
            finish();
        }
    }
}
