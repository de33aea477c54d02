/*
 * Shows a screen with two entries, each opening its own screen (video or news) through jump with
 * an empty Bundle; the title-bar back image closes it.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;

public class AntiCheatActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AntiCheatActivity.class.getSimpleName();
    private LinearLayout video,news;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_anti_cheat);
        initView();
    }

    private void initView() {
        getTitleBar().setTitle(R.string.prevention_market).setLeftImg(R.mipmap.titlebar_back, this);
        video = (LinearLayout) $(R.id.anti_cheat_video);
        news = (LinearLayout) $(R.id.anti_cheat_news);
        video.setOnClickListener(this);
        news.setOnClickListener(this);
    }

    /**
     * The view id is checked against each target in turn, so exactly one branch matches a given
     * click.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if(id == R.id.title_bar_left){
            finish();
        }
        if(id == R.id.anti_cheat_video){
            jump(AntiCheatVideoActivity.class, false, new Bundle());
        }
        if(id == R.id.anti_cheat_news){
            jump(AntiCheatNewsActivity.class, false, new Bundle());
        }
    }
}
