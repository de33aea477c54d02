/*
 * Base for screens that are only a title bar. onCreate inflates a shared layout, asks the subclass
 * for its title resource and wires the back image to onClick, which finishes the activity.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.view.View;

import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;

/**
 * 只有标题栏（标题、返回）的界面，子类给出标题
 */
public abstract class TitleOnlyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Must return a string resource id; it is read once in onCreate, so changing it later does not
     * retitle the bar.
     */
    protected abstract int getTitleRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_title_only);
        getTitleBar().setTitle(getTitleRes()).setLeftImg(R.mipmap.titlebar_back, this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_bar_left) {
            finish();
        }
    }
}
