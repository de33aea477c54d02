/*
 * Shows the details of one collected person record. onCreate takes the list entry passed in the
 * intent and binds the views. It then posts that entry's id and type id, together with the stored
 * session, to the collection-info endpoint. On success, refresh copies each field of the returned
 * person object into its text view and loads the photo through Glide. On error, the server's
 * message is shown as a toast. In both cases the loading dialog opened before the request is
 * dismissed.
 */
package com.dratelor.xunwei.precaution.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.bean.CollectPersonInfoBean;
import com.dratelor.xunwei.precaution.bean.CollectionListInfoBean;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.CollectCarInfoRequest;
import com.dratelor.xunwei.precaution.request.res.GetCollectionPersonInfoResult;
import com.dratelor.xunwei.precaution.util.Contants;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

public class CollectPersonDetailActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = CollectPersonDetailActivity.class.getSimpleName();

	/**
	 * Set only in onCreate from the intent extra; loadData reads its id and type id to build the
	 * request.
	 */
	private CollectionListInfoBean bean;

	/**
	 * 证件类型
	 */
	private TextView cardTypeTv;
	/**
	 * 采集类型
	 */
	private TextView collectionType;
	/**
	 * 证件号码
	 */
	private EditText cardNoTv;
	/**
	 * 姓名
	 */
	private EditText nameTv;
	/**
	 * 性别
	 */
	private EditText sexTv;
	/**
	 * 联系电话
	 */
	private EditText telNoTv;
	/**
	 * 籍贯
	 */
	private EditText householdTv;
	/**
	 * 采集地址
	 */
	private EditText addressTv;
	/**
	 * 照片
	 */
	private ImageView photoImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiy_collect_person_detail);
		Intent intent = getIntent();
		if (intent != null) {
			// The key matches the one CollectionListActivity uses when it puts the tapped entry
			// into the bundle in OnCollectionItemClick.
			bean = (CollectionListInfoBean) intent.getSerializableExtra(Contants.BundleKey.COLLECTION);
		}
		// initView must run before loadData, because the success callback calls refresh, which
		// writes into the view fields that initView assigns.
		initView();
		loadData();
	}

	private void initView() {
		getTitleBar().setTitle(R.string.collection_person)
				.setLeftImg(R.mipmap.titlebar_back, this);
		cardTypeTv = $(R.id.collect_person_type_tv);
		collectionType = $(R.id.collect_person_collection_type_tv);
		cardNoTv = $(R.id.collect_person_code_no_tv);
		nameTv = $(R.id.collect_person_name_tv);
		sexTv = $(R.id.collect_person_sex_tv);
		telNoTv = $(R.id.collect_person_tel_tv);
		householdTv = $(R.id.collect_person_household_tv);
		addressTv = $(R.id.collect_person_address_tv);
		photoImg = $(R.id.collect_person_detail_photo);
	}

	/**
	 * A null person object is ignored, so the fields keep whatever the layout gave them; otherwise
	 * each getter's value is written straight into its view.
	 */
	private void refresh(CollectPersonInfoBean personCollection) {
		if (personCollection != null) {
			cardNoTv.setText(personCollection.getCardNo());
			nameTv.setText(personCollection.getName());
			sexTv.setText(personCollection.getSex());
			telNoTv.setText(personCollection.getPhone());
			householdTv.setText(personCollection.getNativePlace());
			addressTv.setText(personCollection.getCollectionAddr());
			cardTypeTv.setText(personCollection.getCardType());
			collectionType.setText(personCollection.getCollectionType());
			// Glide decodes the picture URL into a Bitmap, and the SimpleTarget puts it on
			// photoImg once it is ready, so the photo can appear after the text fields are already
			// filled.
			Glide.with(this).load(personCollection.getPicUrl()).asBitmap()
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
							photoImg.setImageBitmap(resource);
						}
					});
		}
	}

	private void loadData() {
		CollectCarInfoRequest req = new CollectCarInfoRequest();
		// The session comes from shared preferences with an empty-string default and is sent
		// unchanged.
		req.setSession(SpUtil.getSp().read("session", ""));
		req.setCollectionId(bean.getId());
		req.setCollectionType(bean.getTypeId());
		// Both the success and the error callback dismiss this dialog, so it closes whichever way
		// the request ends.
		openLoadingDialog(null, true);
		Request.getRequest(this)
				.post("https://precaution-api.example/hamipeople-rs/collection/collectionInfo",
						GetCollectionPersonInfoResult.class, req,
						true, CachePolicy.NONE, new SuccListener<GetCollectionPersonInfoResult>() {
							@Override
							public void onSuccess(IRequest<?> request, GetCollectionPersonInfoResult result) {
								dismissLoadingDialog();
								// getPersonCollection may return null; refresh checks for that
								// before touching any view.
								refresh(result.getPersonCollection());
							}
						}, new ErrorListener() {
							@Override
							public void onError(IRequest<?> request, CubeError error) {
								dismissLoadingDialog();
								ToastUtils.show(CollectPersonDetailActivity.this, error.errmsg);
							}
						});
	}

	@Override
	public void onClick(View view) {
		// Only the title bar's back image is handled; initView registered this activity as its
		// listener.
		if (view.getId() == R.id.title_bar_left) {
			finish();
		}
	}
}
