/*
 * Shows the settings screen: a title bar with a back button, three rows and the app's version
 * text. Every tap goes through the single onClick, which dispatches on the clicked view's id to
 * either finish this screen or open another one, so a row only reacts if initView registered this
 * activity as its click listener.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.util.VersionUtil;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 修改密码
     */
    private LinearLayout item1;

    private LinearLayout item2;
    /**
     * 关于我们
     */
    private LinearLayout item3;

    /**
     * 版本号
     */
    private TextView versionCodeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView adds content to the
        // window, because Android throws if a feature is requested after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_setting);
        initView();
    }

    private void initView() {
        // The back image is registered with this activity as its listener, and its clicks arrive
        // in onClick with the id title_bar_left.
        getTitleBar().setTitle(R.string.str_setting).setLeftImg(R.mipmap.titlebar_back, this);
        item1 = (LinearLayout) $(R.id.setting_item1);
        item2 = (LinearLayout) $(R.id.setting_item2);
        item3 = (LinearLayout) $(R.id.setting_item3);
        versionCodeTv = (TextView) $(R.id.verson_code_tv);

        versionCodeTv.setText(VersionUtil.getVersion(this));
        item1.setOnClickListener(this);
        item3.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // These are separate ifs rather than else-ifs, but a view has only one id, so at most one
        // branch runs per click.
        int viewId = view.getId();
        if (viewId == R.id.title_bar_left) {
            finish();
        }
        if (viewId == R.id.setting_item1) {
            //修改密码
            jump(ModifyPasswordActivity.class, false, new Bundle());
        }
        if (viewId == R.id.setting_item3) {
            //关于我们
            jump(AboatAppActivity.class, false, new Bundle());
        }
    }

}
