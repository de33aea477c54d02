/*
 * Shows a fixed explanation screen for clue reporting. The layout carries all the content, and the
 * only behaviour is the title bar's back icon, which finishes the activity through onClick.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.view.View;

import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;

public class CluesReportExplainActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = CluesReportExplainActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiy_report_explain);
		initView();
	}
	
	private void initView() {
		getTitleBar().setTitle(R.string.clue_report_infomation).setLeftImg(R.mipmap.titlebar_back, this);
	}
	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.title_bar_left) {
			finish();
		}
	}
}
