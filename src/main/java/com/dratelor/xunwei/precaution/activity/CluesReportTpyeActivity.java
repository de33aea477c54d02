/*
 * Offers a two-item grid menu for picking how to file a report. Each HomeMenuItem carries a label,
 * an icon and the activity to open, and a tap jumps to that activity.
 */
package com.dratelor.xunwei.precaution.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.adapter.GridViewAdapter;
import com.dratelor.xunwei.precaution.bean.HomeMenuItem;

import java.util.ArrayList;
import java.util.List;

public class CluesReportTpyeActivity extends BaseActivity implements View.OnClickListener,GridViewAdapter.OnMenuItemClickListener {

	private static final String TAG = CluesReportTpyeActivity.class.getSimpleName();
	private GridView mGridView;
	private GridViewAdapter mAdapter;
	private List<HomeMenuItem> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiy_clues_type);

		initView();
	}
	
	private void initView(){
		getTitleBar().setTitle(R.string.i_want_report).setLeftImg(R.mipmap.titlebar_back, this);
		mGridView = $(R.id.report_type_grid);
		
		initGridView();
	}
	
	private void initGridView(){
		mAdapter = new GridViewAdapter(this, getMenuItems(),this);
		mGridView.setAdapter(mAdapter);
	}
	
	private List<HomeMenuItem> getMenuItems(){
		Resources res = getResources();
		list = new ArrayList<>();
		
		// List order sets the grid positions: position 0 opens CluesReportUrgentActivity and
		// position 1 opens CluesReportActivity.
		HomeMenuItem item1 = new HomeMenuItem(res.getString(R.string.紧急举报),R.mipmap.reward_choujiang,CluesReportUrgentActivity.class);
		list.add(item1);
		HomeMenuItem item2 = new HomeMenuItem(res.getString(R.string.分类举报),R.mipmap.reward_shangcheng,CluesReportActivity.class);
		list.add(item2);
		return list;
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.title_bar_left) {
			finish();
		}
	}
	
	
	@Override
	public void onMenuItemClickde(int position, HomeMenuItem item) {
		// The grid's tag blocks repeated clicks for one second
		Object lock = mGridView.getTag();
		// A non-null tag means a jump started less than 1000 ms ago, so this click is dropped; two
		// taps 300 ms apart open only one screen.
		if (lock == null) {
			mGridView.setTag(new Object());
			mGridView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(mGridView!=null){
						mGridView.setTag(null);
					}				
				}
			}, 1000);
		
			// The bundle is empty; the target activity gets no extras from this menu.
			Bundle bundle = new Bundle();
			jump(item.getTargetClass(), true, bundle);
		}

	}
}
