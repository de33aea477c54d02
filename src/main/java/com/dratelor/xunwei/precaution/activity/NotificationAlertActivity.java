/*
 * A full-screen alert with the title bar hidden. It shows the pushed message text taken from the
 * NOTIFICATION_MSG intent extra, and its one button closes the page.
 */
package com.dratelor.xunwei.precaution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.util.Contants;

/**
 * 推送告警页面
 */
public class NotificationAlertActivity extends BaseActivity implements View.OnClickListener{

    private String msg;

    private TextView msgTv;
    private Button btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_notification_alert);

        Intent intent = getIntent();
        if(intent != null){
            // The message is read before initView, which is where it is placed on screen.
            msg = intent.getStringExtra(Contants.BundleKey.NOTIFICATION_MSG);
        }
        initView();
    }

    private void initView(){
        // With the title bar hidden, notification_btn is the page's on-screen way to close.
        getTitleBar().setVisibility(View.GONE);
        msgTv = $(R.id.notification_alert_msg_tv);
        msgTv.setText(msg);

        btn = $(R.id.notification_btn);
        btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.notification_btn){
            finish();
        }
    }

}
