/*
 * Shows the house-collection screen with only its title bar set up; the back button, registered
 * with this activity as listener, finishes it.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.view.View;

import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;

/**
 * 采集房屋
 */
public class CollectHouseActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = CollectHouseActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_collect_house);
        initView();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.collection_renting_house).setLeftImg(R.mipmap.titlebar_back, this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // setLeftImg registered this activity as the back button's listener, so its id arrives
        // here.
        if (id == R.id.title_bar_left) {
            finish();
        }
    }
}
