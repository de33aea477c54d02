/*
 * Hosts the first registration step as two swipeable tabs, a society page and an auxiliary page,
 * each backed by its own fragment. initView wires the Indicator to the ViewPager so tapping a tab
 * and swiping pages stay in step. onItemSelected restyles the tab views whenever the Indicator
 * reports a new selection, while onItemClick adds nothing of its own. The hardware back key and
 * the title bar's back button both end the activity.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dratelor.xunwei.junior.lib.util.LogUtil;
import com.dratelor.xunwei.junior.lib.view.Indicator;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.fragment.RegAuxiliaryFragment;
import com.dratelor.xunwei.precaution.fragment.RegSocietyFragment;

/**
 * 注册中间页
 *
 */
public class RegActivity extends TabActivity implements Indicator.IndicatorClickListener, View.OnClickListener{
    private static final String TAG = TrainingActivity.class.getSimpleName();

    private Indicator mIndicator;
    private ViewPager mViewPager;
    private TextView societyTv;
    private TextView auxiliaryTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_reg);
        initView();
    }

    @Override
    public String getTabTag() {
        return "tag_reg";
    }

    private void initView() {
        getTitleBar().setTitle(R.string.title_reg)
                .setLeftImg(R.mipmap.titlebar_back,this);

        societyTv = (TextView) $(R.id.req_society_tv);
        auxiliaryTv = (TextView) $(R.id.req_auxiliary_tv);

        mIndicator = (Indicator) $(R.id.reg_indicator);
        mViewPager = (ViewPager) $(R.id.reg_view_pager);

        mIndicator.setClickListener(this);
        mIndicator.setVisibleItemCount(2);
        // Starts on tab 0, the society page; the visible item count of 2 matches the two pages
        // that getCount reports below.
        mIndicator.setViewPager(mViewPager,0);

        // With a limit of 2 and only two pages, both fragments stay alive when the user switches
        // tabs, so input entered on one page is kept while the other is shown.
        mViewPager.setOffscreenPageLimit(2);
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int index) {
                // FragmentPagerAdapter calls getItem only when no fragment exists yet for a
                // position, so each form is created once per position: index 0 gives the society
                // form and index 1 the auxiliary form.
                if (index == 0) {
                    return new RegSocietyFragment();
                } else if (index == 1) {
                    return new RegAuxiliaryFragment();
                }
                // getCount fixes the positions at 0 and 1, so the pager does not reach this
                // branch.
                return null;
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(int itemid) {
    }

    @Override
    public void onItemSelected(View[] tabs, View tab, int itemid) {
        LogUtil.d("onItemSelected:" + itemid);

        // Restyling runs only when the tab views are TextViews. The chosen tab gets the select
        // background with white text, and every other tab gets the unselect background with
        // main_color text, so exactly one tab looks selected at a time.
        if(tab instanceof TextView) {
            for (View t : tabs) {
                if (t == tab) {
                    ((TextView) t).setBackgroundResource(R.drawable.indicator_text_select);
                    ((TextView) t).setTextColor(getResources().getColor(R.color.white));
                } else {
                    ((TextView) t).setBackgroundResource(R.drawable.indicator_text_unselect);
                    ((TextView) t).setTextColor(getResources().getColor(R.color.main_color));
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity directly and returns false, reporting the key event as not
        // consumed; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_bar_left:
                finish();
                break;
        }
    }
}
