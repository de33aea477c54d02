/*
 * Shows one clue report that arrives in the launching Intent as a serialized ReportInfoBean under
 * Contants.BundleKey.CLUES. onCreate reads the bean, and initView then fills every view from it,
 * so the bean must be in place before initView runs. A theme that contains "http" is treated as a
 * recording link: the title text is hidden, and tapping the voice icon plays the theme through
 * VoicePlayer while an AnimationDrawable runs on the icon until onCompletion, stopPlay or
 * onDestroy ends it. Picture links fill an image grid whose taps open WebImageActivity, and the
 * map button hands the report's coordinates to MapActivity.
 */
package com.dratelor.xunwei.precaution.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.adapter.ReportImageGridAdapter;
import com.dratelor.xunwei.precaution.bean.ReportInfoBean;
import com.dratelor.xunwei.precaution.listener.ReportDetailImageOnClickListener;
import com.dratelor.xunwei.precaution.util.Contants;
import com.dratelor.xunwei.precaution.util.VoicePlayer;

import java.util.ArrayList;
import java.util.List;

public class CluesReportDetailActivity extends BaseActivity implements
		View.OnClickListener, ReportDetailImageOnClickListener,
		MediaPlayer.OnCompletionListener {
	private static final String TAG = CluesReportDetailActivity.class
			.getSimpleName();

	// 发送的内容实体
	private ReportInfoBean bean;
	GridView photoGrid;
	List<String> mList;
	ReportImageGridAdapter mAdapter;
	TextView mTypeView, mTitleView, mSubTypeView, mAddressView, mTimeView,
			mapButton;
	ImageView mVoiceLogo;
	LinearLayout mVoiceLayout;
	TextView mDesView, statusTv;

	/**
	 * Built anew for each playback. It is non-null once any recording has started, which is what
	 * playVoice and onDestroy check before stopping it.
	 */
	private VoicePlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiy_clues_report_detail);
		Intent intent = getIntent();
		if (intent != null) {
			// The list screens put the bean under CLUES. initView reads it directly, so callers
			// must supply this extra.
			bean = (ReportInfoBean) intent.getSerializableExtra(Contants.BundleKey.CLUES);
		}
		initView();
	}

	private void initView() {
		getTitleBar().setTitle(R.string.clue_report_detail)
				.setLeftImg(R.mipmap.titlebar_back, this);
		mTypeView = $(R.id.report_detail_type_tv);
		mTitleView = $(R.id.report_detail_title_tv);
		mVoiceLogo = $(R.id.voice_logo);
		mVoiceLogo.setOnClickListener(this);
		mSubTypeView = $(R.id.report_detail_subtype_tv);
		mAddressView = $(R.id.report_detail_address_tv);
		mTimeView = $(R.id.report_detail_time_tv);
		mapButton = $(R.id.report_detail_map_btn);
		mDesView = $(R.id.report_detail_des_tv);
		photoGrid = $(R.id.report_detail_grid);
		statusTv = $(R.id.report_detail_status_tv);
		mVoiceLayout = $(R.id.voice_logo_layout);

		// An urgency flag of 1 puts the fixed urgent label on both the type line and the subtype
		// line. Any other value shows the type and subtype names from the server.
		if (bean.getIsUrgency() == 1) {
			mTypeView.setText("紧急举报");
			mSubTypeView.setText("紧急举报");
		} else {
			mTypeView.setText(bean.getTypeName());
			mSubTypeView.setText("类型: " + bean.getSubTypeName());
		}
		mTitleView.setText(bean.getTheme());

		// a theme holding a URL is a voice recording
		if (bean.getTheme().contains("http")) {
			mTitleView.setVisibility(View.GONE);
			mVoiceLogo.setVisibility(View.VISIBLE);
			mVoiceLayout.setVisibility(View.VISIBLE);
		} else {
			mTitleView.setVisibility(View.VISIBLE);
			mVoiceLogo.setVisibility(View.GONE);
			mVoiceLayout.setVisibility(View.GONE);
		}
		mAddressView.setText("地址: " + bean.getReportAddr());
		mTimeView.setText("时间: " + bean.getReportTime());
		mDesView.setText(bean.getDescription());
		mapButton.setOnClickListener(this);
		initGridView();

		// Status codes 0 to 3 map to unhandled, assigned to a station, assigned to an officer, and
		// handled. Any other code leaves statusTv untouched.
		switch (bean.getStatus()) {
		case 0:
			statusTv.setText("状态: 未处理");
			break;
		case 1:
			statusTv.setText("状态: 已分配给派出所");
			break;
		case 2:
			statusTv.setText("状态: 已分配给民警");
			break;
		case 3:
			statusTv.setText("状态: 已处理");
			break;
		}

	}

	/**
	 * Splits the comma-joined picUrl into one URL per cell, so "a.jpg,b.jpg" gives two cells. When
	 * picUrl is null, no adapter is set and the grid stays empty. The activity serves as both the
	 * adapter's context and its item-click listener.
	 */
	private void initGridView() {
		mList = new ArrayList<String>();
		if (bean.getPicUrl() != null) {
			String[] urls = bean.getPicUrl().split(",");
			mAdapter = new ReportImageGridAdapter(this, urls, this);
			photoGrid.setAdapter(mAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		// These are separate ifs rather than a switch. Because the view ids differ, at most one
		// branch runs per click.
		int vId = v.getId();
		if (vId == R.id.title_bar_left) {
			finish();
		}
		if (vId == R.id.voice_logo) {
			// The theme itself is the recording URL, because the voice icon is only made visible
			// when the theme contains "http".
			playVoice(bean.getTheme());
		}
		if (vId == R.id.report_detail_map_btn) {
			Bundle bundle = new Bundle();
			// Latitude and longitude are passed as strings, just as the bean holds them.
			bundle.putString(Contants.BundleKey.LATITUDE, bean.getLatitude());
			bundle.putString(Contants.BundleKey.LONGITUDE, bean.getLongitude());
			jump(MapActivity.class, false, bundle);
		}
	}

	@Override
	public void OnReportDetailImageItemClick(int position, String url) {
		Bundle bundle = new Bundle();
		bundle.putString(Contants.BundleKey.WEBURL, url);
		jump(WebImageActivity.class, false, bundle);
	}

	/**
	 * Frame animation on the voice icon. startAnimation assigns it, so stopAnimation depends on
	 * startAnimation having run first.
	 */
	AnimationDrawable drawable;

	/**
	 * Stops any earlier recording and its animation, then starts a fresh VoicePlayer. This
	 * activity is passed as the completion listener so that onCompletion can end the animation.
	 */
	private void playVoice(String url) {
		if (player != null) stopPlay();
		startAnimation();
		player = new VoicePlayer(CluesReportDetailActivity.this, this);
		player.play(url);
	}

	private void stopPlay() {
		player.stop();
		stopAnimation();
	}

	@Override
	protected void onDestroy() {
		// Stops playback before the activity is torn down. This is skipped when nothing was ever
		// played.
		if (player != null) stopPlay();
		super.onDestroy();
	}

	private void startAnimation() {
		// Setting the play drawable as the background and reading it back yields the
		// AnimationDrawable to start. The cast assumes R.drawable.play is an animation-list.
		mVoiceLogo.setBackgroundResource(R.drawable.play);
		drawable = (AnimationDrawable) mVoiceLogo.getBackground();
		drawable.start();
	}

	private void stopAnimation() {
		drawable.stop();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stopAnimation();
		mVoiceLogo.setBackgroundResource(R.mipmap.voice_logo);
	}

}
