/*
 * Shows a fixed web page in a WebView with JavaScript enabled, under a loading dialog. The dialog
 * closes once the page reports full progress, and the title bar's back image closes the screen.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;

/**
 * 追逃界面
 */
public class PursuitActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = PursuitActivity.class.getSimpleName();
    private WebView mWebView;
    private String url = "http://m.v.qq.com/search.html?act=0&keyWord=%E4%BC%8A%E5%B7%9E%E8%AD%A6%E8%A7%86";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_pursuit);
        initView();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.police_alert).setLeftImg(R.mipmap.titlebar_back, this);
        mWebView = $(R.id.pursuit_content);
        // Loading starts here, and the settings and chrome client below are applied in the same
        // call right after.
        mWebView.loadUrl(url);

        openLoadingDialog(null, true);

        //支持javascript
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Intermediate progress values keep the dialog open; only a value of 100 closes
                // it.
                if (newProgress == 100) {
                    dismissLoadingDialog();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_bar_left) {
            finish();
        }
    }
}
