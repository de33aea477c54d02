/*
 * Lists the hotlines of one category, read from paired name and number string-array resources, and
 * calls the tapped entry. The category index arrives as an intent extra and selects the two arrays
 * in initArrayData; rows built from them go to a HotlineListAdapter that reports taps back to this
 * activity. A tap stores the chosen bean in mBean and runs call(), which either dials or asks for
 * CALL_PHONE permission. When the permission is granted, onRequestPermissionsResult runs call()
 * again, and it reads the same mBean.
 */
package com.dratelor.xunwei.precaution.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Toast;

import com.dratelor.xunwei.junior.lib.view.pullrefresh.XListView;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.adapter.HotlineListAdapter;
import com.dratelor.xunwei.precaution.bean.HotlineBean;
import com.dratelor.xunwei.precaution.listener.HotlineItemClickListener;
import com.dratelor.xunwei.precaution.util.Contants;

import java.util.ArrayList;
import java.util.List;

public class HotLineDetailActivity extends BaseActivity implements View.OnClickListener, HotlineItemClickListener {
	private static final String TAG = HotLineDetailActivity.class.getSimpleName();
	private XListView mListView;
	private HotlineListAdapter mAdapter;
	private int hotlineType;
	private List<HotlineBean> mList = new ArrayList<>();
	/**
	 * Holds the last tapped entry across the permission prompt, because the grant callback carries
	 * no item and call() reads the number from here.
	 */
	private HotlineBean mBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiy_hot_line);
		Intent intent = getIntent();
		if (intent != null) {
			// Without the extra, or without an intent, hotlineType stays 0, which is the first
			// category.
			hotlineType = intent.getIntExtra(Contants.BundleKey.HOTLINE_TYPE, 0);
		}
		initView();
	}

	private void initView() {

		getTitleBar().setTitle(R.string.service_guide).setLeftImg(R.mipmap.titlebar_back, this);
		mListView = (XListView) $(R.id.hot_line_list);
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		mListView.setAutoLoadEnable(false);
		mListView.setXListViewListener(null);

		initArrayData();
	}

	private void initArrayData() {
		String[] name = null;
		String[] tel = null;
		// hotlineType is the position of the category in HotLineTypeActivity's grid
		switch (hotlineType) {
		case 0:
			name = getResources().getStringArray(R.array.shenghuo);
			tel = getResources().getStringArray(R.array.shenghuo_tel);
			break;
		case 1:
			name = getResources().getStringArray(R.array.yinhang);
			tel = getResources().getStringArray(R.array.yinhang_tel);
			break;
		case 2:
			name = getResources().getStringArray(R.array.zhengfu);
			tel = getResources().getStringArray(R.array.zhengfu_tel);
			break;
		case 3:
			name = getResources().getStringArray(R.array.baoxian);
			tel = getResources().getStringArray(R.array.baoxian_tel);
			break;
		case 4:
			name = getResources().getStringArray(R.array.jiaotong);
			tel = getResources().getStringArray(R.array.jiaotong_tel);
			break;
		case 5:
			name = getResources().getStringArray(R.array.paichusuo);
			tel = getResources().getStringArray(R.array.paichusuo_tel);
			break;
		case 6:
			name = getResources().getStringArray(R.array.dianxin);
			tel = getResources().getStringArray(R.array.dianxin_tel);
			break;
		case 7:
			name = getResources().getStringArray(R.array.yiyuan);
			tel = getResources().getStringArray(R.array.yiyuan_tel);
			break;
		case 8:
			name = getResources().getStringArray(R.array.qita);
			tel = getResources().getStringArray(R.array.qita_tel);
			break;
		default:
			break;
		}
		// Each row pairs name[i] with tel[i], so every tel array must list its numbers in the same
		// order as its name array. The loop length comes from name alone.
		for (int i = 0; i < name.length; i++) {
			HotlineBean bean = new HotlineBean(name[i], tel[i]);
			mList.add(bean);
		}

		mAdapter = new HotlineListAdapter(this, mList, this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left:
			finish();
			break;
		}
	}

	@Override
	public void OnHotlineItemClicked(int index, HotlineBean bean) {
		if (bean.getTel() == null || "".equals(bean.getTel())) {

			Toast.makeText(this, "无号码!", Toast.LENGTH_SHORT).show();
			return;
		}
		// mBean must be set before call(), which reads the number from it both now and after a
		// later permission grant.
		mBean = bean;
		call();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is checked, because call() requests exactly one permission. A
		// denial or an empty result leaves the screen without placing a call.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			switch (requestCode) {
			// 1011 matches the request code used in call(), so only that request re-enters call().
			case 1011:
				call();
				break;
			}
		}
	}

	private void call() {
		// Permission is checked on every call. If it was already granted, the number is dialed at
		// once; if not, the request is made and this returns, and dialing then happens from
		// onRequestPermissionsResult.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CALL_PHONE }, 1011);
		} else {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mBean.getTel()));
			startActivity(intent);
		}
	}
}
