/*
 * Lists the current user's clue reports and is the entry point for filing a new one. Every
 * onResume and every pull-to-refresh calls loadData, which posts the stored session to the report
 * list service behind a loading dialog. On success the returned list goes to refresh; on failure
 * the empty-state image replaces the list. refresh reverses the list and installs a new
 * ReportListAdapter, and tapping a row sends that ReportInfoBean to CluesReportDetailActivity. The
 * title bar's right text opens the explanation screen, and the report button opens the report type
 * chooser.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.view.pullrefresh.XListView;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.adapter.ReportListAdapter;
import com.dratelor.xunwei.precaution.bean.ReportInfoBean;
import com.dratelor.xunwei.precaution.listener.ReportItemOnClickListener;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.CommonRequest;
import com.dratelor.xunwei.precaution.request.res.GetReportListResult;
import com.dratelor.xunwei.precaution.util.Contants;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.util.Collections;
import java.util.List;

public class CluesReportListActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener, ReportItemOnClickListener {
	private static final String TAG = CluesReportListActivity.class
			.getSimpleName();

	private XListView mListView;
	private ReportListAdapter mAdapter;
	private Button reportBtn;
	private ImageView noReportImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiy_clues_report_list);
		initView();
	}

	@Override
	protected void onResume() {
		// Reloading on every resume means a report filed from a screen started here appears when
		// the user comes back.
		loadData();
		super.onResume();
	}

	private void initView() {
		getTitleBar().setTitle(R.string.home_clues_eport)
				.setLeftImg(R.mipmap.titlebar_back, this).setRightText(R.string.clue_report_infomation, this);
		reportBtn = $(R.id.clues_report_button);
		noReportImg = $(R.id.no_report_image);
		mListView = $(R.id.report_list);
		mListView.setPullRefreshEnable(true);
		// Only pull-to-refresh is enabled. Load-more is switched off, so the whole list comes from
		// one request and onLoadMore is left empty.
		mListView.setPullLoadEnable(false);
		mListView.setAutoLoadEnable(false);
		mListView.setXListViewListener(this);
		reportBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.title_bar_left) {
			finish();
		}
		if (vId == R.id.title_bar_right) {
			jump(CluesReportExplainActivity.class, false, new Bundle());
		}
		if (vId == R.id.clues_report_button) {
			jump(CluesReportTpyeActivity.class, false, new Bundle());
		}
	}

	private void loadData() {
		CommonRequest req = new CommonRequest();
		// The session is read from shared preferences under "session". If nothing is stored, an
		// empty string is sent.
		req.setSession(SpUtil.getSp().read("session", ""));
		// Both callbacks dismiss this dialog, so it closes whichever way the request ends.
		openLoadingDialog(null, true);
		Request.getRequest(this).post("https://service.example/report-rs/report/reportInfoList",
				GetReportListResult.class, req, true, CachePolicy.NONE,
				new SuccListener<GetReportListResult>() {
					@Override
					public void onSuccess(IRequest<?> request,
							GetReportListResult result) {
						dismissLoadingDialog();
						noReportImg.setVisibility(View.INVISIBLE);
						mListView.setVisibility(View.VISIBLE);
						// Visibility is reset first because an earlier failure may have hidden the
						// list.
						refresh(result.getReportInfoList());
					}
				}, new ErrorListener() {
					@Override
					public void onError(IRequest<?> request, CubeError error) {
						dismissLoadingDialog();
						noReportImg.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.INVISIBLE);
					}
				});
	}

	private void refresh(List<ReportInfoBean> list) {
		// Ends the pull-to-refresh indicator whether or not a list came back.
		mListView.stopRefresh();
		if (list != null) {
			// newest reports first
			Collections.reverse(list);
			// Collections.reverse works in place on the result's own list, so server order A, B, C
			// is shown as C, B, A. A new adapter is built on every load. An empty but non-null
			// list gives an empty list with the empty-state image still hidden.
			mAdapter = new ReportListAdapter(this, list, this);
			mListView.setAdapter(mAdapter);
		} else {
			noReportImg.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void OnReportItemClick(int position, ReportInfoBean clues) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(Contants.BundleKey.CLUES, clues);
		jump(CluesReportDetailActivity.class, false, bundle);
	}

}
