/*
 * Loads the user's message list from the server when the screen opens and again on each
 * pull-to-refresh, then shows it newest-first through MSGListAdapter. Paging is turned off, so
 * every load replaces the whole list. The request carries the stored session, and failures are
 * shown as a toast.
 */
package com.dratelor.xunwei.precaution.activity;

import android.os.Bundle;
import android.view.View;

import com.dratelor.xunwei.junior.lib.util.SpUtil;
import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.dratelor.xunwei.junior.lib.view.pullrefresh.XListView;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.dratelor.xunwei.precaution.R;
import com.dratelor.xunwei.precaution.adapter.MSGListAdapter;
import com.dratelor.xunwei.precaution.bean.MSGListBean;
import com.dratelor.xunwei.precaution.request.Request;
import com.dratelor.xunwei.precaution.request.req.CommonRequest;
import com.dratelor.xunwei.precaution.request.res.GetMSGListResult;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.util.Collections;
import java.util.List;

public class MSGCenterActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private static final String TAG = MSGCenterActivity.class.getSimpleName();
	private XListView mListView;
    private MSGListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiy_msg_center);
		initView();
        loadData();
	}

	private void initView() {
		getTitleBar().setTitle(R.string.menu_msg_center).setLeftImg(R.mipmap.titlebar_back, this);
        mListView = $(R.id.msg_list);
        // Pull-to-refresh is on, but load-more and auto-load are off, so onLoadMore is never
        // needed.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(false);
        mListView.setXListViewListener(this);
	}

    private void loadData(){
        // Used both on first open and on refresh; each call sends one full request and hides the
        // loading dialog and refresh spinner in both callbacks.
        openLoadingDialog(null, true);
        CommonRequest req = new CommonRequest();
        req.setSession(SpUtil.getSp().read("session", ""));
        Request.getRequest(this).post("https://patrol.example/hamipeople-rs/notice/messageList", GetMSGListResult.class, req, true, CachePolicy.NONE,
                new SuccListener<GetMSGListResult>() {
                    @Override
                    public void onSuccess(IRequest<?> request, GetMSGListResult result) {
                        dismissLoadingDialog();
                        mListView.stopRefresh();
                        // A null list leaves the current adapter and its rows on screen unchanged.
                        if(result.getMessageList() != null)
                            refresh(result.getMessageList());
                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(IRequest<?> request, CubeError error) {
                        dismissLoadingDialog();
                        mListView.stopRefresh();
                        ToastUtils.show(MSGCenterActivity.this, error.errmsg);
                    }
                });
    }

    private void refresh(List<MSGListBean> list){
        // Reverses the server's order in place, so the list [a, b, c] is shown as c, b, a.
        Collections.reverse(list);
        // A new adapter is built on every load instead of updating the old one, so the previous
        // list is dropped.
        mAdapter = new MSGListAdapter(this, list);
        mListView.setAdapter(mAdapter);
    }

	@Override
	public void onClick(View view) {
		int i = view.getId();
		if (i == R.id.title_bar_left) {
			finish();
		}
	}

	@Override
	public void onRefresh() {
        loadData();
	}

	@Override
	public void onLoadMore() {

	}
}
