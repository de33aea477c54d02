/*
 * Shows a fixed QR code screen: onCreate inflates the layout, then initView sets the title and
 * registers this activity as the click listener of the title bar's back image, so onClick can
 * close the screen.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.view.View;

import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;

/**
 * 二维码
 *
 */
public class QRCodeActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = QRCodeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_qr_code);
        initView();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.menu_qr_code)
                .setLeftImg(R.mipmap.titlebar_back,this);
    }

    @Override
    public void onClick(View view) {
        // Only the title bar's left button is handled; a click from any other view falls through
        // and does nothing.
        switch (view.getId()){
            case R.id.title_bar_left:
                finish();
                break;
        }
    }
}
