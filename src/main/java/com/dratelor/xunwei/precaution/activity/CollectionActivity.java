/*
 * Entry screen for data collection. Its two rows and its button each open a separate screen
 * through jump with an empty bundle, and the title bar's back image finishes the activity. All
 * four views share onClick, which dispatches on the view id.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;

/**
 * 数据采集
 */
public class CollectionActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = CollectionActivity.class.getSimpleName();
	/**
	 * 采集车辆
	 */
	private LinearLayout itemCar;
	/**
	 * 采集人员信息
	 */
	private LinearLayout itemPerson;
	/**
	 * 查看我已采集
	 */
	private Button myBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiy_collection);
		initView();
	}

	private void initView() {
		getTitleBar().setTitle(R.string.title_collection)
				.setLeftImg(R.mipmap.titlebar_back, this);
		itemCar = $(R.id.collect_car_layout);
		itemPerson = $(R.id.collect_person_layout);
		myBtn = $(R.id.collection_my_btn);
		// Both rows and the button use this activity as their click listener; that is how onClick
		// receives their ids.
		itemCar.setOnClickListener(this);
		itemPerson.setOnClickListener(this);
		myBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The checks are separate ifs rather than else-ifs, but each view has a distinct id, so a
		// click matches at most one branch.
		int id = view.getId();
		if (id == R.id.title_bar_left) {
			finish();
		}
		//采集车辆
		if (id == R.id.collect_car_layout) {
			jump(CollectCarActivity.class, false, new Bundle());
		}
		//采集人员信息
		if (id == R.id.collect_person_layout) {
			jump(CollectPersonActivity.class, false, new Bundle());
		}
		//我已采集
		if (id == R.id.collection_my_btn) {
			jump(CollectionListActivity.class, false, new Bundle());
		}
	}
}
