/*
 * Shows one report to a police leader and lets the leader assign it to a ground-level officer. The
 * report bean comes from the launching Intent and fills the views in initView, including a status
 * line picked by the report's status code. Tapping the officer field posts to the server for the
 * officer list, loadData fills mPoliceList, and showPoliceList opens a dialog whose choice sets
 * mSelectPolice. The process button then posts the report id and the chosen officer's user id, and
 * the activity finishes on success. Calling the reporter goes through a CALL_PHONE permission
 * check, and voice playback works as in the officer's detail screen.
 */
package com.dratelor.xunwei.precaution.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.adapter.ReportImageGridAdapter;
import com.dratelor.xunwei.precaution.bean.HandleReport;
import com.dratelor.xunwei.precaution.bean.PoliceBean;
import com.dratelor.xunwei.precaution.bean.ReportInfoBean;
import com.dratelor.xunwei.precaution.listener.ReportDetailImageOnClickListener;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.CommonRequest;
import com.dratelor.xunwei.precaution.request.req.HandleReportRequest;
import com.dratelor.xunwei.precaution.request.res.CommonResult;
import com.dratelor.xunwei.precaution.request.res.GetPoliceListResult;
import com.dratelor.xunwei.precaution.util.Contants;
import com.dratelor.xunwei.precaution.util.VoicePlayer;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.util.ArrayList;
import java.util.List;

public class CluesReportPoliceLeaderDetailActivity extends BaseActivity
		implements View.OnClickListener, ReportDetailImageOnClickListener,
		MediaPlayer.OnCompletionListener {

	private static final String TAG = CluesReportPoliceLeaderDetailActivity.class
			.getSimpleName();

	private ReportInfoBean bean;
	private Button doButton;

	GridView photoGrid;
	ReportImageGridAdapter mAdapter;
	List<String> mList;

	TextView mTypeView;
	TextView mTitleView;
	TextView mSubTypeView;
	TextView mAddressView;
	TextView mTimeView;
	TextView nameTv, phoneTv;

	TextView mapButton;
	TextView mDesView;
	TextView mPoliceListTv;
	TextView mStatusTv, mPolicePhoneTv;

	ImageView mVoiceLogo;
	LinearLayout mVoiceLayout;
	AnimationDrawable drawable;
	private VoicePlayer player;

	/**
	 * Filled by loadData and read by the dialog; mSelectPolice is an element of this list, set
	 * only by a dialog choice and required by handleReport.
	 */
	private List<PoliceBean> mPoliceList;
	private PoliceBean mSelectPolice;
	RelativeLayout bottomLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiy_police_leader_clues_report_detail);

		Intent intent = getIntent();
		if (intent != null) {
			bean = (ReportInfoBean) intent
					.getSerializableExtra(Contants.BundleKey.CLUES);
		}

		initView();
	}

	private void initView() {
		getTitleBar().setTitle(R.string.clue_report_detail)
				.setLeftImg(R.mipmap.titlebar_back, this);

		mTypeView = $(R.id.report_detail_type_tv);
		mTitleView = $(R.id.report_detail_title_tv);
		mSubTypeView = $(R.id.report_detail_subtype_tv);
		mVoiceLogo = $(R.id.voice_logo);
		mVoiceLogo.setOnClickListener(this);
		mAddressView = $(R.id.report_detail_address_tv);
		mTimeView = $(R.id.report_detail_time_tv);
		mapButton = $(R.id.report_detail_map_btn);
		mDesView = $(R.id.report_detail_des_tv);
		photoGrid = $(R.id.report_detail_grid);
		nameTv = $(R.id.report_detail_name_tv);
		phoneTv = $(R.id.report_detail_phone_tv);
		mPoliceListTv = $(R.id.police_list_tv);
		bottomLayout = $(R.id.bottom_layout);
		mStatusTv = $(R.id.report_detail_status_tv);
		mPolicePhoneTv = $(R.id.report_detail_police_phone_tv);
		mVoiceLayout = $(R.id.voice_logo_layout);

		mTypeView.setText(bean.getTypeName());
		mTitleView.setText(bean.getTheme());
		mSubTypeView.setText("类型: " + bean.getSubTypeName());
		mAddressView.setText("地址: " + bean.getReportAddr());
		mTimeView.setText("时间: " + bean.getReportTime());
		mDesView.setText(bean.getDescription());
		nameTv.setText("举报人:" + bean.getUserName());
		phoneTv.setText(bean.getUserPhone());

		mapButton.setOnClickListener(this);
		doButton = $(R.id.do_clues_report_button);
		doButton.setOnClickListener(this);
		phoneTv.setOnClickListener(this);
		mPoliceListTv.setOnClickListener(this);
		initGridView();

		// Status 3 hides the process button and status 1 shows the bottom layout; other statuses
		// leave the bottom layout as the XML declares it.
		if (bean.getStatus() == 3) {
			doButton.setVisibility(View.INVISIBLE);
		} else if (bean.getStatus() == 1) {
			bottomLayout.setVisibility(View.VISIBLE);
		}

		if (bean.getIsUrgency() == 1) {
			mTypeView.setText("紧急举报");
			mSubTypeView.setText("紧急举报");
		} else {
			mTypeView.setText(bean.getTypeName());
			mSubTypeView.setText("类型: " + bean.getSubTypeName());
		}

		// A theme holding a URL is a voice recording
		if (bean.getTheme().contains("http")) {
			mTitleView.setVisibility(View.GONE);
			mVoiceLogo.setVisibility(View.VISIBLE);
			mVoiceLayout.setVisibility(View.VISIBLE);
		} else {
			mTitleView.setVisibility(View.VISIBLE);
			mVoiceLogo.setVisibility(View.GONE);
			mVoiceLayout.setVisibility(View.GONE);
		}

		// Codes 0 to 3 each get a status label; any other value leaves the status view unchanged.
		// Only status 2 also fills the assigned officer's phone.
		switch (bean.getStatus()) {
		case 0:
			mStatusTv.setText("状态: 未处理");
			break;
		case 1:
			mStatusTv.setText("状态: 已分配给派出所");
			break;
		case 2:
			mStatusTv.setText("状态: 已分配给 " + bean.getPoliceName());
			mPolicePhoneTv.setText(bean.getPolicePhone());
			break;
		case 3:
			mStatusTv.setText("状态: 已处理");
			break;
		}
	}

	private void initGridView() {
		mList = new ArrayList<>();

		if (bean.getPicUrl() != null) {
			String[] urls = bean.getPicUrl().split(",");
			mAdapter = new ReportImageGridAdapter(this, urls, this);
			photoGrid.setAdapter(mAdapter);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.title_bar_left) {
			finish();
		}
		if (id == R.id.voice_logo) {
			playVoice(bean.getTheme());
		}
		if (id == R.id.report_detail_map_btn) {
			Bundle bundle = new Bundle();
			bundle.putString(Contants.BundleKey.LATITUDE, bean.getLatitude());
			bundle.putString(Contants.BundleKey.LONGITUDE, bean.getLongitude());
			jump(MapActivity.class, false, bundle);
		}
		// Each tap fetches the list again, so the dialog always reflects the server's current
		// list.
		if (id == R.id.police_list_tv) {
			loadData();
		}
		if (id == R.id.do_clues_report_button) {
			// The assignment request is sent only after an officer has been chosen; otherwise a
			// toast asks the user to choose one.
			if (mSelectPolice != null && mPoliceListTv.getText().toString() != "" && mPoliceListTv.getText().toString() != null) {
				handleReport();
			} else {
				ToastUtils.show(this, "请选择要分配的民警");
			}
		}
		if (id == R.id.report_detail_phone_tv) {
			call();
		}
	}

	/**
	 * Links the request made in call() to its result in onRequestPermissionsResult.
	 */
	private static final int REQUEST_CALL_PHONE = 1011;
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is checked because call() asks for a single permission; on denial
		// nothing happens and no call is made.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			switch (requestCode) {
				case REQUEST_CALL_PHONE:
					call();
					break;
				default:
					break;
			}

		}
	}
	/**
	 * Without CALL_PHONE the method only requests it and returns; a grant then leads back here
	 * through the callback and places the call.
	 */
	private void call() {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CALL_PHONE }, REQUEST_CALL_PHONE);
		}else{
			Intent intent = new Intent(
					Intent.ACTION_CALL,
					Uri.parse("tel:"
							+ phoneTv.getText().toString()));
			startActivity(intent);
		}
	}
	private void loadData() {
		CommonRequest req = new CommonRequest();
		// The session token comes from shared preferences under the key "session" and goes with
		// the request.
		req.setSession(SpUtil.getSp().read("session", ""));
		// The loading dialog opened here is dismissed in both the success and the error callback.
		openLoadingDialog(null, true);
		Request.getRequest(this).post(
				"https://report-server.example/hamipeople-rs/report/policeList", GetPoliceListResult.class,
				req, true, CachePolicy.NONE,
				new SuccListener<GetPoliceListResult>() {
					@Override
					public void onSuccess(IRequest<?> request,
							GetPoliceListResult result) {
						dismissLoadingDialog();
						mPoliceList = result.getAccountList();
						// A null list shows a toast; an empty list still opens the dialog, with no
						// rows.
						if (mPoliceList != null) {
							showPoliceList();
						} else {
							ToastUtils.show(
									CluesReportPoliceLeaderDetailActivity.this,
									"没有搜索到基层民警");
						}
					}
				}, new ErrorListener() {
					@Override
					public void onError(IRequest<?> request, CubeError error) {
						dismissLoadingDialog();
						ToastUtils.show(CluesReportPoliceLeaderDetailActivity.this, error.errmsg);
					}
				});
	}

	private String[] getPoliceName() {
		// Names keep the order of mPoliceList, so a dialog row index also indexes the list.
		String[] polices = new String[mPoliceList.size()];
		for (int i = 0; i < mPoliceList.size(); i++) {
			polices[i] = mPoliceList.get(i).getName();
		}
		return polices;
	}

	private void showPoliceList() {
		AlertDialog.Builder builder = new AlertDialog.Builder(CluesReportPoliceLeaderDetailActivity.this);
		builder.setIcon(R.mipmap.app_icon);
		builder.setTitle("选择一个民警");
		final String[] polices = getPoliceName();
		builder.setItems(polices, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes both arrays alike; tapping the third row shows polices[2] and
				// selects mPoliceList.get(2).
				mPoliceListTv.setText(polices[which]);
				mSelectPolice = mPoliceList.get(which);
			}
		});
		builder.show();
	}

	private void handleReport() {
		HandleReportRequest req = new HandleReportRequest();
		req.setSession(SpUtil.getSp().read("session", ""));

		// Pairs the report's id with the chosen officer's user id; mSelectPolice is non-null here
		// because onClick checks it first.
		HandleReport hr = new HandleReport(bean.getId(),
				mSelectPolice.getUserId());
		req.setReportInfo(hr);

		openLoadingDialog(null, true);
		Request.getRequest(this).post(
				"https://report-server.example/hamipeople-rs/report/allocationPolice", CommonResult.class, req,
				true, CachePolicy.NONE, new SuccListener<CommonResult>() {
					@Override
					public void onSuccess(IRequest<?> request, CommonResult result) {
						dismissLoadingDialog();
						ToastUtils.show(
								CluesReportPoliceLeaderDetailActivity.this,
								"已分配给民警" + mSelectPolice.getName());
						finish();
					}
				}, new ErrorListener() {
					@Override
					public void onError(IRequest<?> request, CubeError error) {
						dismissLoadingDialog();
						ToastUtils.show(CluesReportPoliceLeaderDetailActivity.this, error.errmsg);
					}
				});
	}

	@Override
	public void OnReportDetailImageItemClick(int position, String path) {
		Bundle bundle = new Bundle();
		bundle.putString(Contants.BundleKey.WEBURL, path);
		jump(WebImageActivity.class, false, bundle);
	}

	private void playVoice(String path) {
		// Stops any earlier clip first; startAnimation runs before the player is created, so
		// stopPlay always finds drawable set.
		if (player != null) stopPlay();
		startAnimation();
		player = new VoicePlayer(this, this);
		player.play(path);
	}

	private void stopPlay() {
		player.stop();
		stopAnimation();
	}

	@Override
	protected void onDestroy() {
		if (player != null) stopPlay();
		super.onDestroy();
	}

	private void startAnimation() {
		// The play resource must be an animation list, or the AnimationDrawable cast below throws.
		mVoiceLogo.setBackgroundResource(R.drawable.play);
		drawable = (AnimationDrawable) mVoiceLogo.getBackground();
		drawable.start();
	}

	private void stopAnimation() {
		drawable.stop();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Restores the still icon. The finished player stays in the field and is stopped by the
		// next playVoice or by onDestroy.
		stopAnimation();
		mVoiceLogo.setBackgroundResource(R.mipmap.voice_logo);
	}
}
