/*
 * Shows two training tabs, online training and examination training, as fragments in a ViewPager
 * linked to an Indicator tab bar. The Indicator is bound to the pager at page 0 and reports tab
 * changes through onItemSelected, which restyles every tab. Both the back key and the title-bar
 * back button simply finish the activity.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dratelor.xunwei.junior.lib.util.LogUtil;
import com.dratelor.xunwei.junior.lib.view.Indicator;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.fragment.ExaminationTrainingFragment;
import com.dratelor.xunwei.precaution.fragment.OnlineTrainingFragment;

/**
 * 培训
 */
public class TrainingActivity extends TabActivity implements Indicator.IndicatorClickListener, View.OnClickListener {

    private static final String TAG = TrainingActivity.class.getSimpleName();

    private TextView onlineTrainingTv;

    private TextView examinationTrainingTv;

    private Indicator mIndicator;

    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_training);
        initView();
    }

    @Override
    public String getTabTag() {
        return "tag_contact";
    }

    private void initView() {
        getTitleBar().setTitle(R.string.home_study).setLeftImg(R.mipmap.titlebar_back, this);

        onlineTrainingTv = (TextView) $(R.id.mission_record);
        examinationTrainingTv = (TextView) $(R.id.my_mission);
        mIndicator = (Indicator) $(R.id.contact_indicator);
        mViewPager = (ViewPager) $(R.id.contact_view_pager);

        mIndicator.setClickListener(this);
        // Two visible items match the two pages that the adapter reports in getCount.
        mIndicator.setVisibleItemCount(2);
        // The pager is attached to the indicator with page 0 as the starting selection, before the
        // adapter is set on the pager.
        mIndicator.setViewPager(mViewPager, 0);

        // A limit of 2 with only two pages keeps both fragments alive while the user switches
        // tabs, so neither one is rebuilt.
        mViewPager.setOffscreenPageLimit(2);

        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(
                getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new OnlineTrainingFragment();
                } else if (position == 1) {
                    return new ExaminationTrainingFragment();
                }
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
        // Restyling only happens when the tabs are TextViews. Example: when item 1 of 2 is
        // selected, that tab gets the selected background with white text, and the other tab gets
        // the unselected background with main_color text.
        if (tab instanceof TextView) {
            for (View t : tabs) {
                if (t == tab) {
                    ((TextView) t)
                            .setBackgroundResource(R.drawable.indicator_text_select);
                    ((TextView) t).setTextColor(ContextCompat.getColor(this, R.color.white));
                } else {
                    ((TextView) t)
                            .setBackgroundResource(R.drawable.indicator_text_unselect);
                    ((TextView) t).setTextColor(ContextCompat.getColor(this, R.color.main_color));
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity and returns false, so the event is not reported as
        // consumed. Every other key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.title_bar_left) {
            finish();
        }
    }
}
