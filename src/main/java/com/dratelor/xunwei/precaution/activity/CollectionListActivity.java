/*
 * Lists the records the current user has collected, with pull-to-refresh. onCreate configures the
 * XListView and fetches the list once; each pull-down calls onRefresh, which runs the same
 * loadData again. On success, mList is replaced when the server sends a list, and refresh either
 * shows the empty-state image or installs a new adapter. Tapping a row routes on the entry's type
 * id: 0 opens the car detail screen, and any other value opens the person detail screen. The
 * tapped entry is passed in a bundle.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.view.pullrefresh.XListView;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.adapter.CollectionListAdapter;
import com.dratelor.xunwei.precaution.bean.CollectionListInfoBean;
import com.dratelor.xunwei.precaution.listener.CollectionitemOnClickListener;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.CommonRequest;
import com.dratelor.xunwei.precaution.request.res.GetCollectionListResult;
import com.dratelor.xunwei.precaution.util.Contants;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我已采集
 */
public class CollectionListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener,
						CollectionitemOnClickListener{

	private static final String TAG = CollectionListActivity.class.getSimpleName();
	/**
	 * 列表View
	 */
	private XListView mListView;
	/**
	 * 未采集图片信息
	 */
	private ImageView noCollectionImg;
	private CollectionListAdapter mAdapter;
	/**
	 * 我已采集列表
	 */
	private List<CollectionListInfoBean> mList = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiy_collection_list);
		initView();
		loadData();
	}

	private void initView() {
		getTitleBar().setTitle(R.string.i_have_collection)
				.setLeftImg(R.mipmap.titlebar_back, this);
		noCollectionImg = $(R.id.no_collection_image);
		mListView = $(R.id.collection_list);
		// Only pull-down refresh is enabled; loading more at the bottom, and loading it
		// automatically, are both switched off.
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setAutoLoadEnable(false);
		mListView.setXListViewListener(this);
		// Starting state is list shown, placeholder hidden; INVISIBLE keeps the views' space in
		// the layout.
		noCollectionImg.setVisibility(View.INVISIBLE);
		mListView.setVisibility(View.VISIBLE);
	}

	private void loadData() {
		CommonRequest req = new CommonRequest();
		req.setSession(SpUtil.getSp().read("session", ""));
		openLoadingDialog(null, true);
		Request.getRequest(this)
				.post("https://precaution-api.example/hamipeople-rs/collection/collectionList",
						GetCollectionListResult.class, req,
						true, CachePolicy.NONE, new SuccListener<GetCollectionListResult>() {
							@Override
							public void onSuccess(IRequest<?> request, GetCollectionListResult result) {
								dismissLoadingDialog();
								// A null list from the server leaves mList as it was, so a refresh
								// that returns no list still shows the rows loaded earlier.
								if (result.getCollectionList() != null) {
									mList = result.getCollectionList();
								}
								refresh();
							}
						}, new ErrorListener() {
							@Override
							public void onError(IRequest<?> request, CubeError error) {
								dismissLoadingDialog();
								// Ends the pull-header animation on failure; on success refresh
								// does the same.
								mListView.stopRefresh();
								// A failure after rows have already loaded keeps them on screen;
								// the placeholder replaces the list only when nothing has been
								// loaded yet.
								if (mList.size() == 0) {
									noCollectionImg.setVisibility(View.VISIBLE);
									mListView.setVisibility(View.INVISIBLE);
								}
							}
						});
	}

	private void refresh() {
		mListView.stopRefresh();
		if (mList.size() == 0) {
			noCollectionImg.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.INVISIBLE);
		} else {
			// A fresh adapter is built on every successful load from the current mList, with this
			// activity as the row click listener that receives OnCollectionItemClick.
			mAdapter = new CollectionListAdapter(this, mList, this);
			mListView.setAdapter(mAdapter);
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
	public void onClick(View view) {
		if (view.getId() == R.id.title_bar_left) {
			finish();
		}
	}

	@Override
	public void OnCollectionItemClick(int position, CollectionListInfoBean bean) {
		Bundle bundle = new Bundle();
		// The detail screens read the entry back from this same key in their onCreate.
		bundle.putSerializable(Contants.BundleKey.COLLECTION, bean);
		// Example: an entry whose getTypeId() is 0 opens CollectCarDetailActivity; an entry with
		// type id 1 or any other value opens CollectPersonDetailActivity.
		if (bean.getTypeId() == 0) {
			jump(CollectCarDetailActivity.class, false, bundle);
		} else {
			jump(CollectPersonDetailActivity.class, false, bundle);
		}
	}
}
