/*
 * Opens the URL of a WeixinBean, passed under the WEIXIN key, in a JavaScript-enabled WebView. A
 * loading dialog stays up until the page reports full progress, and the title bar's back image
 * finishes the activity.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.WeixinBean;
import com.dratelor.xunwei.precaution.util.Contants;

/**
 * 微信公众号页面：在 WebView 里打开公众号的地址
 */
public class WeixinDetailActivity extends BaseActivity implements View.OnClickListener {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_pursuit);
        getTitleBar().setTitle(R.string.weixin_public).setLeftImg(R.mipmap.titlebar_back, this);

        // Callers must supply the WeixinBean; its URL is loaded at the end of onCreate.
        WeixinBean bean = (WeixinBean) getIntent().getSerializableExtra(Contants.BundleKey.WEIXIN);
        mWebView = $(R.id.pursuit_content);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 页面加载完（进度 100）才关掉加载框
        openLoadingDialog(null, true);
        // The client is set before loadUrl, so it sees every progress callback, including the
        // final 100.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100; values below 100 leave the dialog open.
                if (newProgress == 100) {
                    dismissLoadingDialog();
                }
            }
        });
        mWebView.loadUrl(bean.getUrl());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_bar_left) {
            finish();
        }
    }
}
