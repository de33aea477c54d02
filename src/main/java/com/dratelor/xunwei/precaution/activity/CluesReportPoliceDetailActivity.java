/*
 * Shows one report to a police officer, taken from the launching Intent, as labelled text, an
 * image grid and an optional voice clip. onCreate reads the report bean and then calls initView,
 * which fills every view from it, so the bean must be present before initView runs. All taps go
 * through one onClick that branches on the view id: back, play voice, open the map, hand the
 * report to ProcessingReportActivity, or call the reporter. Voice playback pairs a VoicePlayer
 * with a frame animation on the logo; onCompletion and onDestroy stop them.
 */
package com.dratelor.xunwei.precaution.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.adapter.ReportImageGridAdapter;
import com.dratelor.xunwei.precaution.bean.ReportInfoBean;
import com.dratelor.xunwei.precaution.listener.ReportDetailImageOnClickListener;
import com.dratelor.xunwei.precaution.util.Contants;
import com.dratelor.xunwei.precaution.util.VoicePlayer;

import java.util.ArrayList;
import java.util.List;

public class CluesReportPoliceDetailActivity extends BaseActivity implements
		View.OnClickListener, ReportDetailImageOnClickListener,
		MediaPlayer.OnCompletionListener {

	private static final String TAG = CluesReportPoliceDetailActivity.class
			.getSimpleName();

	/**
	 * Set once in onCreate and read by nearly every method afterwards, so a launch without the
	 * CLUES extra fails on the first getter in initView.
	 */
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
	TextView nameTv,phoneTv;

	TextView mapButton;
	TextView mDesView;
	
	ImageView mVoiceLogo;
	LinearLayout mVoiceLayout;
	AnimationDrawable drawable;
	private VoicePlayer player;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiy_police_clues_report_detail);

		Intent intent = getIntent();
		if (intent != null) {
			bean = (ReportInfoBean) intent
					.getSerializableExtra(Contants.BundleKey.CLUES);
		}

		// Must follow the bean assignment, because initView reads the bean right away.
		initView();
	}

	private void initView() {
		getTitleBar().setTitle(R.string.clue_report_detail)
				.setLeftImg(R.mipmap.titlebar_back, this);

		mTypeView = $(R.id.report_detail_type_tv);
		mTitleView = $(R.id.report_detail_title_tv);
		mSubTypeView = $(R.id.report_detail_subtype_tv);
		mAddressView = $(R.id.report_detail_address_tv);
		mTimeView = $(R.id.report_detail_time_tv);
		mapButton = $(R.id.report_detail_map_btn);
		mDesView = $(R.id.report_detail_des_tv);
		photoGrid = $(R.id.report_detail_grid);
		nameTv=$(R.id.report_detail_name_tv);
		phoneTv=$(R.id.report_detail_phone_tv);
		mVoiceLayout = $(R.id.voice_logo_layout);
		mVoiceLogo = $(R.id.voice_logo);
		mVoiceLogo.setOnClickListener(this);
		
		// The type and subtype texts set here are set again by the urgency check below, which
		// gives the final values.
		mTypeView.setText(bean.getTypeName());
		mTitleView.setText(bean.getTheme());
		mSubTypeView.setText("类型: " + bean.getSubTypeName());
		mAddressView.setText("地址: " + bean.getReportAddr());
		mTimeView.setText("时间: " + bean.getReportTime());
		mDesView.setText(bean.getDescription());
		nameTv.setText("举报人:"+bean.getUserName());
		phoneTv.setText(bean.getUserPhone());

		mapButton.setOnClickListener(this);
		doButton = $(R.id.do_clues_report_button);
		doButton.setOnClickListener(this);
		phoneTv.setOnClickListener(this);
		
		initGridView();
		
		// Status 3 hides the process button; INVISIBLE keeps its space in the layout, unlike GONE.
		if(bean.getStatus() == 3){
			doButton.setVisibility(View.INVISIBLE);
		}
		
		// An urgent report (flag 1) shows the same fixed label in both the type and subtype views,
		// in place of its category names.
		if(bean.getIsUrgency() == 1){
			mTypeView.setText("紧急举报");
			mSubTypeView.setText("紧急举报");
		}else{
			mTypeView.setText(bean.getTypeName());
			mSubTypeView.setText("类型: " + bean.getSubTypeName());
		}
		
		// A theme holding a URL is a voice recording
		if(bean.getTheme().contains("http")){
			// The theme text is a link here, so the title is hidden and the voice logo is shown;
			// tapping the logo passes the theme to playVoice.
			mTitleView.setVisibility(View.GONE);
			mVoiceLogo.setVisibility(View.VISIBLE);
			mVoiceLayout.setVisibility(View.VISIBLE);
		}else{
			mTitleView.setVisibility(View.VISIBLE);
			mVoiceLogo.setVisibility(View.GONE);
			mVoiceLayout.setVisibility(View.GONE);
		}
	}

	private void initGridView() {
		mList = new ArrayList<>();
		// The grid gets one cell per comma-separated entry, for example "a.jpg,b.jpg" gives two
		// cells; a null picUrl leaves the grid with no adapter.
		if(bean.getPicUrl()!=null){
			String[] urls = bean.getPicUrl().split(",");
			mAdapter = new ReportImageGridAdapter(this, urls, this);
			photoGrid.setAdapter(mAdapter);
		}
	}

	@Override
	public void onClick(View view) {
		// Each branch is a separate if, but each compares against a different id, so at most one
		// runs per click.
		int id = view.getId();
		if (id == R.id.title_bar_left) {
			finish();
		}
		if (id == R.id.voice_logo) {
			playVoice(bean.getTheme());
		}
		if (id == R.id.report_detail_map_btn) {
			Bundle bundle = new Bundle();
			// Latitude and longitude pass to MapActivity as the strings stored in the bean,
			// without parsing.
			bundle.putString(Contants.BundleKey.LATITUDE, bean.getLatitude());
			bundle.putString(Contants.BundleKey.LONGITUDE, bean.getLongitude());
			jump(MapActivity.class, false, bundle);
		}
		if (id == R.id.do_clues_report_button) {
			Bundle bundle = new Bundle();
			// The same bean is passed on under the CLUES key, so ProcessingReportActivity can read
			// it the way this activity does.
			bundle.putSerializable(Contants.BundleKey.CLUES, bean);
			jump(ProcessingReportActivity.class, true, bundle);
		}
		if(id==R.id.report_detail_phone_tv){
			// An empty phone text shows a toast instead of building a tel: URI.
			if(phoneTv.getText().toString()!=null && !"".equals(phoneTv.getText().toString())){
				// ACTION_CALL places the call directly instead of opening the dialer with the
				// number filled in.
				Intent intent = new Intent(
						Intent.ACTION_CALL,
						Uri.parse("tel:"
								+ phoneTv.getText().toString()));
				startActivity(intent);
			}else{
				Toast.makeText(this, "无号码!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void OnReportDetailImageItemClick(int position, String path) {
		Bundle bundle = new Bundle();
		bundle.putString(Contants.BundleKey.WEBURL, path);
		jump(WebImageActivity.class, false, bundle);
	}
	
	
	/**
	 * Any earlier clip is stopped first. The animation starts before the new player exists, so
	 * drawable is always set whenever player is non-null, which stopPlay relies on.
	 */
	private void playVoice(String path) {
		if (player != null) stopPlay();
		startAnimation();
		player = new VoicePlayer(this,this);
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

	/**
	 * The play resource must inflate to an AnimationDrawable, or the cast on the next line throws.
	 */
	private void startAnimation() {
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
